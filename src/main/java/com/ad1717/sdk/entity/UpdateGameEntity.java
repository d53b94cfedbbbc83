/*
 * Reply to a game update check: whether an update exists, where to download it, and the newest
 * version number.
 */
package com.ad1717.sdk.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("data")
public class UpdateGameEntity extends BaseEntity {

    /**
     * Stays false when the key is absent.
     */
    @JsonProperty("status")
    public boolean status;// 返回状态，是否有更新 true=有更新 false=无更新
    @JsonProperty("url")
    public String url;//  更新下载地址
    @JsonProperty("version")
    public int version;// 最新版本号
}
