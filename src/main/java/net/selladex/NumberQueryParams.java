/*
 * Builds the query for a number lookup at /rensaza/sesdk: the DES-encrypted number, country ISO
 * and current time. lookupNumber passes it to buildRequestUrl.
 */
package net.selladex;

import app.util.DesCipher;
import app.util.PhoneUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class NumberQueryParams implements RequestParams {
    final String number;
    NumberQueryParams(String phoneNum) {
        number = phoneNum;
    }

    @Override
    public final String getPath() {
        return "/rensaza/sesdk";
    }

    @Override
    public final String getQuery() throws UnsupportedEncodingException {
        final StringBuilder requestparams = new StringBuilder();

        new StringBuilder().append(number).append(" ").append(DesCipher.encrypt(number));
        requestparams.append("sc=").append(URLEncoder.encode(DesCipher.encrypt(number), "utf-8"));
        requestparams.append("&country=").append(URLEncoder.encode(PhoneUtils.getCountryIso(), "utf-8"));
        requestparams.append("&ts=").append(URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "utf-8"));

        return requestparams.toString();
    }
}
