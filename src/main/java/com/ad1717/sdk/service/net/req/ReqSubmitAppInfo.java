/*
 * Request body for submitAppInfo with no fields the caller must set. platform is the string 0, and
 * the OS version, brand and model are read from android.os.Build for each instance.
 */
package com.ad1717.sdk.service.net.req;

import com.ad1717.sdk.entity.BaseRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ReqSubmitAppInfo extends BaseRequest {


    @JsonProperty("platform") public  String platform="0";
    @JsonProperty("os_version") public String version= android.os.Build.VERSION.RELEASE;
    @JsonProperty("phone_brand") public String phoneBrand= android.os.Build.BRAND;
    @JsonProperty("phone_model") public String phoneModel= android.os.Build.MODEL;

}
