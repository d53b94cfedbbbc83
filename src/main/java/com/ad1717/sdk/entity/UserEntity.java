/*
 * Account data from a login reply. The same type holds the saved accounts listed by
 * UserLoginInfoAdapter, which matches them by username.
 */
package com.ad1717.sdk.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * <pre>
 *     desc    : user登录实体类
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("data")
public class UserEntity extends BaseEntity {
    @JsonProperty("token")
    public String token;//登录后的token
    @JsonProperty("sub_username")
    public String subUsername;//sdk用户名
    @JsonProperty("username")
    public String username;//用户名
    /**
     * Has no annotation, so Jackson binds it by its field name.
     */
    public String password;// 密码
}
