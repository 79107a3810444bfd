// Replacement for xUtils 2's HttpException: a failed request, or an HTTP status that is not a success.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
	}

	public HttpException(String msg) {
		super(msg);
	}
}
