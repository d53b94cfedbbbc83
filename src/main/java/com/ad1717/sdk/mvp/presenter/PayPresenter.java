/*
 * Runs a payment screen: on creation it fetches the user's default coin (乐豆) entry and then the
 * list of payment methods, fills a ReqPay from the launching Intent's extras, registers a
 * broadcast receiver for payment results, wires the views and starts the Ipaynow plugin. The user
 * can pick a coin deduction in a separate selector activity and a payment method in a grid.
 * computeResultPrice keeps the amount left to pay, and preparePayParam turns the deduction and the
 * choice into a paytype string. pay posts the order and, depending on paytype, hands off to
 * Alipay, the Ipaynow plugin, a WeChat payment plugin APK or an H5 page. The checked method lives
 * in the static PAY enum, so selection state is shared, and results go to the static
 * mOnPayResultListener.
 */
package com.ad1717.sdk.mvp.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad1717.sdk.LoginSession;
import com.ad1717.sdk.PayResultReceiver;
import com.ad1717.sdk.WebLauncher;
import com.ad1717.sdk.adapter.PayTypeAdapter;
import com.ad1717.sdk.dialog.LoadingDialog;
import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.entity.LebiEntity;
import com.ad1717.sdk.entity.PayEntity;
import com.ad1717.sdk.entity.PayTypeEntity;
import com.ad1717.sdk.entity.WXbean;
import com.ad1717.sdk.listener.OnPayResultListenter;
import com.ad1717.sdk.mvp.Iface.IIPayBaseView;
import com.ad1717.sdk.mvp.Iface.IPayPresenter;
import com.ad1717.sdk.mvp.MvpPresenter;
import com.ad1717.sdk.mvp.PresenterFactory;
import com.ad1717.sdk.mvp.presenter2.AlipayTask;
import com.ad1717.sdk.mvp.presenter2.DefaultLebiTask;
import com.ad1717.sdk.mvp.presenter2.PaymentTask;
import com.ad1717.sdk.mvp.presenter2.GetPayTypesTask;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqGetPayType;
import com.ad1717.sdk.service.net.req.ReqPay;
import com.ad1717.sdk.service.net.req.ReqToken;
import com.ad1717.sdk.ui.FloatView;
import com.ad1717.sdk.util.DeviceInfo;
import com.ad1717.sdk.util.MResource;
import com.ad1717.sdk.util.MgLog;
import com.ad1717.sdk.util.PayUtil;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Presenter for the payment activity; it also implements ReceivePayResult so that GetMessage can
 * register it as the Ipaynow plugin's result receiver, which delivers results to
 * onIpaynowTransResult.
 */
public class PayPresenter extends MvpPresenter implements IPayPresenter,ReceivePayResult{
    IIPayBaseView mActivityIBaseView;
    /**
     * Intent extra keys read in onPCreate to fill mReq; money is read as an int defaulting to 0,
     * the rest as strings that stay null when absent.
     */
    public static final String TAG_CHARGE_MONEY = "charge_money";
    public static final String TAG_CHARGE_ROLEID = "charge_roleid";
    public static final String TAG_CHARGE_SERVERID = "charge_serverid";
    public static final String TAG_CHARGE_ROLENAME = "charge_rolename";
    public static final String TAG_CHARGE_ROLELEVEL = "charge_rolelevel";
    public static final String TAG_CHARGE_PRODUCTNAME = "charge_productname";
    public static final String TAG_CHARGE_ATTACH = "charge_attach";

    /**
     * Created lazily by showProgressDialog and dismissed in GetMessage.onPostExecute.
     */
    private IpaynowLoading mLoadingDialog;
    private IpaynowPlugin mIpaynowplugin;

    /**
     * Static, so every instance shares it and it outlives the activity; each result path checks it
     * for null before calling it.
     */
    public static OnPayResultListenter mOnPayResultListener;
    private PayResultReceiver mPayReceiver;

    Activity mActivity;
    private TextView mResultTv; //显示结果
    private PayTypeAdapter mAdapter; //支付类型
    ReqPay mReq; //充值参数

    private View mPTBView;

    private GridView mPaytypeGv;
    private TextView mLebiTv;

