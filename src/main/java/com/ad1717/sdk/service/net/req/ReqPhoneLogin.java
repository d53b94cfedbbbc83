/*
 * Request body for phoneLogin, sending the phone number under the key username together with
 * sms_code. Device details come from android.os.Build at construction, device defaults to the int
 * 2, and imeil is left for the caller to set.
 */
package com.ad1717.sdk.service.net.req;

import com.ad1717.sdk.entity.BaseRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ReqPhoneLogin extends BaseRequest {


    @JsonProperty("username") public  String phone;

    @JsonProperty("sms_code") public  String smsCode;

    @JsonProperty("device") public int device =2;

    @JsonProperty("os_version") public String version= android.os.Build.VERSION.RELEASE;
    @JsonProperty("phone_brand") public String phoneBrand= android.os.Build.BRAND;
    @JsonProperty("phone_model") public String phoneModel= android.os.Build.MODEL;
    @JsonProperty("imeil") public String imeil;

}
