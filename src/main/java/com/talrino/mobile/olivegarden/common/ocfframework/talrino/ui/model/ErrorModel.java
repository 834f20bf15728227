/*
 * Read-only error wrapper whose message sits one level down. Callers read getError().getMessage()
 * and must handle a null error object.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * Error body of the web API: {"error": {"message": "..."}}.
 */
public class ErrorModel {
    private ErrorDetail error;

    public ErrorDetail getError() {
        return error;
    }

    /** The error object inside the body. */
    public static class ErrorDetail {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