    /**
     * Coin deduction in whole units, set from the default entry in prepareLebi or from the
     * selector result, and subtracted from mReq.money in computeResultPrice.
     */
    int mCurrentLebiValue = 0; //当前乐币值

    /**
     * Suffix appended to every coin value shown in mLebiTv.
     */
    private String mUnit = "个乐豆";

    /**
     * Amount still to pay after the deduction, clamped at 0 in coin mode; validPay and
     * preparePayParam branch on whether it is above 0.
     */
    private int mResultPrice = 0;

    /**
     * Id of the chosen coin entry, sent to the server as mc_id and passed to the selector
     * activity.
     */
    int mCurrentLebiId = 0;

    /**
     * Request code used to start the coin selector; onPActivityResult does not compare against it.
     */
    int mActivityRequestCode = 10001;


    /**
     * Set true once the server's type list contains "ptb"; it switches computeResultPrice and
     * preparePayParam into coin-deduction mode and nothing in this class sets it back to false.
     */
    private boolean isSupportPtb = false;

    /**
     * Payment types keyed by the server's payType string. The amount and isCheck fields are
     * mutable fields of enum constants, so the checked state is shared by every PayPresenter and
     * persists between screens unless resetCheck is called.
     */
    public enum PAY {
        WXPAY("wxpay", 0d, false, "ad1717_image_wxpay", "微信支付"),
        IPAY_WXPAY("ipaywxpay", 0d, false, "ad1717_image_wxpay", "ipay微信支付"),
        WFT_WXPAY("swiftwxpay", 0d, false, "ad1717_image_wxpay", "威福通微信支付"),
        H5_WXPAY("wxpay-h5", 0d, false, "ad1717_image_wxpay", "微信H5支付"),
        ALIPAY("zfb", 0d, false, "ad1717_image_alipay", "支付宝");

        public String name;
        public String iconName;
        public String visibleName;
        public double amount;
        public boolean isCheck;
        public String msg;

        PAY(String name, double amount, boolean isCheck, String iconName, String visibleName) {
            this.name = name;
            this.amount = amount;
            this.isCheck = isCheck;
            this.iconName = iconName;
            this.visibleName = visibleName;
        }

        /**
         * Linear scan returning the matching constant's display name, or an empty string when no
         * constant has that name.
         */
        public static String getVisibleName(String name) {
            String visibleName = "";
            for (PAY p : values()) {
                if (p.name.equals(name)) {
                    visibleName =p.visibleName;
                }
            }
            return visibleName;
        }
        public static String getIconName(String name) {
            String iconName = "";
            for (PAY p : values()) {
                if (p.name.equals(name)) {
                    iconName = p.iconName;
                }
            }
            return iconName;
        }

        /**
         * Stops at the first match; an unknown name gives 0.
         */
        public static double getAmount(String name) {
            double amount = 0;
            for (PAY p : values()) {
                if (p.name.equals(name)) {
                    amount = p.amount;
                    break;
                }
            }
            return amount;
        }
        public static void setAmount(String name,double desprice) {
            for (PAY p : PAY.values()) {
                if (p.name.equals(name)) {
                    p.amount = desprice;
                }
            }
        }
        /**
         * Returns the amount of the first checked constant in declaration order, or 0 when nothing
         * is checked.
         */
        public static double getCurrentAmount() {
            double d = 0;
            for (PAY p : values()) {
                if (p.isCheck) {
                    d = p.amount;
                    break;
                }
            }

            return d;
        }


        /**
         * Makes itemName the single checked type by clearing every other constant; an unknown name
         * leaves all of them unchecked.
         */
        public static void setIsCheck(String itemName) {
            for (PAY p : PAY.values()) {
                if (p.name.equals(itemName)) {
                    p.isCheck = true;
                } else {
                    p.isCheck = false;
                }
            }
        }

        public static boolean getIsCheck(String itemName) {
            boolean b = false;
            for (PAY p : PAY.values()) {
                if (p.name.equals(itemName)) {
                    b = p.isCheck;
                }
            }
            return b;
        }

