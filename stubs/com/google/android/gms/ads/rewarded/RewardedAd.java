/* Stand-in for AdMob's RewardedAd (play-services-ads, not served): load answers on the main looper
   with an ad for a non-empty ad unit id or a load error for an empty one; show reports shown and
   impression, the earned reward, then dismissed. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.internal.FullScreenAd;

public class RewardedAd extends FullScreenAd {

    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, final String adUnitId, AdRequest adRequest, final RewardedAdLoadCallback loadCallback) {
        answerLoad(adUnitId, error -> {
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    /**
     * The reward is granted at once here, with no video played and no way for the user to leave
     * early.
     */
    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        present(activity, () -> rewardListener.onUserEarnedReward(new RewardItem()));
    }
}
