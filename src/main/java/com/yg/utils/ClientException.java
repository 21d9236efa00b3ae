package com.yg.utils;

/**
 * Thrown by the helpers when input cannot be handled, e.g. a date text that does not match its
 * pattern.
 */
public class ClientException extends Exception {

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
