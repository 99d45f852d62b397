// Stand-in for the Facebook login button: a plain Button whose click starts the stand-in login.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private List<String> permissions = new ArrayList<>();

    public LoginButton(Context context) { this(context, null); }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every click starts a login, whereas the real button offers a logout once someone is
        // signed in.
        setOnClickListener(v -> LoginManager.getInstance().logInWithReadPermissions(activity(), permissions));
    }

    public void setReadPermissions(List<String> permissions) { this.permissions = new ArrayList<>(permissions); }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    private Activity activity() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }
}
