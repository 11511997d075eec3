package com.oplus.statistics;

/** Stand-in: what the statistics SDK throws for an event too large to upload. */
public class DataOverSizeException extends RuntimeException {
    public DataOverSizeException(String message) {
        super(message);
    }
}
