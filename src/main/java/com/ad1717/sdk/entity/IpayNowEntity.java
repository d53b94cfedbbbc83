package com.ad1717.sdk.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * <pre>
 *     desc    : 爱贝充值返回数据
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("ipay_param")
public class IpayNowEntity {
}
