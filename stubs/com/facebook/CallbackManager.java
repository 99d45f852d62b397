// Stand-in for the Facebook callback manager: the activity hands it the login's result, which it passes to its own login callback.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public final class CallbackManager {
    private CallbackManager() { }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return LoginManager.getInstance().onActivityResult(this, requestCode);
    }

    public static class Factory {
        public static CallbackManager create() { return new CallbackManager(); }
    }
}
