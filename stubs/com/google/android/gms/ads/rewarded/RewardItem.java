package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the ads SDK's reward that a watched rewarded ad grants.
 */
public class RewardItem {
}
