/*
 * Deletes one saved account when its delete icon is tapped. The first row whose username matches
 * the bound entity is removed from the adapter and from LoginSession's records, and then the list
 * redraws.
 */
package com.ad1717.sdk.adapter;

import android.view.View;

import com.ad1717.sdk.LoginSession;
import com.ad1717.sdk.entity.UserEntity;

class UserDeleteListener implements View.OnClickListener {

    final UserLoginInfoAdapter adapter;
    final UserEntity entity;

    UserDeleteListener(UserLoginInfoAdapter adapter, UserEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        for (UserEntity user : adapter.getItems()) {
            if (user.username.equals(entity.username)) {
                adapter.getItems().remove(user);
                //删除该记录
                LoginSession.getInstance().deleteUserRecord(v.getContext(), user.username);
                // Stops right after the removal so the for-each loop does not keep iterating over
                // a list it just changed.
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
