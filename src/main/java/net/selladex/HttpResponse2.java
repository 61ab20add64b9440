package net.selladex;

public final class HttpResponse2 {

    public int statusCode;
    public String body;

    public HttpResponse2(int code, String body) {
        this.statusCode = code;
        this.body = body;
    }
}
