// Stand-in for OkGo 3.x (not served): the result handed to callbacks — converted body,
// HTTP message (the error text when the call failed).
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final String message;

    public Response(T body, String message) {
        this.body = body;
        this.message = message;
    }

    public T body() {
        return body;
    }

    public String message() {
        return message;
    }
}
