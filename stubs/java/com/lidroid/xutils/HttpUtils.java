// Replacement for xUtils 2's HttpUtils (an outside library not served by any registry): real HTTP through
// httpclient's DefaultHttpClient on a background thread, callbacks on the main thread. Called members only.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final DefaultHttpClient httpClient = new DefaultHttpClient();

	public HttpUtils() {
		this(15 * 1000);
	}

	public HttpUtils(int connTimeout) {
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), connTimeout);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), connTimeout);
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public HttpUtils configCookieStore(CookieStore cookieStore) {
		httpClient.setCookieStore(cookieStore);
		return this;
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * This returns nothing, unlike xUtils, whose send returns an HttpHandler that can cancel the
	 * request.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String result = execute(method, url, params);
					@SuppressWarnings("unchecked")
					final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (final Exception e) {
					final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(error, error.getMessage());
						}
					});
				}
			}
		});
	}

	private String execute(HttpRequest.HttpMethod method, String url, RequestParams params) throws Exception {
		if (params != null) {
			url = params.appendQuery(url, method == HttpRequest.HttpMethod.GET);
		}
		HttpUriRequest request;
		if (method == HttpRequest.HttpMethod.GET) {
			request = new HttpGet(url);
		} else {
			HttpPost post = new HttpPost(url);
			if (params != null) {
				post.setEntity(new UrlEncodedFormEntity(params.getBodyParams(), "UTF-8"));
			}
			request = post;
		}
		synchronized (httpClient) {
			HttpResponse response = httpClient.execute(request);
			String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
			int code = response.getStatusLine().getStatusCode();
			if (code >= 300) {
				throw new HttpException(response.getStatusLine().getReasonPhrase());
			}
			return body;
		}
	}
}
