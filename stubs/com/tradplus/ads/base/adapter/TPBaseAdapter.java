// Stand-in for the mediation SDK's adapter base class, which cannot be had here: only what the
// adapters and their host call.
package com.tradplus.ads.base.adapter;

import android.content.Context;

import com.tradplus.ads.base.common.TPError;

import java.util.Map;

public abstract class TPBaseAdapter {

    /** Hears the outcome of a C2S bid. */
    public interface OnC2STokenListener {
        void onC2SBiddingResult(Map<String, Object> result);

        void onC2SBiddingFailed(String code, String msg);
    }

    /** Hears the outcome of a load; ad is the loaded ad object, null where the adapter shows it. */
    public interface LoadAdapterListener {
        void loadAdapterLoaded(Object ad);

        void loadAdapterLoadFailed(TPError error);
    }

    /** Hears what happens while an ad is shown. */
    public interface ShowAdapterListener {
        void onAdShown();

        void onAdClosed();

        void onAdClicked();

        void onAdVideoError(TPError error);

        void onReward(String rewardName, int rewardAmount);
    }

    protected LoadAdapterListener mLoadAdapterListener;

    protected ShowAdapterListener mShowListener;

    public void setLoadAdapterListener(LoadAdapterListener listener) {
        mLoadAdapterListener = listener;
    }

    public void setShowListener(ShowAdapterListener listener) {
        mShowListener = listener;
    }

    public abstract void loadCustomAd(Context context, Map<String, Object> userParams, Map<String, String> tpParams);

    public abstract void getC2SBidding(Context context, Map<String, Object> userParams, Map<String, String> tpParams,
                                       OnC2STokenListener c2sListener);

    public abstract String getNetworkName();

    public abstract String getNetworkVersion();

    public void clean() {
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
