// Stand-in for the mediation SDK's loaded banner, which cannot be had here: it wraps the network's
// banner view and tells the host's show listener what happens to it.
package com.tradplus.ads.base.adapter.banner;

import android.view.View;
import android.widget.FrameLayout;

import com.tradplus.ads.base.adapter.TPBaseAdapter.ShowAdapterListener;

public class TPBannerAdImpl {

    private final View mAdView;

    private ShowAdapterListener mShowListener;

    public TPBannerAdImpl(Object ad, View adView, FrameLayout container) {
        mAdView = adView;
    }

    /** The view that the host puts into its layout. */
    public View getRenderView() {
        return mAdView;
    }

    public void setShowListener(ShowAdapterListener listener) {
        mShowListener = listener;
    }

    public void adShown() {
        if (mShowListener != null) mShowListener.onAdShown();
    }

    public void adClosed() {
        if (mShowListener != null) mShowListener.onAdClosed();
    }

    public void adClicked() {
        if (mShowListener != null) mShowListener.onAdClicked();
    }
}
