package com.ad1717.sdk.service.net.req;

import com.ad1717.sdk.entity.BaseRequset;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ReqUpdateGame extends BaseRequset {


    /**
     * This is an int, so an unset version is sent as 0.
     */
    @JsonProperty("channel_version") public  int channelVersion;

}
