// Stand-in for the Facebook login manager: a login succeeds with the device's current token, else is cancelled;
// the result comes back as an activity result to the activity that started it, as with the real SDK.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

public class LoginManager {
    private static final int REQUEST_CODE = 0xface;
    private static final LoginManager INSTANCE = new LoginManager();
    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new WeakHashMap<>();
    private boolean pending;
    private AccessToken result;

    public static LoginManager getInstance() { return INSTANCE; }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void logInWithReadPermissions(final Activity activity, final Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken current = AccessToken.getCurrentAccessToken();
            result = current == null ? null
                    : new AccessToken(current.getToken(), current.getApplicationId(), current.getUserId(), new HashSet<>(permissions));
            if (result != null) AccessToken.setCurrentAccessToken(result);
            pending = true;
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, REQUEST_CODE, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Called by a CallbackManager with an activity result: true when it was this login's. */
    public boolean onActivityResult(CallbackManager callbackManager, int requestCode) {
        FacebookCallback<LoginResult> cb = callbacks.get(callbackManager);
        if (requestCode != REQUEST_CODE || !pending || cb == null) return false;
        pending = false;
        if (result == null) cb.onCancel();
        else cb.onSuccess(new LoginResult(result));
        return true;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
