/*
 * Request body shared by queryOrder and queryWxpayOrder, naming the order by orderid and carrying
 * the token.
 */
package com.ad1717.sdk.service.net.req;

import com.ad1717.sdk.entity.BaseRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ReqQueryOrder extends BaseRequest {


    @JsonProperty("orderid") public  String orderId;

    @JsonProperty("token") public  String token;

}
