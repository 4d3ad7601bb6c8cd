// Stand-in for OkGo 3.x (not served): the result handed to callbacks — converted body,
// HTTP code and message (the error text when the call failed).
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final int code;
    private final String message;

    public Response(T body, int code, String message) {
        this.body = body;
        this.code = code;
        this.message = message;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
