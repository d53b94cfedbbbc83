/*
 * Binds each DownloadBean to a row with a name, a progress bar and status text. Rows are recycled
 * in the usual way: a holder is made once per inflated view and stored under a resource-id tag.
 * The row's plain tag is reset to the current bean on every bind, so code holding the view can
 * find its bean. The holder reads progress and status straight from the bean fields that
 * DownloadControl keeps current.
 */
package com.ad1717.sdk.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ad1717.sdk.adapter.BaseListAdapter;
import com.ad1717.sdk.util.MResource;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.util.List;

/**
 * 下载列表; 每行的 tag 是任务的 tag (DownloadBean), holder 存在 id layout_download_item 下
 */
public class DownloadManagerAdapter extends BaseListAdapter<DownloadBean> {
    /**
     * Applies to every row in the list, not to single items.
     */
    private boolean isSdk;

    public void setDownloads(List<DownloadBean> downloads) {
        setItems(downloads);
    }

    /**
     * true: SDK 更新包, 行内显示 "SDK更新" 而不是临时文件名
     */
    public void setType(boolean isSdk) {
        this.isSdk = isSdk;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // Resource ids are looked up by name at run time through MResource. The same key both
        // stores and fetches the holder.
        int key = MResource.getIdByName(context, "id", "layout_download_item");
        DownloadViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "ad1717_layout_download_item"), parent, false);
            holder = new DownloadViewHolder(convertView);
            convertView.setTag(key, holder);
        } else {
            // A recycled view already carries the holder that was stored under key when it was
            // inflated.
            holder = (DownloadViewHolder) convertView.getTag(key);
        }
        DownloadBean bean = getItem(position);
        // Reset on every bind, because a recycled view may still be tagged with the bean of an
        // earlier position.
        convertView.setTag(bean);
        holder.updateControlViewForStatus(bean);
        return convertView;
    }

    public class DownloadViewHolder {
        TextView nameTv;
        ProgressBar progressBar;
        TextView statusTv;

        DownloadViewHolder(View view) {
            Context context = view.getContext();
            nameTv = (TextView) view.findViewById(MResource.getIdByName(context, "id", "ad1717_id_download_tv_name"));
            progressBar = (ProgressBar) view.findViewById(MResource.getIdByName(context, "id", "ad1717_id_download_pb"));
            statusTv = (TextView) view.findViewById(MResource.getIdByName(context, "id", "ad1717_id_download_tv_status"));
        }

        public void updateControlViewForStatus(DownloadBean bean) {
            nameTv.setText(isSdk ? "SDK更新" : bean.name);
            // When the total is unknown (0 or less), the bar uses 100 as its max and soFar is
            // drawn against that.
            progressBar.setMax(bean.total > 0 ? bean.total : 100);
            progressBar.setProgress(bean.soFar);
            String status;
            switch (bean.status) {
                case FileDownloadStatus.completed:
                    status = "下载完成";
                    break;
                case FileDownloadStatus.error:
                    status = "下载失败";
                    break;
                case FileDownloadStatus.paused:
                    status = "已暂停";
                    break;
                // INVALID_STATUS is shown as waiting, the same as pending.
                case FileDownloadStatus.INVALID_STATUS:
                case FileDownloadStatus.pending:
                    status = "等待中";
                    break;
                default:
                    // The long multiply keeps soFar * 100 from overflowing int. Example: 1,500,000
                    // of 3,000,000 bytes gives "下载中 50%", and a total of 0 gives 0%.
                    status = "下载中 " + (bean.total > 0 ? bean.soFar * 100L / bean.total : 0) + "%";
            }
            statusTv.setText(status);
        }
    }
}
