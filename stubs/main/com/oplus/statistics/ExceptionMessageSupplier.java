package com.oplus.statistics;

import android.util.Log;

import java.util.function.Supplier;

/** Stand-in for the vendor statistics SDK's lazy error text: the code and the exception's stack. */
public final class ExceptionMessageSupplier implements Supplier<String> {
    private final Exception exception;
    private final int code;

    public ExceptionMessageSupplier(Exception exception, int code) {
        this.exception = exception;
        this.code = code;
    }

    @Override
    public String get() {
        return "code=" + code + ", " + Log.getStackTraceString(exception);
    }
}
