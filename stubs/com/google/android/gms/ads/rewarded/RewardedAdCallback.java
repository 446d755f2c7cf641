package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

/**
 * Stand-in for the ads SDK's callback of a rewarded ad that is shown.
 */
public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem rewardItem);

    public void onRewardedAdFailedToShow(AdError adError) {
    }
}
