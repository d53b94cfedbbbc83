/*
 * One coin voucher from the server. LebiSelectAdapter reads it to show value, expiry, type label
 * and title.
 */
package com.ad1717.sdk.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * <pre>
 *     desc    : 乐币数据实体类
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LebiEntity extends BaseEntity {

    @JsonProperty("mc_id")
    public int lebiId;// ID
    /**
     * Kept as text. The adapter parses it as a double and shows only the whole part.
     */
    @JsonProperty("mc_coin_residue")
    public String lebiValue;// 可用优惠券币
    @JsonProperty("mc_expire_time")
    public String expireTime;//过期时间
    @JsonProperty("coin_type")//币类型
    public String type; //活动-act,首充-first,普通-common
    @JsonProperty("title")
    public String title;//标题
}
