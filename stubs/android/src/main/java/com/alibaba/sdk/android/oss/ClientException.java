/* Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss): a failure on the client side (bad request, unreadable file, I/O error). Not the vendor's code. */
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
