/*
 * Reply to a real-name check. isVerified stays 0 if the key is missing, which is neither of the
 * documented values.
 */
package com.ad1717.sdk.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * <pre>
 *     desc    : 实名认证实体类
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RealNameEntity extends BaseEntity {
    @JsonProperty("isVerified")
    public int isVerified;// 是否验证，1实名通过，可以游戏  2实名未通过，不可以游戏
}
