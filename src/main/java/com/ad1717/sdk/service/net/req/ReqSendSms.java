/*
 * Request body for sendSms, sending a mobile number and an action string exactly as the caller
 * sets them.
 */
package com.ad1717.sdk.service.net.req;

import com.ad1717.sdk.entity.BaseRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ReqSendSms extends BaseRequest {


    @JsonProperty("mobile") public  String mobile;

    @JsonProperty("action") public String action;

}
