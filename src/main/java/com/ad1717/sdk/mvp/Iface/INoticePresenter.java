/*
 * Fetches a notice and hands its title, content and time to the listener.
 */
package com.ad1717.sdk.mvp.Iface;

import com.ad1717.sdk.listener.OnNoticeListener;

public interface INoticePresenter {
    void getNotice(OnNoticeListener listener);
}
