/*
 * Request body for updateSDK, sending the version string under the key version together with an
 * int num.
 */
package com.ad1717.sdk.service.net.req;

import com.ad1717.sdk.entity.BaseRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ReqUpdateSDK extends BaseRequest {


    @JsonProperty("version") public  String channelVersion;

    @JsonProperty("num") public  int num;

}
