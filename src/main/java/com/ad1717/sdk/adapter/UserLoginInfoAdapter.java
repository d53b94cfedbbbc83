/*
 * Lists saved account usernames, each with a delete icon. loadUsers fills the rows from
 * LoginSession. getView inflates the row layout once per recycled view. On every bind it gives the
 * delete icon a new UserDeleteListener tied to the entity shown now, so a reused row never deletes
 * the account it showed before.
 */
package com.ad1717.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad1717.sdk.LoginSession;
import com.ad1717.sdk.entity.UserEntity;
import com.ad1717.sdk.util.MResource;

/**
 * <pre>
 *     desc    : user删除适配器
 * </pre>
 */

public class UserLoginInfoAdapter extends BaseListAdapter<UserEntity> {

    public UserLoginInfoAdapter() {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "ad1717_layout_userlogininfo_list_item"), parent, false);
            holder = new UserViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        UserEntity entity = getItems().get(position);
        if (entity != null) {
            holder.bind(entity, new UserDeleteListener(this, entity));
        }
        return convertView;
    }

    static class UserViewHolder {

        TextView nameView;
        ImageView deleteIcon;

        UserViewHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "leyou_id_userlogininfolv_tv_name"));
            deleteIcon = (ImageView) itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "leyou_id_userlogininfolv_iv_delete"));
        }

        void bind(UserEntity entity, View.OnClickListener listener) {
            nameView.setText(entity.username);
            deleteIcon.setOnClickListener(listener);
        }
    }

    /**
     * setItems ignores null, so a null list from LoginSession leaves the current rows unchanged.
     * Otherwise the returned list object itself becomes the adapter's list, and UserDeleteListener
     * removes entries from it.
     */
    public void loadUsers(Context context) {
        setItems(LoginSession.getInstance().getUserList(context));
    }
}
