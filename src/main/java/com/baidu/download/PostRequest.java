/*
 * Sends a POST through the HttpRequest base, with either a raw string body or a multipart form
 * built from a key/value map. The constructor picks one source, setHeaders adds the multipart type
 * when the form is used, and buildBody caches the body string, so updateDigest and writeBody hash
 * and send the same bytes.
 */
package com.baidu.download;

import android.content.Context;
import android.text.TextUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Represents a POST HTTP request, extending HttpRequest.
 */
class PostRequest extends HttpRequest {
	static final String BOUNDARY = "---------7d4a6d158c9";

	Map<String, String> formParams;
	String rawBody;
	String body;

	public PostRequest(Context ctx, FileLoader loader, String url,
			Map<String, String> formParams, String rawBody,
			DownloadCallback listener, long offset, long expectedLength,
			int attempts, int connectTimeout, int readTimeout,
			DownloadConfig config) {
		super(ctx, loader, url, listener, offset, expectedLength, attempts,
				connectTimeout, readTimeout, config);
		httpMethod = "POST";
		requestMethod = "POST";
		// A non-empty raw body wins and the map is dropped; an empty raw body falls back to the
		// form map.
		if (!TextUtils.isEmpty(rawBody)) {
			this.rawBody = rawBody;
		} else {
			this.formParams = formParams;
		}
	}

	@Override
	public void configure(HttpURLConnection c) {
		try {
			c.setRequestMethod("POST");
			c.setDoInput(true);
			c.setDoOutput(true); // Triggers POST
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}

	@Override
	public void writeBody(HttpURLConnection c) {
		try {
			// skip no body post
			if ((formParams != null && formParams.size() != 0)
					|| rawBody != null) {
				// The body is built once and cached, so a digest taken earlier by updateDigest
				// matches what is written here.
				buildBody();
				OutputStream out = c.getOutputStream();
				try {
					out.write(body.getBytes());
					out.flush();
				} finally {
					out.close();
				}
			}
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}

	@Override
	protected void updateDigest(MessageDigest md) {
		md.update(buildBody().getBytes());
	}

	@Override
	protected void setHeaders(HttpURLConnection connection) {
		super.setHeaders(connection);
		if (rawBody == null && formParams != null) {
			connection.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);
		}
	}

	private String buildBody() {
		if (body == null) {
			if (rawBody != null) {
				body = rawBody;
			} else {
				// Example: one entry a=1 gives --BOUNDARY CRLF, Content-Disposition: form-data;
				// name="a" CRLF CRLF, then 1 CRLF, and finally the closing --BOUNDARY--.
				StringBuilder sb = new StringBuilder();
				if (formParams != null)
				for (Map.Entry<String, String> x : formParams.entrySet()) {
					sb.append("--");
					sb.append(BOUNDARY).append("\r\n");
					sb.append("Content-Disposition: form-data; name=" + "\""
							+ x.getKey() + "\"" + "\r\n"
							+ "\r\n");
					sb.append(x.getValue());
					sb.append("\r\n");
				}
				sb.append("--").append(BOUNDARY).append("--");
				body = sb.toString();
			}
		}
		return body;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as an unchecked type at the call site, so a checked exception passes out
		// undeclared; callers write throw rethrow(th) so the branch ends without a return.
		throw (T) thrown;
	}
}
