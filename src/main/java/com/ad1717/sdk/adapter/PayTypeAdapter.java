/*
 * Shows payment methods in a grid. It inflates the row layout once per recycled view and binds
 * each PayTypeEntity to it. The checked state and icon name come from PayPresenter.PAY, keyed by
 * payType, so rows show that state only when the grid redraws.
 */
package com.ad1717.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ad1717.sdk.entity.PayTypeEntity;
import com.ad1717.sdk.mvp.presenter.PayPresenter;
import com.ad1717.sdk.util.MResource;

/**
 * <pre>
 *     desc    : 充值页面支付方式适配器
 * </pre>
 */
public class PayTypeAdapter extends BaseListAdapter<PayTypeEntity> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayTypeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "ad1717_layout_gridview_paytype_item"), parent, false);
            holder = new PayTypeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PayTypeViewHolder) convertView.getTag();
        }
        PayTypeEntity entity = getItems().get(position);
        if (entity != null) {
            holder.bind(entity);
        }
        return convertView;
    }

    static class PayTypeViewHolder {
        ImageView iconView;
        View itemLayout;

        PayTypeViewHolder(View itemView) {
            iconView = (ImageView) itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "leyou_id_paytype_iv_paytype"));
            itemLayout = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "leyou_id_paytype_layout_item"));
        }

        void bind(PayTypeEntity entity) {
            // A checked method gets the highlight drawable. Otherwise resource 0 clears any
            // background left on a recycled row that was checked before.
            itemLayout.setBackgroundResource(PayPresenter.PAY.getIsCheck(entity.payType) ? MResource.getIdByName(iconView.getContext(), "drawable", "ad1717_image_checkpay_bg") : 0);
            // Looks up the icon drawable by the name PayPresenter.PAY returns for this payType.
            iconView.setImageResource(MResource.getIdByName(iconView.getContext(), "drawable", PayPresenter.PAY.getIconName(entity.payType)));
        }
    }
}
