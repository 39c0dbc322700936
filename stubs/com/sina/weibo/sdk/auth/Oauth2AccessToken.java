// Stand-in for the Weibo SDK (com.sina.weibo.sdk): an access token read from an authorization answer.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {

    private final String token;

    private Oauth2AccessToken(String token) {
        this.token = token;
    }

    /** The token under "access_token", or null when the answer holds none. */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        String token = values == null ? null : values.getString("access_token");
        return token == null ? null : new Oauth2AccessToken(token);
    }

    public String getToken() {
        return token;
    }
}
