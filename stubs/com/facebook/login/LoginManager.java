// Stand-in for the Facebook login manager: a login succeeds with the device's current token, else is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() { return INSTANCE; }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, final Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken current = AccessToken.getCurrentAccessToken();
            FacebookCallback<LoginResult> cb = callback;
            if (current == null) {
                if (cb != null) cb.onCancel();
                return;
            }
            Set<String> granted = new HashSet<>(permissions);
            AccessToken t = new AccessToken(current.getToken(), current.getApplicationId(), current.getUserId(), granted);
            AccessToken.setCurrentAccessToken(t);
            if (cb != null) cb.onSuccess(new LoginResult(t));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
