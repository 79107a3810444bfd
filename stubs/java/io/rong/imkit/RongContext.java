// Stand-in for RongCloud IMKit's RongContext (a replacement, not the real SDK): the application context
// that RongIM.init keeps and that input providers are built with.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {

	private static RongContext sInstance;

	private RongContext(Context base) {
		super(base);
	}

	static void init(Context context) {
		sInstance = new RongContext(context.getApplicationContext());
	}

	public static RongContext getInstance() {
		return sInstance;
	}
}
