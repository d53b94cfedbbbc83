/*
 * Shows a draggable floating icon over other apps through the WindowManager, held as one shared
 * instance created with the application context. Creation builds the overlay hidden and attached,
 * and showFloat, hideFloat and removeFloat then toggle or detach it. Touches on the icon drag it,
 * a short tap opens the user-center web page with the login token, and a press longer than 100 ms
 * is treated as a drag and consumes the tap. Every interaction restarts an 8-second handler timer
 * that snaps the icon to the right edge and swaps in the idle drawable.
 */
package com.ad1717.sdk.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ad1717.sdk.LoginSession;
import com.ad1717.sdk.WebLauncher;
import com.ad1717.sdk.util.Constants;
import com.ad1717.sdk.util.MResource;
import com.ad1717.sdk.util.MgLog;
import com.ad1717.sdk.util.ScreenUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public class FloatView {

    /**
     * What the handler's delayed message carries; resetTime keeps at most one of these pending.
     */
    private final int MSG_STICK_TO_EDGE = 1;
    /**
     * Screen size in pixels, read once at creation and used by the drag and snap math.
     */
    int mWidth;
    int mHeight;
    int mStatusHeight;
    Context mContext;
    RelativeLayout mFloatLayout;
    WindowManager mWindowManager;
    WindowManager.LayoutParams wmParams;
    ImageView mFloatView;
    /**
     * The shared instance; removeFloat clears it so the next getInstance call builds a new
     * overlay.
     */
    private static FloatView instance = null;
    //记录是拖拽还是点击事件
    long mStartTime = 0;
    long mEndTime = 0;
    /**
     * Returned from the icon's touch listener, so true on ACTION_UP consumes the event and the
     * click subscriber never sees that tap.
     */
    boolean isInterceptClick = false;
    /**
     * Only consulted on API 23 to 25; showFloat refreshes it from Settings.canDrawOverlays on API
     * 24 and 25 while logged in.
     */
    public static boolean isOverlayGranted = false;

    /**
     * The application context is kept so the long-lived instance and its window do not hold an
     * Activity.
     */
    private FloatView(Context context) {
        init(context.getApplicationContext());
    }

    protected void init(Context context) {
        mContext = context;
        createFloatView();
    }

    private void createFloatView() {
        // On API 23 to 25 without overlay permission nothing is built and mFloatLayout stays null,
        // so showFloat and hideFloat do nothing until a later showFloat recreates it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                && !isOverlayGranted) {
            // When reached from showFloat this drops the shared instance; from the constructor,
            // the assignment in getInstance overwrites it right after.
            instance = null;

        } else {
            wmParams = new WindowManager.LayoutParams();
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // 设置window type
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            wmParams.format = PixelFormat.RGBA_8888; //设置图片格式，效果为背景透明
            // 设置Window flag
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            //靠右垂直居中
            wmParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            //获取屏幕宽高
            mWidth = ScreenUtil.getScreenWidth(mContext);
            mHeight = ScreenUtil.getScreenHeight(mContext);
            //获取状态栏高度
            mStatusHeight = getStatusHeight(mContext);
            // With RIGHT | CENTER_VERTICAL gravity, x is the distance from the right edge and y
            // the offset from the vertical middle, so 0,0 starts the icon at the right middle.
            wmParams.x = 0;
            wmParams.y = 0;

            //设置悬浮窗口长宽数据
            wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            LayoutInflater inflater = LayoutInflater.from(mContext);
            //获取悬浮窗口
            mFloatLayout = (RelativeLayout) inflater.inflate(MResource.getIdByName(mContext, "layout",
                    "ad1717_layout_view_float"), null);
            // 点击悬浮窗外部时切换图标并重新计时
            mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
                // Outside touches arrive because of FLAG_WATCH_OUTSIDE_TOUCH; returning false
                // leaves them unconsumed while the icon switches to the idle drawable and the
                // timer restarts.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    System.out.print("onTouch ");
                    if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
                        mFloatView.setImageResource(MResource.getIdByName(mContext, "drawable",
                                "ad1717_image_float_other"));
                        resetTime();
                    }
                    return false;
                }
            });
            // Added to the window hidden, so the overlay exists but is invisible until showFloat.
            mFloatLayout.setVisibility(View.GONE);
            mWindowManager.addView(mFloatLayout, wmParams);
            // Wires the icon's listeners, and resetTime then schedules the first snap to the edge.
            init();
            resetTime();
        }
    }

    /**
     * 单例创建Float
     */
    public synchronized static FloatView getInstance(Context context) {
        // Synchronized so concurrent first calls create a single instance; the context only
        // matters on that first call.
        if (null == instance) {
            instance = new FloatView(context);
        }
        return instance;
    }

    /**
     * 使用反射获取状态栏高度
     */
    private int getStatusHeight(Context context) {
        // Returns -1 when the reflective lookup fails; the value is only used in log output.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources()
                    .getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 描述：初始化控件.
     */
    private void init() {
        mFloatView = (ImageView) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id",
                "leyou_id_float_iv_float"));
        // Measuring with UNSPECIFIED specs gives getMeasuredWidth a value before any layout pass,
        // which the drag math needs.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // throttleFirst accepts one click and drops the rest for one second, so a quick double tap
        // opens the user-center page once; the token is URL-encoded and appended to
        // Constants.WEB_USER.
        RxView.clicks(mFloatView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        WebLauncher.openFloatWeb(true, Constants.WEB_USER +
                                URLEncoder.encode(LoginSession.getInstance().getToken(mContext)), "用户中心",
                                mContext);
                    }
                });
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isInterceptClick = false;
                        mStartTime = System.currentTimeMillis();
                        // The pending edge snap is cancelled so the icon is not moved away while
                        // the finger is down, and the normal drawable is restored.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.removeMessages(MSG_STICK_TO_EDGE);
                                mFloatView.setImageResource(MResource.getIdByName(mContext, "drawable",
                                        "ad1717_image_float_normal"));
                            }
                        });
                        MgLog.msg("Down wmparams" + ".y =" + wmParams.y + "...sheight =" + mStatusHeight / 2 +
                                "...mHeight =" + mHeight / 2);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        wmParams.alpha = 10;
                        // x counts from the right edge, so centring the icon on the finger gives
                        // for example mWidth 1080, rawX 900 and width 100: 1080 - 900 - 50 = 130.
                        wmParams.x = mWidth - (int) event.getRawX() - mFloatView.getMeasuredWidth() / 2;
                        // y is an offset from the screen middle, so rawY 400 on a 1920-pixel
                        // screen gives 400 - 960 = -560.
                        wmParams.y = (int) event.getRawY() - mHeight / 2;
                        //刷新
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        MgLog.msg("Move wmparams" + ".y =" + wmParams.y);
                        break;
                    case MotionEvent.ACTION_UP:
                        mEndTime = System.currentTimeMillis();
                        //区分拖拽和点击事件
                        if ((mEndTime - mStartTime) > 100) {
                            isInterceptClick = true;
                        }

                        // Unless the finger is within half an icon width of the right edge, the
                        // icon snaps back to the right edge; for example rawX 500 with width 100
                        // gives 550 < 1080, so x becomes 0.
                        if ((int) event.getRawX() + mFloatView.getMeasuredWidth() / 2 < mWidth) {
                            wmParams.x = 0;
                            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        }
                        MgLog.msg("Up wmparams" + ".y =" + wmParams.y);
                        // Releasing starts a fresh 8-second countdown to the idle state.
                        resetTime();
                        break;
                }
                return isInterceptClick;
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs FloatView, and as
     * a field initializer it exists before the constructor body calls resetTime.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_STICK_TO_EDGE:
                    // A message can still be pending after removeFloat nulls the layout, and this
                    // check skips it then.
                    if (null != mWindowManager && null != mFloatLayout) {
                        //定时贴边并切换图标
                        wmParams.x = 0;
                        mFloatView.setImageResource(MResource.getIdByName(mContext, "drawable",
                                "ad1717_image_float_other"));
                        wmParams.alpha = 90;
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                    }
                    break;
            }
        }
    };

    /**
     * Removing first means each call pushes the snap 8000 ms after the latest interaction instead
     * of stacking timers.
     */
    final void resetTime() {
        handler.removeMessages(MSG_STICK_TO_EDGE);
        Message msg = handler.obtainMessage(MSG_STICK_TO_EDGE);
        handler.sendMessageDelayed(msg, 8000);
    }

    /**
     * Detaches the overlay and clears both the layout and the shared instance, so a later
     * getInstance builds everything again.
     */
    public void removeFloat() {
        if (null != mFloatLayout) {
            mFloatLayout.setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            if (null != mWindowManager && null != mFloatLayout) {
                mWindowManager.removeView(mFloatLayout);
            }
        } else {
            if (null != mFloatLayout) {
                mWindowManager.removeView(mFloatLayout);
            }
        }
        mFloatLayout = null;
        instance = null;
    }

    /**
     * On API 24 and 25 for a logged-in user, the permission is re-read and a missing layout is
     * rebuilt; on other levels a null layout stays null.
     */
    public void showFloat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                && LoginSession.getInstance().isLoggedIn()) {
            isOverlayGranted = Settings.canDrawOverlays(mContext);
            if (null == mFloatLayout) {
                createFloatView();
            }
        }

        if (null != mFloatLayout && View.VISIBLE != mFloatLayout.getVisibility()) {
            mFloatLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * SDK 页面关闭时: 仍登录 (已保存 token) 则重新显示悬浮窗; 注销后不再创建
     */
    public static void showIfLoggedIn(Context context) {
        // Requires both the logged-in flag and a non-empty stored token before creating or showing
        // the overlay.
        if (LoginSession.getInstance().isLoggedIn() && !TextUtils.isEmpty(LoginSession.getInstance().getToken(context))) {
            getInstance(context).showFloat();
        }
    }

    /**
     * Keeps the view attached to the window, so a later showFloat only has to make it visible.
     */
    public void hideFloat() {
        if (null != mFloatLayout) {
            mFloatLayout.setVisibility(View.GONE);
        }
    }


}
