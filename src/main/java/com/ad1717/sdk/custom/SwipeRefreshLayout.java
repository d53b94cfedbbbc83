/*
 * Adds load-more to the support SwipeRefreshLayout when its child is a list. The layout listens to
 * the list's scrolling. When the list reaches its bottom, mode is BOTH, a load listener is set and
 * nothing is loading or refreshing, it marks itself loading, shows the spinner and calls onLoad.
 * mLoading stays true until the caller calls setLoading(false), so one scroll to the end triggers
 * at most one load.
 */
package com.ad1717.sdk.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * 下拉刷新, Mode.BOTH 时再加上拉到底加载更多 (子 View 为 ListView)
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public enum Mode {
        BOTH // 下拉刷新 + 上拉加载; 未设置时只有下拉刷新
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener mOnLoadListener;
    private Mode mMode;
    private boolean mLoading;
    private boolean mLoadNoFull;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only list children get the scroll listener. Setting it replaces any listener the list
        // already had, and a listener set on the list later turns load-more off.
        if (child instanceof AbsListView) {
            ((AbsListView) child).setOnScrollListener(this);
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * true: 列表不满一屏时也加载更多
     */
    public void setLoadNoFull(boolean loadNoFull) {
        mLoadNoFull = loadNoFull;
    }

    /**
     * 加载中显示刷新圈
     */
    public void setLoading(boolean loading) {
        // setLoading(false) also clears a pull-to-refresh spinner, because both use the same
        // setRefreshing flag.
        mLoading = loading;
        setRefreshing(loading);
    }

    /**
     * 刷新圈的颜色 (颜色资源 id)
     */
    public void setColor(int... colorResIds) {
        setColorSchemeResources(colorResIds);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount > 0 keeps an empty list from counting as "at the end".
        boolean atEnd = totalItemCount > 0 && !view.canScrollVertically(1);
        // Despite the name, this is true whenever the list cannot scroll up. For a list at its end
        // that is true only when all items fit on screen.
        boolean notFull = !view.canScrollVertically(-1);
        // Case trace: a short list that fits one screen gives atEnd and notFull both true, so it
        // loads only if mLoadNoFull. A long list scrolled to the bottom gives notFull false, so it
        // loads regardless.
        if (atEnd && (mLoadNoFull || !notFull) && mMode == Mode.BOTH && mOnLoadListener != null && !mLoading && !isRefreshing()) {
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }
}
