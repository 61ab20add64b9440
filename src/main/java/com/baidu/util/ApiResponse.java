/*
 * Reads a JSON response's status code from its responseHeader object, and reads raw response
 * streams into strings.
 */
package com.baidu.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

	private int code;
	private long serverTime;

	private void parseHeader(final JSONObject jsonObject)
			throws JSONException {
		JSONObject jsonHeader = jsonObject.getJSONObject("responseHeader");
		// errcode takes precedence over status, and getInt throws JSONException if neither is
		// present. The optional time field leaves serverTime at 0 when it is absent.
		if (!jsonHeader.isNull("errcode")) {
			code = jsonHeader.getInt("errcode");
		} else {
			code = jsonHeader.getInt("status");
		}
		if (!jsonHeader.isNull("time")) {
			serverTime = jsonHeader.getLong("time");
		}
	}

	/**
	 * Only code 200 counts as success, whichever header field supplied it.
	 */
	public boolean isSuccess() {
		return code == 200;
	}

	public static boolean isSuccess(final String response) throws JSONException {
		return isSuccess(new JSONObject(response));
	}

	public static boolean isSuccess(final JSONObject jsonObject)
			throws JSONException {
		ApiResponse ar = new ApiResponse();
		ar.parseHeader(jsonObject);
		return ar.isSuccess();
	}

	/**
	 * Reads all lines of a stream into one string.
	 * 
	 * @param in
	 *        the stream.
	 * @return the concatenated lines, or null if the stream is null or
	 *         reading fails.
	 */
	public static String readStream(InputStream in) {
		if (in != null) {
			StringBuilder sb = new StringBuilder();
			BufferedReader r = new BufferedReader(new InputStreamReader(in));
			String line;
			try {
				while ((line = r.readLine()) != null) {
					// Line terminators are dropped, so the lines "a" and "b" yield "ab".
					sb.append(line);
				}
				return sb.toString();
			} catch (IOException e) {
				// Stack traces print only for socket, timeout and unknown-host failures; any
				// IOException still returns null.
				if (e instanceof SocketException
						|| e instanceof SocketTimeoutException
						|| e instanceof UnknownHostException) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
