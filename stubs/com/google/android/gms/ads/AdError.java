package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's error; the stand-in ads never fail.
 */
public class AdError {
}
