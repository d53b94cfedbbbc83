/*
 * Request body for updateGame, sending channel_version as an int, so an unset value is sent as 0.
 */
package com.ad1717.sdk.service.net.req;

import com.ad1717.sdk.entity.BaseRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ReqUpdateGame extends BaseRequest {


    @JsonProperty("channel_version") public  int channelVersion;

}
