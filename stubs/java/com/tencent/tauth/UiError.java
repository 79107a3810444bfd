// Stand-in for Tencent Open SDK's UiError (a replacement, not the real SDK): why a QQ sign-in failed.
package com.tencent.tauth;

public class UiError {

	public String errorDetail;

	public UiError(String errorDetail) {
		this.errorDetail = errorDetail;
	}
}
