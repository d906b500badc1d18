package com.norribex.network;

/**
 * A reply whose res_code is not success (or no usable reply): its code and message.
 */
public class ApiException extends RuntimeException {

    private String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
