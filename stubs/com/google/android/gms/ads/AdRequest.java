package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdRequest, which is not served here: a request carries nothing.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
