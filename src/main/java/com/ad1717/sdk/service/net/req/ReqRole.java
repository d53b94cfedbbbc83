package com.ad1717.sdk.service.net.req;

import com.ad1717.sdk.entity.BaseRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 角色信息
 */
public class ReqRole extends BaseRequest {


    /**
     * The addRoleInfo and updateRoleInfo calls both send this body. Every field is a String, so
     * levels and balance go out as JSON strings.
     */
    @JsonProperty("serverid") public  String serverId;
    @JsonProperty("servername") public  String serverName;
    @JsonProperty("roleid") public  String roleId;
    @JsonProperty("rolename") public  String roleName;
    @JsonProperty("rolelevel") public  String rolelevel;
    @JsonProperty("viplevel") public  String viplevel;
    @JsonProperty("partyname") public  String partyName;
    @JsonProperty("rolebalance") public  String roleBalance;
    @JsonProperty("username") public  String username;
    @JsonProperty("token") public  String token;

}
