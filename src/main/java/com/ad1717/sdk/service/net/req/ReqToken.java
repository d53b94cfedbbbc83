package com.ad1717.sdk.service.net.req;

import com.ad1717.sdk.entity.BaseRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ReqToken extends BaseRequest {


    /**
     * This is the string "2", unlike the numeric device in the login and register requests.
     */
    @JsonProperty("device") public  String device="2";

    /**
     * The logout, checkToken, getPtbDescribe and getDefaultLebi calls all send this body.
     */
    @JsonProperty("token") public  String token;

}
