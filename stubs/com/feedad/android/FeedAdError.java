// Stand-in for the FeedAd ad SDK: an error code and its message.
package com.feedad.android;

public class FeedAdError {

    public static final int NOT_INITIALIZED = 1;
    public static final int NO_FILL = 2;

    private final int errorCode;
    private final String errorMessage;

    FeedAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
