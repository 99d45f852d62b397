// Stand-in for the Facebook login result: the token the login produced.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) { this.accessToken = accessToken; }

    public AccessToken getAccessToken() { return accessToken; }
}
