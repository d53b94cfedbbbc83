/*
 * Runs a screen where the user picks one lebi entry from a paged, pull-to-refresh list, or chooses
 * to use none, and hands the choice back to the caller as an activity result. onPCreate reads the
 * current id and value from the launching Intent, builds the views, puts a ListView inside the
 * custom SwipeRefreshLayout, and requests the first page. Each response reaches the four-argument
 * prepareLebi, which replaces or appends adapter rows and moves mStartIndex to the row count for
 * the next page. The back button, the checkbox and a row click each call backForResult and then
 * finish the activity.
 */
package com.ad1717.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ad1717.sdk.adapter.LebiSelectAdapter;
import com.ad1717.sdk.LoginSession;
import com.ad1717.sdk.custom.SwipeRefreshLayout;
import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.entity.LebiEntity;
import com.ad1717.sdk.mvp.Iface.IBaseView;
import com.ad1717.sdk.mvp.Iface.ILebiSelectPresenter;
import com.ad1717.sdk.mvp.PresenterFactory;
import com.ad1717.sdk.mvp.presenter2.LebiListTask;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqLebiList;
import com.ad1717.sdk.util.DensityUtil;
import com.ad1717.sdk.util.MResource;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class LebiPresenter implements SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, ILebiSelectPresenter {

    /**
     * Item count reported by the latest successful response. It stays 0 until one arrives, and
     * onLoad only stops paging when it is above 0.
     */
    private int total;
    /**
     * The id and value the caller passed in. They are sent back unchanged when the checkbox is
     * unchecked and no row was selected.
     */
    private int mCurrentLebiId;
    private int mCurrentLebiValue;
    private ListView mLebisLv;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Offset for the next page. It is set to the adapter's row count after each response and reset
     * to 0 on refresh.
     */
    private int mStartIndex = 0;
    private LebiSelectAdapter mLebiAdapter = null;
    IBaseView mActivityBaseView;
    Activity mActivity;
    /**
     * Keys for the result extras. The id and value keys are also the ones read from the incoming
     * Intent.
     */
    public static final String EXTRA_LEBI_NOUSE = "isCheck";
    public static final String EXTRA_LEBI_ID = "lebi_id";
    public static final String EXTRA_LEBI_VALUE = "lebi_value";
    CheckBox mCbIsUseLebi;


    @Override
    public void onLoad() {
        // With total 20 and 20 rows loaded, paging stops with a toast. A total of 0 never blocks,
        // so another request is sent.
        if (total > 0 && mLebiAdapter.getCount() == total) {
            mActivityBaseView.showToast("没有更多了!");
            mSwipeLayout.setLoading(false);
            return;
        }
        prepareLebi(false, mStartIndex);
    }

    @Override
    public void onRefresh() {
        mStartIndex = 0;
        prepareLebi(true, mStartIndex);
    }

    @Override
    public void onPBackPressed() {
    }

    @Override
    public void onPCreate(IBaseView baseView, Bundle savedInstanceState) {
        this.mActivityBaseView = baseView;
        // The cast requires the view to be an Activity, otherwise it throws ClassCastException.
        this.mActivity= (Activity) mActivityBaseView;
        Intent intent = mActivity.getIntent();
        mCurrentLebiId = intent.getIntExtra(EXTRA_LEBI_ID, 0);
        mCurrentLebiValue = intent.getIntExtra(EXTRA_LEBI_VALUE, 0);

        initView();
        initListView();
        // The order matters. Click handlers created in initListView use the checkbox from
        // initView, and the request callbacks need mSwipeLayout and mLebiAdapter from
        // initListView.
        prepareLebi(true, mStartIndex);
    }

    @Override
    public void onPDestroy() {
    }

    private void initView() {
        mCbIsUseLebi = (CheckBox) mActivity.findViewById(MResource.getIdByName(mActivity, "id", "leyou_id_lebiselect_cb_uselebi"));
        mCbIsUseLebi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                backForResult();
                mActivity.finish();
            }
        });
        // Id 0, which is also the default when the extra is absent, means no lebi is in use, so
        // the checkbox starts checked.
        if (mCurrentLebiId == 0) {
            mCbIsUseLebi.setChecked(true);
        }

        ImageView iv_back = (ImageView) mActivity.findViewById(MResource.getIdByName(mActivity, "id", "leyou_id_lebiselect_iv_back"));
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backForResult();
                mActivity.finish();
            }
        });
        ImageView iv_desc = (ImageView) mActivity.findViewById(MResource.getIdByName(mActivity, "id", "leyou_id_lebiselect_iv_desc"));
        // throttleFirst ignores further taps for one second after the first, so a quick double tap
        // opens the description screen once.
        RxView.clicks(iv_desc)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        Intent intent = new Intent();
                        intent.setClassName(mActivity, "com.ad1717.sdk.ui.PTBDescribeActivity");
                        mActivity.startActivity(intent);
                    }
                });
    }

    /**
     * 返回选择结果
     */
    final void backForResult() {
        Intent intent = new Intent();
        // The checked flag is always sent. The id and value are added only when the box is
        // unchecked, and fall back to the incoming ones when the adapter has no selected entity.
        intent.putExtra(EXTRA_LEBI_NOUSE, mCbIsUseLebi.isChecked());
        if (!mCbIsUseLebi.isChecked()) {
            LebiEntity selectedEntity = mLebiAdapter.getSelectedEntity();
            intent.putExtra(EXTRA_LEBI_ID, (selectedEntity != null) ? selectedEntity.lebiId : mCurrentLebiId);
            intent.putExtra(EXTRA_LEBI_VALUE, (selectedEntity != null) ? selectedEntity.lebiValue : String.valueOf(mCurrentLebiValue));
        }
        mActivity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        LinearLayout linearLayout = (LinearLayout) mActivity.findViewById(MResource.getIdByName(mActivity, "id", "leyou_id_lebiselect_layout"));

        ViewGroup.LayoutParams swipeLy = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The list gets a fixed height of 450dp converted to pixels, not the full swipe layout
        // height.
        AbsListView.LayoutParams mlayoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mActivity, 450.0F));
        mLebisLv = new ListView(mActivity);
        mLebisLv.setLayoutParams(mlayoutParams);
        mLebisLv.setSelector(MResource.getIdByName(mActivity, "color", "leyou_color_transparent"));
        mLebisLv.setVerticalScrollBarEnabled(false);
        mLebisLv.setHorizontalScrollBarEnabled(false);

        Drawable drawable;
        // The two-argument getDrawable overload, with a null theme, is used only above LOLLIPOP.
        // On older versions the one-argument call is used.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            drawable = mActivity.getResources().getDrawable(
                    MResource.getIdByName(mActivity, "color", "leyou_color_transparent"));
        } else {
            drawable = mActivity.getResources().getDrawable(
                    MResource.getIdByName(mActivity, "color", "leyou_color_transparent"), null);
        }
        mLebisLv.setDivider(drawable);
        mLebisLv.setPadding(DensityUtil.dip2px(mActivity, 10.0F), DensityUtil.dip2px(mActivity, 10.0F), DensityUtil.dip2px(mActivity, 10.0F), DensityUtil.dip2px(mActivity, 10.0F));

        mSwipeLayout = new SwipeRefreshLayout(mActivity);
        mSwipeLayout.setLayoutParams(swipeLy);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadListener(this);
        // BOTH turns on both pull-down refresh (onRefresh) and pull-up loading (onLoad).
        mSwipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        mSwipeLayout.setLoadNoFull(true);
        mSwipeLayout.addView(mLebisLv);
        mSwipeLayout.setColor(MResource.getIdByName(mActivity, "color", "holo_blue_bright"),
                MResource.getIdByName(mActivity, "color", "holo_green_light"),
                MResource.getIdByName(mActivity, "color", "holo_orange_light"),
                MResource.getIdByName(mActivity, "color", "holo_orange_light"));
        linearLayout.addView(mSwipeLayout);
        mLebisLv.setDividerHeight(DensityUtil.dip2px(mActivity, 8.0F));
        // A row click unchecks the checkbox first, so backForResult includes the selected row's id
        // and value instead of only the "no use" flag.
        mLebiAdapter = new LebiSelectAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCbIsUseLebi.setChecked(false);
                backForResult();
                mActivity.finish();
            }
        });
        // Passes the incoming id to the adapter as its selected id.
        mLebiAdapter.setSelectedId(mActivity.getIntent()
                .getIntExtra(EXTRA_LEBI_ID, 0));
        mLebisLv.setAdapter(mLebiAdapter);
        // The loading indicator stays up until onComplete of the first request hides it.
        mActivityBaseView.showLoading();
    }

    /**
     * 准备数据
     */
    private void prepareLebi(final boolean isRefresh, final int index) {

        final ReqLebiList request = new ReqLebiList();
        request.token = LoginSession.getInstance().getToken(mActivity);
        // A refresh always asks for index 0. A load asks from the caller's index, which is
        // mStartIndex.
        request.index = isRefresh ? 0 : index;
        PresenterFactory.createPresenter(LebiListTask.class.getName()).setRequest(request).execute(new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(BaseEntity rEntity) {

                // The unchecked cast assumes the response data holds a list of LebiEntity.
                ArrayList<LebiEntity> items = (ArrayList<LebiEntity>) rEntity.data;
                prepareLebi(isRefresh,rEntity.total,rEntity.offset,items);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures are handled like errors: the matching spinner stops and the message is
                // shown as a toast.
                onError(msg);
            }

            @Override
            public void onError(String msg) {
                if (isRefresh) {
                    mSwipeLayout.setRefreshing(false);
                } else {
                    mSwipeLayout.setLoading(false);
                }
                mActivityBaseView.showToast(msg);
            }

            @Override
            public void onComplete() {
                // Runs after each request, so the loading indicator is hidden after the first page
                // as well as later ones.
                mActivityBaseView.hideLoading();
            }
        });
    }



    /**
     * Applies one page of results to the list and updates the paging state.
     */
    final void prepareLebi(boolean isRefresh,int dataTotal,int offset,ArrayList<LebiEntity> items){

        // Stops whichever indicator started this request: the refresh spinner for a refresh, the
        // loading footer for a load.
        if (isRefresh) {
            mSwipeLayout.setRefreshing(false);
        } else {
            mSwipeLayout.setLoading(false);
        }
        // Rows are appended only when loading more onto an existing list. A refresh, or a load
        // into an empty adapter, replaces all rows.
        if (mLebiAdapter.getCount() != 0 && !isRefresh) {
            mLebiAdapter.addItems(items);
        } else {
            mLebiAdapter.setItems(items);
        }
        // For example, a first page of 10 rows sets mStartIndex to 10, so the next load requests
        // index 10, and appending 10 more moves it to 20. An empty result leaves the old offset in
        // place.
        if (mLebiAdapter.getCount() > 0) {
            mStartIndex = mLebiAdapter.getCount();
        }
        mLebiAdapter.notifyDataSetChanged();
        // Stored after the adapter update, for onLoad to compare against the row count on the next
        // pull-up.
        total = dataTotal;
    }
}
