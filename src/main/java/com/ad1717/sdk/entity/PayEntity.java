/*
 * Reply to a pay request. It holds the order id, a success flag, and the parameters for the
 * payment channel that applies, two as nested objects and two as raw strings.
 */
package com.ad1717.sdk.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * <pre>
 *     desc    : 立即支付类
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayEntity extends BaseEntity {
    @JsonProperty("orderid")
    public String orderId;//订单ID
    @JsonProperty("wxpayh5_param")
    public WxpayH5Entity wxpayh5;//微信支付参数
    /**
     * Stays 0 when the key is absent.
     */
    @JsonProperty("pay_status")
    public int payStatus = 0;//是否支付成功标识 1：支付成功
    @JsonProperty("alipay_param")
    public String alipayParam;// 支付宝参数
    @JsonProperty("ipay_param")
    public String ipay;//支付信息（爱贝专用）
    @JsonProperty("swiftpay_param")
    public WXbean wft;//威富通（跳转微信使用）

}
