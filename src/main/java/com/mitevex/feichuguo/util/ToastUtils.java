/*
 * Shows short or long toasts through MineToast, always using BaseApplication's application
 * context, so callers need no Context of their own, such as the network callbacks in LoginUtil.
 */
package com.mitevex.feichuguo.util;

import android.widget.Toast;

import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.overweioer.MineToast;

public class ToastUtils {

    /**
     * The private constructor means this class is only used through its static methods.
     */
    private ToastUtils() {
    }

    public static void showShort(int resId) {
        MineToast.makeText(BaseApplication.getApplication(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String text) {
        MineToast.makeText(BaseApplication.getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int resId) {
        MineToast.makeText(BaseApplication.getApplication(), resId, Toast.LENGTH_LONG).show();
    }

    public static void showLong(String text) {
        MineToast.makeText(BaseApplication.getApplication(), text, Toast.LENGTH_LONG).show();
    }

}
