package com.mitevex.feichuguo.overweioer;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取验证码按钮：onClick(true) 后禁用并倒计时，显示“剩余秒数 + textAfter”，时间到恢复为 textBefore。
 */
public class TimeButton extends Button {

	/**
	 * When the running countdown of each button (by view id) ends, so a screen created again
	 * while it runs picks it up in onCreate.
	 */
	private static final Map<Integer, Long> END_TIMES = new HashMap<Integer, Long>();

	private long lenght = 60 * 1000;
	private String textBefore = "发送验证码";
	private String textAfter = "秒后重新获取";
	/**
	 * elapsedRealtime at which the countdown ends; 0 when none runs.
	 */
	private long endTime;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long left = endTime - SystemClock.elapsedRealtime();
			if (left > 0) {
				setText((left + 999) / 1000 + textAfter);
				postDelayed(this, 1000);
			} else {
				onClick(false);
			}
		}
	};

	public TimeButton(Context context) {
		super(context);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Pass the activity's savedInstanceState. When the screen is being re-created and this
	 * button's countdown has not ended, it goes on counting.
	 */
	public void onCreate(Bundle bundle) {
		Long end = END_TIMES.get(getId());
		if (bundle != null && end != null && end > SystemClock.elapsedRealtime()) {
			start(end);
		}
	}

	/**
	 * true starts the countdown; false stops it and lets the button be pressed again.
	 */
	public void onClick(boolean start) {
		if (start) {
			start(SystemClock.elapsedRealtime() + lenght);
		} else {
			removeCallbacks(tick);
			END_TIMES.remove(getId());
			endTime = 0;
			setEnabled(true);
			setText(textBefore);
		}
	}

	private void start(long end) {
		endTime = end;
		END_TIMES.put(getId(), end);
		setEnabled(false);
		removeCallbacks(tick);
		tick.run();
	}

	/**
	 * Text shown while no countdown runs; shown at once if none is running.
	 */
	public TimeButton setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		if (endTime == 0) {
			setText(textBefore);
		}
		return this;
	}

	/**
	 * Text after the seconds left, e.g. "秒后重新获取" gives "59秒后重新获取".
	 */
	public TimeButton setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	/**
	 * Countdown length in milliseconds.
	 */
	public TimeButton setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}
}
