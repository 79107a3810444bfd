/*
 * Sets the last-updated label of a PullToRefreshListView's pull-down header to the current date
 * and time, abbreviated and formatted for the device locale by DateUtils.
 * getLoadingLayoutProxy(true, false) selects only the start layout, so the pull-up footer keeps
 * its label.
 */
package com.mitevex.feichuguo.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshKistViewMode {

    public static void setPullToRefreshListViewMode(Context context, PullToRefreshListView mPullRefreshListView) {
        //设置下拉刷新显示时间
        ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
        // 更新标签
        String label = DateUtils.formatDateTime(
                context,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        startLabels.setLastUpdatedLabel(label);

    }

}
