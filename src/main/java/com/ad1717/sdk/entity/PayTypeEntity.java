/*
 * One payment method offered by the server. PayTypeAdapter uses payType to look up its icon and
 * its checked state.
 */
package com.ad1717.sdk.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * <pre>
 *     desc    : 充值获取的支付类型，h5
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayTypeEntity extends BaseEntity {
    @JsonProperty("id")
    public int typeId;
    @JsonProperty("paytype")
    public String payType;// 支付类型
    @JsonProperty("payname")
    public String payName;//支付名称
}
