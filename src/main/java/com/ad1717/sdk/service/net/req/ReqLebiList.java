/*
 * Request body for getLebiList, sending an int index with the token, so an unset index goes out as
 * 0.
 */
package com.ad1717.sdk.service.net.req;

import com.ad1717.sdk.entity.BaseRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 平台币卡券查询
 */
public class ReqLebiList extends BaseRequest {


    @JsonProperty("index") public  int index;

    @JsonProperty("token") public  String token;

}
