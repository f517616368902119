package com.peltanix.module_network.factory;

import java.io.IOException;

/**
 * Why an {@link ApiCall} failed. {@link #getCode()} is the server's httpStatus from the envelope
 * (or the HTTP status when the answer is not a 2xx), or one of the negative codes below when no
 * answer was read; {@link #getMessage()} is the server's msg or a description of the failure.
 */
public class ApiException extends IOException {
    /** The request did not get an answer (connection refused, timeout, ...); the cause says why. */
    public static final int NETWORK = -1;
    /** An answer came but it is not the expected envelope or its data does not decode. */
    public static final int BAD_RESPONSE = -2;

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** A failure that may pass when the same request is sent again: a network or a server error. */
    public boolean isRetryable() {
        return code == NETWORK || code >= 500;
    }
}
