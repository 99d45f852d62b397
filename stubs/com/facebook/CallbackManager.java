// Stand-in for the Facebook callback manager: the stand-in login answers directly, so no activity result is its own.
package com.facebook;

import android.content.Intent;

public final class CallbackManager {
    private CallbackManager() { }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) { return false; }

    public static class Factory {
        public static CallbackManager create() { return new CallbackManager(); }
    }
}