        public static void resetCheck() {

            for (PAY p : PAY.values()) {
                p.isCheck = false;
            }
        }

        /**
         * Returns the checked type's server name or an empty string when none is checked; validPay
         * reads the empty string as no method chosen.
         */
        public static String getCheckPay() {
            String pay = "";
            for (PAY p : PAY.values()) {
                if (p.isCheck) {
                    pay = p.name;
                    break;
                }
            }
            return pay;
        }
    }

    /**
     * Order id from the last successful pay response, handed to the H5 page in startWxpayH5.
     */
    String mOrderId;
    @Override
    public void onPCreate(IIPayBaseView activityIBaseView, Bundle b) {
        // The view must be an Activity or this cast throws; the activity is used for views,
        // intents, the receiver and finishing.
        mActivity = (Activity) activityIBaseView;
        this.mActivityIBaseView = activityIBaseView;
        FloatView.getInstance(mActivity).hideFloat(); //打开支付页面就隐藏悬浮窗
        //1.获取乐豆与支付方式
        requestPayInfo();
        //2.为充值参数赋值
        mReq = new ReqPay();
        // requestPayInfo above only starts an asynchronous request; its callbacks end in
        // computeResultPrice, which reads mReq and mResultTv, so they rely on this method having
        // filled mReq and run initView.
        mReq.token = LoginSession.getInstance().getToken(mActivity);
        // A missing money extra gives 0, which makes the shown amount to pay 0.
        mReq.money = mActivity.getIntent().getIntExtra(TAG_CHARGE_MONEY, 0);
        mReq.roleId = mActivity.getIntent().getStringExtra(TAG_CHARGE_ROLEID);
        mReq.roleName = mActivity.getIntent().getStringExtra(TAG_CHARGE_ROLENAME);
        mReq.roleLevel = mActivity.getIntent().getStringExtra(TAG_CHARGE_ROLELEVEL);
        mReq.productname = mActivity.getIntent().getStringExtra(TAG_CHARGE_PRODUCTNAME);
        mReq.serverId = mActivity.getIntent().getStringExtra(TAG_CHARGE_SERVERID);
        mReq.attach = mActivity.getIntent().getStringExtra(TAG_CHARGE_ATTACH);
        //3.注册支付回调
        registerPayCallback();
        //4.初始化view
        initView();
        //5.初始化ipay
        initIpay();
    }

    private void initIpay() {
        mIpaynowplugin = IpaynowPlugin.getInstance().init(mActivity);
        mIpaynowplugin.unCkeckEnvironment();//不校验运行环境
    }

    private void initView() {
        mAdapter = new PayTypeAdapter();

        // Ids are looked up by resource name through MResource, so the layout must define each of
        // these names or findViewById returns null.
        ImageView ivClose = (ImageView) mActivity.findViewById(MResource.getIdByName(mActivity, "id", "leyou_id_pay_iv_close"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports a cancel with code 0 to the caller before finishing the screen.
                if (mOnPayResultListener != null) {
                    mOnPayResultListener.onError(0, "支付取消");
                }
                mActivity.finish();
            }
        });

