// Stand-in for Tencent Open SDK's IUiListener (a replacement, not the real SDK): the QQ sign-in callback.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
