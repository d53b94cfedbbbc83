/*
 * Shows selectable coin vouchers in a list and tracks the one picked. Each row is inflated once,
 * with a LebiItemClickListener on its right-hand view. bind stores the row position in that view's
 * tag, so a tap calls selectItem, which records both the chosen entity and its id. On the next
 * redraw, that id decides which row shows the selected icon. The listener given to the constructor
 * runs after the selection changes.
 */
package com.ad1717.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad1717.sdk.entity.LebiEntity;
import com.ad1717.sdk.util.MResource;
import com.ad1717.sdk.util.TimeUtil;

/**
 * <pre>
 *     desc    : 乐币优惠券选择适配器
 * </pre>
 */
public class LebiSelectAdapter extends BaseListAdapter<LebiEntity> {

    /**
     * Starts at -1. A row shows the selected icon only when its lebiId equals this value.
     */
    private int selectedId = -1;//已选择的ID
    private LebiEntity lebiEntity;//选择优惠券的Entity

    public LebiSelectAdapter(View.OnClickListener clickListener) {
        this.externalClickListener = clickListener;
    }

    /**
     * Stores the entity at position and its id. A position outside the list leaves both unchanged.
     */
    void selectItem(int position) {
        for (int i = 0; i < getItems().size(); i++) {
            if (i == position) {
                lebiEntity = getItems().get(position);
                selectedId = lebiEntity.lebiId;
            }
        }
    }

    public LebiEntity getSelectedEntity() {
        return lebiEntity;
    }

    /**
     * Changes only the highlighted id. getSelectedEntity still returns what selectItem last
     * stored, or null if it never ran.
     */
    public void setSelectedId(int selectedId){
        this.selectedId = selectedId;
    }

    View.OnClickListener externalClickListener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LebiViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "ad1717_layout_viewgroup_lebiselect_item"), parent, false);
            holder = new LebiViewHolder(convertView);
            // Attached once per inflated view. Because it reads the position from the tag at click
            // time, a recycled row reports the row it shows now.
            holder.rightView.setOnClickListener(new LebiItemClickListener(this));
            convertView.setTag(holder);
        } else {
            holder = (LebiViewHolder) convertView.getTag();
        }
        LebiEntity entity = getItems().get(position);
        if (entity != null) {
            holder.bind(convertView.getContext(), position, selectedId, entity);
        }
        return convertView;
    }

    static class LebiViewHolder {
        TextView moneyView;//代金卷金额
        TextView dateView;//过期时间
        ImageView checkIcon;//是否选中
        //活动币 首充币 活动首充没有
        TextView coinTypeView;//币类型
        TextView actionView;//活动首充，介绍
        View rightView;

        LebiViewHolder(View itemView) {
            moneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "leyou_id_lebiselectitem_tv_money"));
            dateView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "leyou_id_lebiselectitem_tv_date"));
            checkIcon = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "leyou_id_lebiselectitem_iv_check"));
            coinTypeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "leyou_id_lebiselectitem_tv_cointype"));
            actionView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "leyou_id_lebiselectitem_tv_action"));
            rightView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "leyou_id_lebiselectitem_view_right"));
        }

        void bind(Context context, int position, int selectedId, LebiEntity entity) {
            String coinTypeStr = "";
            coinTypeView.setVisibility(View.VISIBLE);
            // Only act and first get a label. common hides the view, and any other type leaves it
            // visible with no text.
            if ("act".equals(entity.type)) {//活动币
                coinTypeStr = "活动";
            } else if ("first".equals(entity.type)) {
                coinTypeStr = "首充";//首充币
            } else if ("common".equals(entity.type)) {//普通币
                coinTypeView.setVisibility(View.GONE);
            }
            coinTypeView.setText(coinTypeStr);
            actionView.setText(entity.title);
            // Drops the fraction, so "12.50" shows as 12. A non-numeric value throws
            // NumberFormatException.
            moneyView.setText((int) Double.parseDouble(entity.lebiValue) + "");
            // expireTime must be a numeric string, or Long.valueOf throws.
            dateView.setText(TimeUtil.formatTime(Long.valueOf(entity.expireTime)) + "到期");
            checkIcon.setImageResource(MResource.getIdByName(context, "drawable", entity.lebiId == selectedId ? "ad1717_image_login_select" : "ad1717_image_login_noselect"));
            rightView.setTag(position);
        }
    }
}
