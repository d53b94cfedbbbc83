/*
 * Common envelope for server replies, mapped by Jackson with unknown keys ignored. Each reply
 * entity extends it to add its own fields.
 */
package com.ad1717.sdk.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * <pre>
 *     desc    : 后台回复JsonBean基础类
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseEntity {
    @JsonProperty("code")
    public int code;// 返回状态码
    @JsonProperty("msg")
    public String msg;//返回信息
    @JsonProperty("time")
    public String time;//时间戳
    @JsonProperty("data")
    public Object data;//要处理的参数
    @JsonProperty("isLoginPopup")
    public int isLoginPopup;//点击登录时，是否可以弹窗
    @JsonProperty("isPayPopup")
    public int isPayPopup;//点击充值时，是否可以弹窗
    @JsonProperty("is_login")
    public boolean islogin;//判断用户是否已经登录
    @JsonProperty("content")
    public String content;
    //为分页属性
    public int offset;//当前页
    /**
     * offset and total have no annotation, so Jackson binds them by their field names.
     */
    public int total;//总页码
}
