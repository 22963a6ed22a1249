// Stand-in for the Audience Network SDK (an ad service, not rebuilt): a failed load's reason.
package com.facebook.ads;

/**
 * This stub holds only a message, whereas the real AdError also carries a numeric error code.
 */
public class AdError {

    public final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
