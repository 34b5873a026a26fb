package com.alibaba.sdk.android.oss;

/**
 * Stand-in for the OSS client's failure: the store could not be read or written.
 */
public class ClientException extends Exception {

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
