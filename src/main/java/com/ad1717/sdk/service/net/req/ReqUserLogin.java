/*
 * Request body for login, sending username and password. The os_version, phone_brand and
 * phone_model values come from android.os.Build when the object is created, device is the int 2,
 * and imeil is left for the caller.
 */
package com.ad1717.sdk.service.net.req;

import com.ad1717.sdk.entity.BaseRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ReqUserLogin extends BaseRequest {


    @JsonProperty("username") public  String username;

    @JsonProperty("password") public  String password;

    @JsonProperty("device") public int device =2;

    @JsonProperty("os_version") public String version= android.os.Build.VERSION.RELEASE;
    @JsonProperty("phone_brand") public String phoneBrand= android.os.Build.BRAND;
    @JsonProperty("phone_model") public String phoneModel= android.os.Build.MODEL;
    @JsonProperty("imeil") public String imeil;

}
