package com.google.android.gms.ads.reward;

/** Stand-in for the ads SDK's reward: never handed out, since no ad loads. */
public interface RewardItem {
}
