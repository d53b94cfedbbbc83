/*
 * WeChat H5 payment parameters, held by PayEntity.wxpayh5: trade type, prepay id, the mweb_url
 * page address and the referer value.
 */
package com.ad1717.sdk.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("wxpayh5_param")
public class WxpayH5Entity {
    @JsonProperty("trade_type")
    public String tradeType;
    @JsonProperty("prepay_id")
    public String prepayId;
    @JsonProperty("mweb_url")
    public String mwebUrl;
    @JsonProperty("referer")
    public String referer;
}
