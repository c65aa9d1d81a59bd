// Stands in for Freshchat's MethodNotAllowedException.
package com.freshchat.consumer.sdk.exception;

public class MethodNotAllowedException extends Exception {
    public MethodNotAllowedException(String message) {
        super(message);
    }
}
