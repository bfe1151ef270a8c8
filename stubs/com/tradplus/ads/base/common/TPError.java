// Stand-in for the mediation SDK's error, which cannot be had here.
package com.tradplus.ads.base.common;

public class TPError {

    private final String errorCode;

    private final String errorMsg;

    public TPError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public TPError(String errorMsg) {
        this(null, errorMsg);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
