/*
 * Request body for register, sending username, password, sms_code and type as strings. Device
 * details are taken from android.os.Build at construction, and device is the int 2, the same value
 * used by ReqUserLogin and ReqPhoneLogin.
 */
package com.ad1717.sdk.service.net.req;

import com.ad1717.sdk.entity.BaseRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ReqUserRegister extends BaseRequest {


    @JsonProperty("username") public  String username;

    @JsonProperty("password") public  String password;

    @JsonProperty("sms_code") public  String smsCode;

    @JsonProperty("type") public  String type;

    @JsonProperty("os_version") public String version= android.os.Build.VERSION.RELEASE;
    @JsonProperty("phone_brand") public String phoneBrand= android.os.Build.BRAND;
    @JsonProperty("phone_model") public String phoneModel= android.os.Build.MODEL;

    @JsonProperty("device") public int device =2;
}
