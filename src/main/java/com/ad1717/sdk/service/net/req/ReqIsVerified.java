/*
 * Request body holding only the token, sent by isVerified, isLoginRealPop and isPayRealPop.
 */
package com.ad1717.sdk.service.net.req;

import com.ad1717.sdk.entity.BaseRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ReqIsVerified extends BaseRequest {


    @JsonProperty("token")
    public String token;

}
