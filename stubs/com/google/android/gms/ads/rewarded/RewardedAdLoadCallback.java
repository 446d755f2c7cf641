package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the ads SDK's callback that a rewarded ad has loaded.
 */
public class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }
}
