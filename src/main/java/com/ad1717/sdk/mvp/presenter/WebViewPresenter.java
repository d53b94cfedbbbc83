/*
 * Drives a web page screen for an Activity. onPCreate reads the URL, title and close flag, and for
 * the H5 pay title also a referer and order id, from the launching Intent; initView then wires the
 * back button and the WebView. On the H5 pay title every load carries the Referer header, and
 * weixin payment links go to an external app; isPaying marks that hand-off so onPResume queries
 * the order once, reports to the static pay listener and finishes. Other pages get a JavaScript
 * interface named lyWb that holds this presenter. The static CALL_LISTENER hears user-driven
 * closes and is cleared on destroy.
 */
package com.ad1717.sdk.mvp.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.ad1717.sdk.LoginSession;
import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.entity.OrderResultEntity;
import com.ad1717.sdk.listener.OnInterfaceCalled;
import com.ad1717.sdk.mvp.Iface.IWebActivity;
import com.ad1717.sdk.mvp.PresenterFactory;
import com.ad1717.sdk.mvp.presenter2.QueryOrderTask;
import com.ad1717.sdk.service.net.ApiClient.ApiCallback;
import com.ad1717.sdk.service.net.req.ReqQueryOrder;
import com.ad1717.sdk.ui.FloatView;
import com.ad1717.sdk.util.CloseWindowJavaScriptInterface;
import com.ad1717.sdk.util.MResource;

import java.util.HashMap;
import java.util.Map;

public class WebViewPresenter implements IWebActivity{
    public static final String KEY_URL_EXTRA = "url";
    public static final String KEY_TITLE_EXTRA = "mTitle";
    public static final String KEY_ISDIALOG_EXTRA = "isDialog";
    public static final String KEY_ISCANCLOSE_EXTRA = "isCanClose";
    public static final String KEY_WXH5PAY_REFERER= "wxh5pay_referer";
    public static final String KEY_WXH5PAY_ORDERID = "wxh5pay_orderid";
    /**
     * Static, so it outlives any one screen; it gets onCall(true) on back or close, and onPDestroy
     * resets it to null, so a caller wanting notices must set it again for each launch.
     */
    public static OnInterfaceCalled CALL_LISTENER = null;


    Activity mActivity;
    WebView wv;

    TextView mTipTv;
    String mTitle;
    private  String mUrl;
    /**
     * Set just before a weixin payment link is handed to another app, and cleared when that launch
     * fails or when onPResume consumes it, so the order query runs at most once per hand-off.
     */
    boolean isPaying = false;
    String mH5PayReferer;
    private  String mH5PayOrderId;
    /**
     * When false the back button is hidden and the hardware back key is swallowed.
     */
    private boolean isCanClose = true;
    /**
     * Created only on the H5 pay path and null otherwise, which is why every dismiss checks it
     * first.
     */
    Dialog mProgress;
    private  Handler mHandler;

    public WebViewPresenter() {

    }


