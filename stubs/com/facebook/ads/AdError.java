/*
 * Stand-in for the Audience Network ad SDK, which no registry here serves: a plain replacement
 * with only the members this app calls. It requests nothing; a load reports a blank ad.
 */
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
