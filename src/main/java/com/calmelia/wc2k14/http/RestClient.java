/*
 * httpPost encodes the pairs into a form body, posts it over HttpURLConnection and reads the whole
 * response into a UTF-8 string. The one-argument overload posts an empty body. The finally block
 * disconnects on both return and throw.
 */
package com.calmelia.wc2k14.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;

/**
 * Form-encoded POST to the web service; returns the body, or throws for a non-2xx status.
 */
public final class RestClient {

	public static String httpPost(String url) throws ClientProtocolException,
			IOException {
		return httpPost(url, new ArrayList<NameValuePair>());
	}

	public static String httpPost(String url, List<NameValuePair> params)
			throws ClientProtocolException, IOException {
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : params) {
			// The separator goes before every pair but the first: pairs (a, 1) and (b, "x y") give
			// a=1&b=x+y.
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
			// A null value is sent as an empty one, as in name=.
			body.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Timeouts are in milliseconds: 15 s to connect and 10 s for each read; running past
			// either throws an IOException.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// This call waits for the server's status after the body has been written.
			int status = conn.getResponseCode();
			// Any status outside 200 to 299, such as 404, throws with that status and the server's
			// message before the body is read.
			if (status < 200 || status > 299) {
				throw new HttpResponseException(status, conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Copies 4 KB at a time until the stream reports its end.
			while ((n = in.read(buffer)) != -1) {
				data.write(buffer, 0, n);
			}
			in.close();
			// The body is always decoded as UTF-8, whatever charset the response declares.
			return data.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