    /**
     * The dialog ignores back and outside touches, so only the order query callbacks or onPDestroy
     * close it.
     */
    private void initProgress() {
        mProgress = new Dialog(mActivity, MResource.getIdByName(mActivity, "style",
                "leyou_style_customDialog"));
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View v = inflater.inflate(
                MResource.getIdByName(mActivity, "layout",
                        "ad1717_fragment_progress_dialog"), null);
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setContentView(v);
    }
    /**
     * 初始化界面
     */
    private void initView() {
        TextView tv_back = (TextView) mActivity.findViewById(MResource
                .getIdByName(mActivity, "id", "tv_back"));
        tv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is told even when the tap only steps back in history rather than
                // closing the screen.
                if (CALL_LISTENER != null) {
                    CALL_LISTENER.onCall(true);
                }
                if (wv.canGoBack()) {
                    wv.goBack();
                    // No history left means the first page shows again, so the header goes back to
                    // the launch title, or to the fixed label when that title is empty.
                    if (!wv.canGoBack()) {
                        String title = "用户中心";
                        if (!TextUtils.isEmpty(mTitle)) {
                            title = mTitle;
                        }
                        setTitle(title);
                    }
                } else {
                    mActivity.finish();
                }
            }
        });
        if (!isCanClose) {
            tv_back.setVisibility(View.GONE);
        }
        // wv is assigned after the click listener is built; this works because the listener reads
        // the field when tapped, not when created.
        wv = (WebView) mActivity.findViewById(MResource.getIdByName(mActivity,
                "id", "leyou_id_web_webview_content"));

        mHandler = new Handler(); //init handler

        // Comparing from the constant side sends a null mTitle down the non-pay branch.
        if (PayPresenter.PAY.H5_WXPAY.visibleName.equals(mTitle)) {
            initProgress();
            mProgress.show();
            WebSettings ws = wv.getSettings();
            ws.setJavaScriptEnabled(true);
            Map<String, String> extraHeaders = new HashMap<String, String>();
            // The Intent's referer goes with the first load; the pay client below adds it to every
            // later navigation as well.
            extraHeaders.put("Referer", mH5PayReferer);
            wv.loadUrl(mUrl, extraHeaders);
        } else {
            WebSettings ws = wv.getSettings();
            ws.setJavaScriptEnabled(true);
            // Non-pay pages skip the cache so each open fetches fresh content.
            ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
            CloseWindowJavaScriptInterface cwjsi = new CloseWindowJavaScriptInterface();
            cwjsi.presenter = this;
            wv.addJavascriptInterface(cwjsi, "lyWb");
            wv.setWebChromeClient(new WebChromeClient());
            wv.loadUrl(mUrl);
        }
        // The client is picked by the same title test as above, so the pay settings and the pay
        // client always go together.
        wv.setWebViewClient(PayPresenter.PAY.H5_WXPAY.visibleName.equals(mTitle) ? new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 否则在WebView中加载该url
                if (url.startsWith("weixin://wap/pay?")) {
                    // Flagged before launching so that onPResume, run when the user returns from
                    // the external app, knows to query the order.
                    isPaying = true;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        mActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        isPaying = false;
                        Toast.makeText(mActivity, "微信未安装,请安装后再进行支付", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Other links are loaded by hand instead of by the WebView so they carry the
                    // Referer header; returning true stops the default load.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", mH5PayReferer);
                    wv.loadUrl(url, extraHeaders);
                }
                return true;
            }
        } : new WebViewClient() {
            // Returning false lets the WebView load every link itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;// 返回false
            }
        });

        // Hides the SDK floating view while this page is shown.
        FloatView.getInstance(mActivity).hideFloat();
        mTipTv = (TextView) mActivity.findViewById(MResource.getIdByName(
                mActivity, "id", "tv_charge_title"));
        // With no title the header keeps its layout text.
        if (!TextUtils.isEmpty(mTitle)) {
            mTipTv.setText(mTitle);
        }
    }

    @Override
    public void close() {
        if (CALL_LISTENER != null) {
            CALL_LISTENER.onCall(true);
        }
        mActivity.finish();
    }

    @Override
    public void logout() {
        // Posted to the UI thread so callers on other threads, such as a JavaScript interface, can
        // use it; with no Activity yet the call does nothing.
        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The app's logout listener is told before the session is cleared, then the
                    // floating view is removed and the screen closed.
                    if(SDKManagerPresenter.logoutListener != null){
                        SDKManagerPresenter.logoutListener.onSuccess();
                    }
                    LogoutPresenter logoutPresenter = new LogoutPresenter();
                    logoutPresenter.logout(mActivity);
                    FloatView.getInstance(mActivity).removeFloat();
                    mActivity.finish();
                }
            });
        }
    }

    @Override
    public void onPBackPressed() {
    }

    @Override
    public void onPCreate(Activity activity, Bundle savedInstanceState) {
        this.mActivity = activity;

        Intent intent = mActivity.getIntent();
        mUrl = intent.getStringExtra(KEY_URL_EXTRA);
        mTitle = intent.getStringExtra(KEY_TITLE_EXTRA);
        isCanClose = intent.getBooleanExtra(KEY_ISDIALOG_EXTRA, true);
        // Referer and order id are read only for the H5 pay title; on other pages they stay null.
        if (mTitle != null && mTitle.equals(PayPresenter.PAY.H5_WXPAY.visibleName)) {
            mH5PayReferer = intent.getStringExtra(KEY_WXH5PAY_REFERER);
            mH5PayOrderId = intent.getStringExtra(KEY_WXH5PAY_ORDERID);
        }
        // initView reads every field set above, so it must run last.
        initView();
    }

    @Override
    public void onPDestroy() {
        if (mProgress != null)
          mProgress.dismiss();
        // Clearing the static listener drops the reference to the caller once this screen goes
        // away.
        CALL_LISTENER = null;
    }

    @Override
    public boolean onPKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts; repeats from a held key fall through to false.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if (!isCanClose) {
                // Returning true consumes the key so the screen stays open.
                return true;
            }
            if (CALL_LISTENER != null) {
                CALL_LISTENER.onCall(true);
            }
            // Returning false leaves the key unhandled here, so the host's default handling
            // applies.
            return false;
        }
        return false;
    }

    @Override
    public void onPResume() {
        if (PayPresenter.PAY.H5_WXPAY.visibleName.equals(mTitle)) {
            // isPaying is true only if a payment app was launched, so this resume is the return
            // from it.
            if (isPaying) {
                isPaying = false;
                // 重新发送一次查询
                requestPayInfo();
            }
        }
    }

    /**
     * 支付完成后返回应用，调用服务器接口查询订单信息
     *
     */
    public void requestPayInfo() {
        // The order id from the Intent and the stored login token identify the order to the
        // server.
        ReqQueryOrder order = new ReqQueryOrder();
        order.orderId = mH5PayOrderId;
        order.token = LoginSession.getInstance().getToken(mActivity);
        PresenterFactory.createPresenter(QueryOrderTask.class.getName()).setRequest(order).execute(new ApiCallback() {
            @Override
            public void onSuccess(BaseEntity resultObj) {
                if (resultObj != null) {
                    OrderResultEntity result = (OrderResultEntity) resultObj;
                    // Example: status SUCCESS reports onSuccess(1); FAIL and NOTPAY report code
                    // 999; any other status reports code 100 with the raw status as its message.
                    if (result.status.equals("FAIL")) {
                        if (PayPresenter.mOnPayResultListener != null){PayPresenter.mOnPayResultListener.onError(999, "支付失败");}
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT)
                                .show();
                    } else if (result.status.equals("SUCCESS")) {
                        if (PayPresenter.mOnPayResultListener != null){PayPresenter.mOnPayResultListener.onSuccess(1);}
                        Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT)
                                .show();
                    } else if (result.status.equals("NOTPAY")) {
                        if (PayPresenter.mOnPayResultListener != null){PayPresenter.mOnPayResultListener.onError(999, "未支付");}
                        Toast.makeText(mActivity, "支付取消", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        if (PayPresenter.mOnPayResultListener != null){PayPresenter.mOnPayResultListener.onError(100,
                                result.status);}
                        Toast.makeText(mActivity,
                                "交易结束:未成功 状态：" + result.status,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // Whatever the status, and even for a null result that reports nothing, the dialog
                // is closed and the screen finished.
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                mActivity.finish();
            }

            @Override
            public void onFailure(int errorStatus, String errorMsg) {
                // Network failure and error both report code 999 and finish, the same as a FAIL
                // status.
                if (PayPresenter.mOnPayResultListener != null){PayPresenter.mOnPayResultListener.onError(999, "支付失败");}
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                mActivity.finish();
            }

            @Override
            public void onError(String errorMsg) {
                if (PayPresenter.mOnPayResultListener != null){PayPresenter.mOnPayResultListener.onError(999, "支付失败");}
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                mActivity.finish();
            }

            @Override
            public void onComplete() {

            }

        });
    }

    /**
     * mTipTv is found in initView, so this only works after onPCreate; before that mActivity is
     * null and the call is dropped.
     */
    public void setTitle(final String title) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTipTv.setText(title);
                }
            });
        }
    }



    @Override
    public void toOfficialWeb() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // Hands the fixed site address to whatever app handles VIEW intents.
        Uri content_url = Uri.parse("http://www.official-site.example/");
        intent.setData(content_url);
        mActivity.startActivity(intent);
    }

    @Override
    public void toQQ(String qqUrl) {
        // Any launch failure, not only a missing app, is caught and shown as a prompt to check
        // that QQ is installed.
        try {
            Toast.makeText(mActivity, "准备跳转", Toast.LENGTH_SHORT).show();
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
        } catch (Exception e1) {
            e1.printStackTrace();
            Toast.makeText(mActivity, "请检查是否安装QQ", Toast.LENGTH_SHORT).show();
        }
    }
}
