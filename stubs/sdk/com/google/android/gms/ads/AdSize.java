/*
 * Stand-in for the Google Mobile Ads SDK's banner size (the ads SDK is not in this repository).
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
