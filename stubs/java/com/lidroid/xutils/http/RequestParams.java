// Replacement for xUtils 2's RequestParams: body (form) and query-string parameters. Called members only.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private final List<NameValuePair> queryParams = new ArrayList<NameValuePair>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new BasicNameValuePair(name, value));
	}

	public List<NameValuePair> getBodyParams() {
		return bodyParams;
	}

	/** The query parameters, and for a GET the body parameters too, appended to url. */
	public String appendQuery(String url, boolean withBody) {
		List<NameValuePair> all = new ArrayList<NameValuePair>(queryParams);
		if (withBody) {
			all.addAll(bodyParams);
		}
		if (all.isEmpty()) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(all, "UTF-8");
	}
}
