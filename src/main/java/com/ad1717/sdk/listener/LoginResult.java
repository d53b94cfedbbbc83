/*
 * Plain holder passed to OnLoginListener.onSuccess, carrying the login token and username.
 */
package com.ad1717.sdk.listener;

// 登录结果
public class LoginResult {
    public String token;
    public String username;
}
