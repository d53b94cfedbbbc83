package com.ad1717.sdk.mvp.Iface;

// 支付界面
public interface IIPayBaseView extends IBaseView {
}
