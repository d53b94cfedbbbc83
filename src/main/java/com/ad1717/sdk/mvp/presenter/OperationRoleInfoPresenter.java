/*
 * Sends a game role's details to the server as a role request, either as a new role or as an
 * update to an existing one. operationRole copies the caller's server, role, balance, level, VIP
 * and party fields into a ReqRole. It adds the device IMEI and the token and username from
 * LoginSession, then passes the request to the add or update task. Each task is built by
 * PresenterFactory from its class name and given the request with setRequest before execute. Every
 * callback is empty, so nothing is reported back to the caller.
 */
package com.ad1717.sdk.mvp.presenter;

import android.content.Context;

import com.ad1717.sdk.LoginSession;
import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.mvp.Iface.IOperationRoleInfoPresenter;
import com.ad1717.sdk.mvp.MvpPresenter;
import com.ad1717.sdk.mvp.PresenterFactory;
import com.ad1717.sdk.mvp.presenter2.AddRoleTask;
import com.ad1717.sdk.mvp.presenter2.UpdateRoleTask;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqRole;
import com.ad1717.sdk.util.DeviceInfo;

public class OperationRoleInfoPresenter extends MvpPresenter implements IOperationRoleInfoPresenter {

    @Override
    public void operationRole(Context context, String serverId, String serverName, String roleName,
                              String roleId, String roleBalance, String viplevel, String rolelevel,
                              String partyName, String extra, boolean isAdd) {

        ReqRole reqRole = new ReqRole();
        reqRole.serverId = serverId;
        reqRole.serverName = serverName;
        reqRole.roleName = roleName;
        reqRole.roleId = roleId;
        reqRole.roleBalance = roleBalance;
        reqRole.rolelevel = rolelevel;
        reqRole.partyName = partyName;
        reqRole.viplevel = viplevel;
        // The IMEI, token and username come from the device and the login session rather than the
        // caller, so the session should hold a login before this runs.
        reqRole.imeil = DeviceInfo.getImei();
        reqRole.token = LoginSession.getInstance().getToken(context);
        reqRole.username = LoginSession.getInstance().getUsername(context,false);

        // A true isAdd sends the request through AddRoleTask; false sends the same request through
        // UpdateRoleTask.
        if(isAdd) {
            addRole(reqRole);
        } else {
            updateRole(reqRole);
        }
    }

    private void updateRole(ReqRole role) {
        // setRequest is chained before execute so the task already holds the role when it runs.
        PresenterFactory.createPresenter(UpdateRoleTask.class.getName()).setRequest(role).execute(new ApiClient.ApiCallback() {

            @Override
            public void onSuccess(BaseEntity entity) {
            }

            @Override
            public void onError(String err) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void addRole(ReqRole role) {
        PresenterFactory.createPresenter(AddRoleTask.class.getName()).setRequest(role).execute(new ApiClient.ApiCallback() {

            @Override
            public void onSuccess(BaseEntity entity) {

            }

            @Override
            public void onError(String err) {


            }

            @Override
            public void onFailure(int code, String msg) {


            }

            @Override
            public void onComplete() {


            }
        });
    }
}
