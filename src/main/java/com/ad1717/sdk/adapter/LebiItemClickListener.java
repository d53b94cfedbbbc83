/*
 * Handles taps on a coin row. It reads the row position from the tapped view's tag, marks that row
 * selected, redraws the list, then passes the tap to the adapter's outer listener, which can
 * already read the new selection.
 */
package com.ad1717.sdk.adapter;

import android.view.View;

/**
 * <pre>
 *     desc    : 乐币点击实现接口
 * </pre>
 */
class LebiItemClickListener implements View.OnClickListener {

    final LebiSelectAdapter adapter;

    LebiItemClickListener(LebiSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        adapter.selectItem(position);
        adapter.notifyDataSetChanged();
        if (adapter.externalClickListener != null) {
            adapter.externalClickListener.onClick(view);
        }
    }
}
