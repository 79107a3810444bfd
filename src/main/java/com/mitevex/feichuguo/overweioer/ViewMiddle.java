/*
 * Inherits all behaviour from ViewLeft unchanged; only the type differs.
 */
package com.mitevex.feichuguo.overweioer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 筛选下拉窗，与 ViewLeft 相同（列表、setShuju、OnSelectListener），用作另一个标签的内容。
 */
public class ViewMiddle extends ViewLeft {

	public ViewMiddle(Context context) {
		super(context);
	}

	public ViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
