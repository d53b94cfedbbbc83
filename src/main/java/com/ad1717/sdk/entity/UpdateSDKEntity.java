/*
 * Reply to an SDK update check. The url field is filled from the JSON filename key, not from a key
 * named url.
 */
package com.ad1717.sdk.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateSDKEntity extends BaseEntity {
    @JsonProperty("status")
    public boolean status;// 返回状态，是否有更新 true=有更新 false=无更新
    @JsonProperty("filename")
    public String url;//  更新下载地址
}
