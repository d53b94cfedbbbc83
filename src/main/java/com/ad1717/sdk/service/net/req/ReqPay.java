/*
 * Request body for the pay call, combining server and role identity, product name, pay type,
 * amount, mc_id and token with device details. The os_version, phone_brand and phone_model values
 * are read from android.os.Build each time an instance is built, so callers need not set them.
 * platform starts as the string 0.
 */
package com.ad1717.sdk.service.net.req;

import com.ad1717.sdk.entity.BaseRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 支付接口
 */
public class ReqPay extends BaseRequest {


    @JsonProperty("serverid") public  String serverId;
    @JsonProperty("roleid") public  String roleId;
    @JsonProperty("rolename") public  String roleName;
    @JsonProperty("rolelevel") public  String roleLevel;
    @JsonProperty("paytype") public  String paytype;
    @JsonProperty("productname") public  String productname;
    /**
     * The JSON key is amount although the field is named money. Because it is an int, an unset
     * value is sent as 0.
     */
    @JsonProperty("amount") public  int money;
    @JsonProperty("platform") public  String platform="0";
    @JsonProperty("attach") public  String attach;
    @JsonProperty("os_version") public String version= android.os.Build.VERSION.RELEASE;
    @JsonProperty("phone_brand") public String phoneBrand= android.os.Build.BRAND;
    @JsonProperty("phone_model") public String phoneModel= android.os.Build.MODEL;
    @JsonProperty("mc_id") public int mc_id;
    @JsonProperty("token") public  String token;

}
