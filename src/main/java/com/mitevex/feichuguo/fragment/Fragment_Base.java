package com.mitevex.feichuguo.fragment;

import android.support.v4.app.Fragment;

/**
 * 主页四个标签页的基类
 */
public abstract class Fragment_Base extends Fragment {
}