        mPTBView = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "leyou_id_pay_view_ptb")); //乐豆布局
        mPaytypeGv = (GridView) mActivity.findViewById(MResource.getIdByName(mActivity, "id", "leyou_id_pay_gv_paytype"));
        mPaytypeGv.setAdapter(mAdapter);

        TextView mAccountTv = (TextView) mActivity.findViewById(MResource.getIdByName(mActivity, "id", "leyou_id_pay_tv_chargeaccount"));
        TextView mMoneyTv = (TextView) mActivity.findViewById(MResource.getIdByName(mActivity, "id", "leyou_id_pay_tv_chargemoney"));
        // mlebiEntryTv and mLebiTv resolve the same id, so one text view both shows the coin value
        // and opens the selector when tapped.
        TextView mlebiEntryTv = (TextView) mActivity.findViewById(MResource.getIdByName(mActivity, "id", "leyou_id_pay_tv_lebi"));
        mLebiTv = (TextView) mActivity.findViewById(MResource.getIdByName(mActivity, "id", "leyou_id_pay_tv_lebi"));
        mResultTv = (TextView) mActivity.findViewById(MResource.getIdByName(mActivity, "id", "leyou_id_pay_tv_resultpay"));
        Button btn = (Button) mActivity.findViewById(MResource.getIdByName(mActivity, "id", "leyou_id_pay_btn_pay"));

        mAccountTv.setText(LoginSession.getInstance().getUsername(mActivity, false));
        mMoneyTv.setText("¥ " + String.valueOf(mReq.money));
        mResultTv.setText("");


        mPaytypeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped type in the shared PAY enum; the adapter redraws to reflect the
                // new check state.
                PAY.setIsCheck(mAdapter.getItem(position).payType);
                mAdapter.notifyDataSetChanged();
            }
        });

        // throttleFirst keeps only the first tap in each one-second window, so a quick double tap
        // opens the selector once; the current id and value go along as extras.
        RxView.clicks(mlebiEntryTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                Intent it = new Intent();
                it.putExtra("lebi_id", mCurrentLebiId);
                it.putExtra("lebi_value", mCurrentLebiValue);
                it.setClassName(mActivity, "com.ad1717.sdk.ui.LebiSelectActivity");
                mActivity.startActivityForResult(it, mActivityRequestCode);
            }
        });

        // Same one-second throttle, so a double tap cannot post two orders; paytype is rebuilt
        // from the current state right before each pay call.
        RxView.clicks(btn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if(validPay()) {
                    preparePayParam();
                    pay(mActivity, mReq); //调用充值
                }
            }
        });

        // If preparePayType has not run yet, isSupportPtb is false and the shown amount equals
        // mReq.money.
        computeResultPrice();

        // On Android 7.0 and later, storage permissions are requested with request code 0;
        // startWxPay writes the plugin APK to external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                    .MOUNT_UNMOUNT_FILESYSTEMS}, 0);
        }
    }

    /**
     * Reads the selector result for any RESULT_OK, whatever the request code. An isCheck extra
     * that is true or missing clears the deduction and its id.
     */
    @Override
    public void onPActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            boolean b = data.getBooleanExtra("isCheck", true);
            if (b) {
                mCurrentLebiId = 0;
                mCurrentLebiValue = 0;
            } else {
                mCurrentLebiId = data.getIntExtra("lebi_id", 0);
                // The value arrives as a decimal string and is truncated, e.g. "12.9" becomes 12;
                // a missing extra makes parseDouble throw.
                mCurrentLebiValue = (int) Double.parseDouble(data.getStringExtra("lebi_value"));
            }
            mLebiTv.setText(mCurrentLebiValue + mUnit);
            computeResultPrice();
        }
    }
    /**
     * Blocks only when coin mode is on, no method is checked and money remains, e.g. money 30 with
     * 10 coins leaves 20 and needs a method. Without coin mode it passes even with nothing
     * checked.
     */
    final boolean validPay() {
        boolean isvalid = true;
        if (isSupportPtb && TextUtils.isEmpty(PAY.getCheckPay()) && mResultPrice>0) {
            mActivityIBaseView.showToast("乐豆不足，请选择支付方式");
            isvalid = false;
        }
        return isvalid;
    }
    /**
     *  //0.乐豆值>0 & 实际支付=0  只支持乐币 ptb
     1.乐豆值=0 & 实际支付>0    使用所选支付方式
     2.乐豆值>0 & 实际支付>0     mix-xxx
     */
    final void preparePayParam() {
        // With money 30: 30 coins gives result 0 and paytype "ptb"; 0 coins gives the checked type
        // such as "zfb"; 10 coins gives "mix-zfb". When coins and result are both 0, no branch
        // matches and paytype keeps its earlier value.
        if (isSupportPtb) {
            if (mCurrentLebiValue > 0 && mResultPrice == 0) {
                mReq.paytype = "ptb";
            }

            if (mCurrentLebiValue <= 0 && mResultPrice > 0) {
                mReq.paytype = PAY.getCheckPay();
            }

            if (mCurrentLebiValue > 0 && mResultPrice > 0) {
                mReq.paytype = "mix-" + PAY.getCheckPay();
            }
            // mc_id tells the server which coin entry to spend; outside coin mode it is forced to
            // 0.
            mReq.mc_id = mCurrentLebiId;
        } else {
            mReq.mc_id = 0;
            mReq.paytype = PAY.getCheckPay();
        }
    }

    /**
     * In coin mode, e.g. money 30 with 50 coins gives -20, which is clamped to 0; outside coin
     * mode coins are ignored and the full money is due.
     */
    private void computeResultPrice() {
        if (isSupportPtb) {
            mResultPrice = mReq.money - mCurrentLebiValue;
            if (mResultPrice < 0) {
                mResultPrice = 0;
            }
        } else {
            mResultPrice = mReq.money;
        }
        mResultTv.setText("¥ " + String.valueOf(mResultPrice));
    }

    /**
     * Applies the default entry from the balance request. A non-empty value is truncated to int
     * and becomes the deduction along with its id; an empty one shows the previous value but
     * resets the deduction to 0 and leaves mCurrentLebiId unchanged. The price is recomputed later
     * on the pay-type success path.
     */
    final void prepareLebi(LebiEntity lebi) {
        String totalLebi = mCurrentLebiValue + mUnit;

        if (!TextUtils.isEmpty(lebi.lebiValue)) {
            mLebiTv.setText((int)Double.parseDouble(lebi.lebiValue) + mUnit);
            mCurrentLebiValue = (int)Double.parseDouble(lebi.lebiValue);
            mCurrentLebiId = lebi.lebiId;
        } else {
            mLebiTv.setText(totalLebi);
            mCurrentLebiValue = 0;

        }

    }


    /**
     * "ptb" is not offered as a grid option: it is removed from the list and instead turns on coin
     * mode and reveals the coin layout. The price is recomputed because coin mode changes the
     * formula.
     */
    final void preparePayType(ArrayList<PayTypeEntity> list) {
        ArrayList<PayTypeEntity> temps = new ArrayList<PayTypeEntity>();
        for (int i = 0; i < list.size(); i++) {
            if (!"ptb".equals(list.get(i).payType)) {
                temps.add(list.get(i));
            } else {
                isSupportPtb = true;
                mPTBView.setVisibility(View.VISIBLE);
            }
        }
        mAdapter.setItems(temps);
        mAdapter.notifyDataSetChanged();
        computeResultPrice();
    }

    final void getPayType(ReqGetPayType req) {
        // Second of the two chained requests; its onComplete hides the loading shown in
        // requestPayInfo, so the spinner covers both. The response data is cast to a list of
        // PayTypeEntity.
        PresenterFactory.createPresenter(GetPayTypesTask.class.getName()).setRequest(req).execute(new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                ArrayList<PayTypeEntity> list = (ArrayList<PayTypeEntity>) baseEntity.data;
                preparePayType(list);
            }

            @Override
            public void onFailure(int code, String msgError) {
                mActivityIBaseView.showToast(msgError);
            }

            @Override
            public void onError(String error) {
                mActivityIBaseView.showToast(error);
            }

            @Override
            public void onComplete() {
                mActivityIBaseView.hideLoading();
            }
        });
    }

    /**
     * Copies the plugin APK from assets to external storage, launches the plugin with the order
     * data when the installed version matches, and otherwise offers to install it. If the copy
     * fails, the caller gets error 1000.
     */
    final void startWxPay(WXbean wxbean) {

        final String apkPath = Environment.getExternalStorageDirectory() + "/aidoupay/AidouPay.apk";
        boolean isCopy = PayUtil.saveAssetApk(mActivity, apkPath);
        if (isCopy) {
            boolean flag = PayUtil.isInstalledWithVersion(mActivity, PayUtil.payPackageName, apkPath);
            if (flag) {
                PayUtil.launchWxPay(mActivity, PayUtil.payPackageName, wxbean);
            }else{
                // The dialog is built once and reused, so its text and click handlers come from
                // the first call.
                if (mDialog == null) {
                    mDialog = new NoticeDialogPresenter();
                    mDialog.createInstallTip(mActivity, "您尚未安装\"微信支付安全插件\",请安装后再支付,或使用其他方式支付。是否继续",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    File apkFile = new File(Environment.getExternalStorageDirectory() + "/aidoupay/" + "AidouPay.apk");
                                    mDialog.dismiss();
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                                        DeviceInfo.installApk(v.getContext(), apkFile.getAbsolutePath());
                                    } else {
                                        i.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        v.getContext().startActivity(i);
                                    }

                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                }
                            });
                }
                // The loading from pay is hidden so the dialog can be used; the listener is not
                // called here, so the screen stays open for another try.
                mDialog.show();
                mActivityIBaseView.hideLoading();
            }
        } else {
            mActivityIBaseView.showToast("支付调用失败");
            mActivityIBaseView.hideLoading();
            if(mOnPayResultListener != null) {
                mOnPayResultListener.onError(1000,"支付调用失败");
            }
        }
    }

    /**
     * Needs WeChat installed; without it only a toast appears and the screen stays open. Otherwise
     * the H5 URL, referer and mOrderId go to a web page and this activity finishes.
     */
    final void startWxpayH5(String mwebUrl,String title,String referer) {
        mActivityIBaseView.hideLoading();
        if (!PayUtil.isWeChatInstalled(mActivity)) {
            Toast.makeText(mActivity,"微信未安装,请安装后再进行支付", Toast.LENGTH_SHORT).show();
        } else {
            WebLauncher.openPayWeb(true, mwebUrl,title, mActivity,referer,this.mOrderId);
            mActivity.finish();
        }
    }
    NoticeDialogPresenter mDialog;

    /**
     * Success reports 1, closes the view and finishes; failure and error report -999 and finish.
     * onComplete is empty, so each branch hides the loading itself.
     */
    final void startAlipay(String alipaymsg) {
        PresenterFactory.createPresenter(AlipayTask.class.getName()).setParams(alipaymsg).setContext(mActivity).execute(new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                if(mOnPayResultListener != null) {
                    mOnPayResultListener.onSuccess(1);
                }
                mActivityIBaseView.hideLoading();
                mActivityIBaseView.close();
                if(mActivity != null) {
                    mActivity.finish();
                }
            }

            @Override
            public void onFailure(int code, String msgError) {
                if(mOnPayResultListener != null) {
                    mOnPayResultListener.onError(-999,msgError);
                }
                mActivityIBaseView.hideLoading();
                if(mActivity != null) {
                    mActivity.finish();
                }
            }

            @Override
            public void onError(String error) {
                if(mOnPayResultListener != null) {
                    mOnPayResultListener.onError(-999,error);
                }
                mActivityIBaseView.hideLoading();
                if(mActivity != null) {
                    mActivity.finish();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }


    @Override
    public void onPDestroy() {
        unregisterPayCallback();
        detachView();
    }

    @Override
    public void pay(final Context context, final ReqPay param) { //启动支付
        mActivityIBaseView.showLoading();

        PresenterFactory.createPresenter(PaymentTask.class.getName()).setRequest(param).execute(new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {

                PayEntity entity = (PayEntity)baseEntity;
                mOrderId = entity.orderId;

                // payStatus 1 means the server already settled the order; success is reported and
                // the view closed, and the paytype branches below are still evaluated.
                if(entity.payStatus == 1) { //已支付
                    if(mOnPayResultListener != null) {
                        mOnPayResultListener.onSuccess(1);
                    }
                    mActivityIBaseView.showToast("充值成功");
                    mActivityIBaseView.close();
                }

                if (param.paytype.equals("mix-" + PAY.ALIPAY.name) ||
                        param.paytype.equals(PAY.ALIPAY.name)) {
                    startAlipay(entity.alipayParam);
                } else if (
                        param.paytype.equals("mix-" + PAY.IPAY_WXPAY.name) ||
                                param.paytype.equals(PAY.IPAY_WXPAY.name)) {
                    // The general loading is swapped for the plugin-styled dialog, which
                    // GetMessage dismisses before calling the plugin.
                    mActivityIBaseView.hideLoading();
                    showProgressDialog();
                    startIPayNow(param,entity.ipay);
                } else if (
                        param.paytype.equals("mix-" + PAY.WFT_WXPAY.name) ||
                                param.paytype.equals(PAY.WFT_WXPAY.name)) {
                    startWxPay(entity.wft);
                } else if (
                        param.paytype.equals("mix-" + PAY.WXPAY.name) ||
                                param.paytype.equals(PAY.WXPAY.name)
                        ) {
                    //微信支付此处不做处理
                } else if (
                        param.paytype.equals("mix-" + PAY.H5_WXPAY.name) ||
                                param.paytype.equals(PAY.H5_WXPAY.name)
                        ) {
                    // Only a response that carries wxpayh5 data opens the H5 page.
                    if (entity.wxpayh5 != null) {
                        startWxpayH5(entity.wxpayh5.mwebUrl, PAY.H5_WXPAY.visibleName,entity.wxpayh5.referer);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msgError) {
                // Both failure paths show the server text but report code 1000 with a fixed
                // message; the activity stays open so the user can retry.
                mActivityIBaseView.showToast(msgError);
                mActivityIBaseView.hideLoading();
                if(mOnPayResultListener != null) {
                    mOnPayResultListener.onError(1000,"支付调用失败");
                }
            }

            @Override
            public void onError(String error) {
                mActivityIBaseView.showToast(error);
                mActivityIBaseView.hideLoading();
                if(mOnPayResultListener != null) {
                    mOnPayResultListener.onError(1000,"支付调用失败");
                }
            }

            @Override
            public void onComplete() {
                //nothing
            }
        });
    }

    /**
     * Fetches the default coin entry with the session token, then from onComplete requests the pay
     * types with the same token, so the two requests run one after the other.
     */
    public void requestPayInfo() {
        final ReqToken reqtoken = new ReqToken();
        reqtoken.token = LoginSession.getInstance().getToken(mActivity);
        mActivityIBaseView.showLoading();
        PresenterFactory.createPresenter(DefaultLebiTask.class.getName()).setRequest(reqtoken).execute(new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                LebiEntity lebi = (LebiEntity) baseEntity;
                prepareLebi(lebi);
            }

            @Override
            public void onFailure(int code, String msgError) {
                mActivityIBaseView.showToast(msgError);
            }

            @Override
            public void onError(String error) {
                mActivityIBaseView.showToast(error);
            }

            @Override
            public void onComplete() {
                ReqGetPayType req = new ReqGetPayType();
                req.token = reqtoken.token;
                getPayType(req);
            }
        });
    }

    /**
     * Listens for the broadcast action below and maps its results: success reports 1 and closes
     * the view, cancel reports -1, error reports -999; each finishes the activity. It must be
     * unregistered in onPDestroy.
     */
    public void registerPayCallback() {
        mPayReceiver = new PayResultReceiver();
        mActivity.registerReceiver(mPayReceiver, new IntentFilter("aidou.wx.BroadcastRecevier"));
        mPayReceiver.setCallback(new PayResultReceiver.PayCallback() {
            @Override
            public void onSuccess(Context context) {
                if(mOnPayResultListener != null) {
                    mOnPayResultListener.onSuccess(1);
                }
                mActivityIBaseView.hideLoading();
                mActivityIBaseView.close();
                if(mActivity != null) {
                    mActivity.finish();
                }
            }

            @Override
            public void onCancel() {
                if(mOnPayResultListener != null) {
                    mOnPayResultListener.onError(-1,"用户取消充值!");
                }
                mActivityIBaseView.hideLoading();
                if(mActivity != null) {
                    mActivity.finish();
                }
            }

            @Override
            public void onError(String message) {
                if(mOnPayResultListener != null) {
                    mOnPayResultListener.onError(-999,"用户充值失败");
                }
                mActivityIBaseView.hideLoading();
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
    }

    /**
     * The null check covers a destroy that happens before registration.
     */
    public void unregisterPayCallback() {
        if (mPayReceiver != null) {
            mActivity.unregisterReceiver(mPayReceiver);
        }
    }

    /**
     * Lazily wraps the plugin's default loading in LoadingDialog and reuses it;
     * GetMessage.onPostExecute dismisses it, so this must run first.
     */
    public void showProgressDialog() {
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(mIpaynowplugin.getDefaultLoading());
        }
        mLoadingDialog.setLoadingMsg("正在生成订单");
        mLoadingDialog.show();
    }

    @Override
    public void onIpaynowTransResult(ResponseParams responseParams) {
        String respCode = responseParams.respCode;
        String errorCode = responseParams.errorCode;
        String respMsg = responseParams.respMsg;

        StringBuilder payMessage = new StringBuilder();
        if (respCode.equals("00")) {
            if(mOnPayResultListener != null) {
                mOnPayResultListener.onSuccess(1);
            }
            if(mActivityIBaseView != null) {
                mActivityIBaseView.hideLoading();
                mActivityIBaseView.close();
            }

            if(mActivity != null) {
                mActivity.finish();
            }
        } else if (respCode.equals("02")) {
            if(mOnPayResultListener != null) {
                mOnPayResultListener.onError(-1,"交易取消");
            }
            if(mActivityIBaseView != null) {
                mActivityIBaseView.hideLoading();
            }
            if(mActivity != null) {
                mActivity.finish();
            }
        } else if (respCode.equals("01")) {
            payMessage.append("交易失败").append("\n");
            payMessage.append("原因:" + respMsg);
            Toast.makeText(mActivity, payMessage.toString(), Toast.LENGTH_SHORT).show();
            if(mOnPayResultListener != null) {
                mOnPayResultListener.onError(-999,respMsg);
            }
            if(mActivityIBaseView != null) {
                mActivityIBaseView.hideLoading();
            }
            if(mActivity != null) {
                mActivity.finish();
            }
        } else if (respCode.equals("03")) {
            payMessage.append("交易失败").append("\n");
            payMessage.append("原因:" + respMsg);
            Toast.makeText(mActivity, payMessage.toString(), Toast.LENGTH_SHORT).show();
            if(mOnPayResultListener != null) {
                mOnPayResultListener.onError(-999,respMsg);
            }
            if(mActivityIBaseView != null) {
                mActivityIBaseView.hideLoading();
            }
            if(mActivity != null) {
                mActivity.finish();
            }
        } else if (respCode.equals("04")) {
            payMessage.append("交易失败").append("\n");
            payMessage.append("原因:" + respMsg);
            Toast.makeText(mActivity, payMessage.toString(), Toast.LENGTH_SHORT).show();
            if(mOnPayResultListener != null) {
                mOnPayResultListener.onError(-999,respMsg);
            }
            if(mActivityIBaseView != null) {
                mActivityIBaseView.hideLoading();
            }
            if(mActivity != null) {
                mActivity.finish();
            }
        } else {
            // Codes not listed above fall back to a generic message when respMsg is empty.
            payMessage.append("交易失败:其他").append("\n");
            payMessage.append( respMsg);
            Toast.makeText(mActivity, payMessage.toString(), Toast.LENGTH_SHORT).show();
            if(mOnPayResultListener != null) {
                mOnPayResultListener.onError(-999,TextUtils.isEmpty(respMsg) ? "交易失败，未知原因" :respMsg);
            }
            if(mActivityIBaseView != null) {
                mActivityIBaseView.hideLoading();
            }
            if(mActivity != null) {
                mActivity.finish();
            }
        }

    }

    /**
     * Hands ipayMsg to GetMessage, which returns it unchanged from the background thread so that
     * the plugin call happens in onPostExecute on the main thread.
     */
    public void startIPayNow(ReqPay reqpay,String ipayMsg) {
        GetMessage getMessage = new GetMessage();
        getMessage.execute(ipayMsg);
    }
    private class GetMessage extends AsyncTask<String, Integer, String>{
        @Override
        protected String doInBackground(String... params) {
            String info = params[0];
            return info;
        }
        @Override
        protected void onPostExecute(String s) {
            // mLoadingDialog is created in showProgressDialog, which pay calls right before
            // startIPayNow.
            mLoadingDialog.dismiss();
            MgLog.msg(s);
            // This presenter is registered as the receiver before pay starts, so the outcome
            // arrives in onIpaynowTransResult.
            mIpaynowplugin.setCallResultReceiver(PayPresenter.this).pay(s);
        }
    }
}
