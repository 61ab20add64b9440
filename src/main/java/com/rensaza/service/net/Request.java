package com.rensaza.service.net;

/**
 * A lookup request of the caller-ID SDK: the number asked about and the URL asked.
 */
public class Request {
    public final String number;
    public final String url;

    public Request(String number, String url) {
        this.number = number;
        this.url = url;
    }
}
