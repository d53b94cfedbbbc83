/*
 * Maps the same swiftpay_param keys as WXbean, each to a string field through an annotation.
 * packAge takes the package key because package is a Java keyword.
 */
package com.ad1717.sdk.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * <pre>
 *     desc    : 威富通专用
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("swiftpay_param")
public class WftPayEntity {
    @JsonProperty("noncestr")
    public String noncestr;
    @JsonProperty("orderid")
    public String orderid;
    @JsonProperty("package")
    public String packAge;
    @JsonProperty("sign")
    public String sign;
    @JsonProperty("appid")
    public String appid;
    @JsonProperty("timestamp")
    public String timestamp;
    @JsonProperty("partnerid")
    public String partnerid;
    @JsonProperty("prepayid")
    public String prepayid;
}
