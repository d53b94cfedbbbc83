/*
 * One-method result callback. DownloadControl calls it with true on completion and false on error.
 */
package com.ad1717.sdk.listener;

// 接口调用结果
public interface OnInterfaceCalled {
    void onCall(boolean success);
}
