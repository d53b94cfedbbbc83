/*
 * Request body for the pay type list call, sending the caller's token and a version that defaults
 * to v3.0.2.
 */
package com.ad1717.sdk.service.net.req;

import com.ad1717.sdk.entity.BaseRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 支付渠道版本比较
 */
public class ReqGetPayType extends BaseRequest {


    @JsonProperty("version") public  String channelVersion="v3.0.2";

    @JsonProperty("token") public  String token;

}
