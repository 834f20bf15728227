/*
 * Framework BaseException subclass that carries only a message saying why a service request cannot
 * be sent.
 */
package com.talrino.mobile.olivegarden.utils;

import com.talrino.mobile.olivegarden.common.ocfframework.common.exception.BaseException;

/**
 * Thrown when a service request lacks what it needs to be sent (no context or no call).
 */
public class InvalidRequestException extends BaseException {

    public InvalidRequestException(String message) {
        super(message);
    }
}
