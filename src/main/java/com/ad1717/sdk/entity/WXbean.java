/*
 * Parameters for the swiftpay channel, held by PayEntity.wft. It also has three fields with no
 * annotation.
 */
package com.ad1717.sdk.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("swiftpay_param")
public class WXbean {

    @JsonProperty("noncestr")
    public String nonceStr;
    @JsonProperty("timestamp")
    public String timeStamp;
    @JsonProperty("orderid")
    public String orderId;
    /**
     * package is a Java keyword, so this field is named packageValue.
     */
    @JsonProperty("package")
    public String packageValue;
    @JsonProperty("appid")
    public String appId;
    @JsonProperty("sign")
    public String sign;
    @JsonProperty("partnerid")
    public String partnerId;
    @JsonProperty("prepayid")
    public String prepayId;

    /**
     * resultCode, packageView and msg carry no annotation. Jackson binds them by name if those
     * keys are present, and resultCode stays -1 otherwise.
     */
    public int resultCode = -1;
    public String packageView;
    public String msg;
}
