/*
 * Wraps a JSON array text as a relay upload. The body is gzip-compressed UTF-8 and then encrypted,
 * and the signature covers the timestamp followed by the same body text.
 */
package com.baidu.security.avp.upload;

import com.baidu.security.engine.cloud.algorithm.impl.CloudInfo5KeysMgr;
import com.baidu.security.engine.acs.constants.EngineConstants;
import com.baidu.security.net.request.BaseRequest;
import com.baidu.security.util.GzipUtils;
import com.baidu.security.util.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class ReplayRequest extends BaseRequest {
	private String body;

	public ReplayRequest(String body) {
		this.body = body;
	}

	public byte[] getPostBody() {
		byte[] bodyData = null;
		try {
			bodyData = GzipUtils.compress(body.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return CloudInfo5KeysMgr.getInstance().cecEncData(bodyData);
	}

	public String buildHttpUrlParams() {
		String params = "?appkey=" + getAppKey();
		params += "&timestamp=" + getTimestamp();
		params += "&sign=" + getSignParam();
		// Each call appends a fresh random UUID as msg_id, so two calls on one request give
		// different query strings.
		params += "&msg_id=" + UUID.randomUUID().toString();
		return params;
	}

	@Override
	public String getSign() {
		// Signs the timestamp joined to the uncompressed body text, matching the text that
		// getPostBody compresses.
		String signInput = getTimestamp() + body;
		LogUtils.logInfo(EngineConstants.logTag, " AvpReplayRequest before sign, s : "
				+ signInput);
		String newSign = CloudInfo5KeysMgr.getInstance().cecGetHttpSign(signInput);
		LogUtils.logInfo(EngineConstants.logTag, "AvpReplayRequest new sign : " + newSign);
		return newSign;
	}
}
