/*
 * Plain checked exception that carries only a message, so callers of network-layer methods that
 * declare it must catch it or declare it in turn.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.common.exception;

/**
 * Checked exception of the network layer: a service call that cannot be built or sent.
 */
public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }
}
