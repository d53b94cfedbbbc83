/*
 * One notice item: title, body text, thumbnail address and creation time. The data root name
 * matters only when the mapper unwraps root values.
 */
package com.ad1717.sdk.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * <pre>
 *     desc    : 通知数据实体类
 * </pre>
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("data")
public class NotifyEntity extends BaseEntity {
    @JsonProperty("title")
    public String title;//文章标题
    @JsonProperty("content")
    public String content;//文章内容
    @JsonProperty("img_url")
    public String imgUrl;//新闻缩略图地址
    /**
     * Stored as an int, so the JSON value must fit in 32 bits.
     */
    @JsonProperty("create_time")
    public int createTime;//创建时间
}
