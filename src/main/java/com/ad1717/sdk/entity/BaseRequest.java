/*
 * Base for outgoing requests, serialized by Jackson. Game, channel, app and device ids are read
 * from DeviceManager when the object is built.
 */
package com.ad1717.sdk.entity;

import android.text.TextUtils;

import com.ad1717.sdk.DeviceManager;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * <pre>
 *     desc    : 请求基础类
 * </pre>
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseRequest {
    /**
     * DeviceManager must be set before construction. An empty gameid or appid gives 0, and a
     * non-numeric one throws NumberFormatException.
     */
    @JsonProperty("gameid")
    public int gameId = !TextUtils.isEmpty(DeviceManager.gameid) ? Integer.valueOf(DeviceManager.gameid) : 0;
    @JsonProperty("channel_id")
    public int channelId = DeviceManager.agentid;
    @JsonProperty("appid")
    public int appid = !TextUtils.isEmpty(DeviceManager.appid) ? Integer.valueOf(DeviceManager.appid) : 0;
    @JsonProperty("imeil")
    public String imeil = DeviceManager.imeil;
}
