package com.ad1717.sdk.util;

public class Constants {

    /**
     * SDK 服务器地址 (路径为空); 系统属性 ad1717.api 可改指别处, 如本机的替身服务器
     */
    public static final String API_BASE_URL = System.getProperty("ad1717.api", "https://sdk.ad1717.com");

    /**
     * 用户中心、实名认证页面, 调用处在末尾接上 token
     */
    public static final String WEB_USER = API_BASE_URL + "/v1.user/index.html?token=";
    public static final String WEB_REALNAME = API_BASE_URL + "/v1.is_identity/index.html?token=";
}
