/*
 * Role report contract. SDKManagerPresenter.submitRoleInfo passes its arguments through unchanged,
 * isAdd included.
 */
package com.ad1717.sdk.mvp.Iface;

import android.content.Context;

// 角色上报
public interface IOperationRoleInfoPresenter {
    void operationRole(Context context, String serverId, String serverName, String roleName,
                       String roleId, String roleBalance, String viplevel, String rolelevel,
                       String partyName, String extra, boolean isAdd);
}
