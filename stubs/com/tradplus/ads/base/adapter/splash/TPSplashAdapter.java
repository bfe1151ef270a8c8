// Stand-in for the mediation SDK's splash adapter base class, which cannot be had here.
package com.tradplus.ads.base.adapter.splash;

import android.view.ViewGroup;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPSplashAdapter extends TPBaseAdapter {

    /** Where the host wants the splash shown; null when it gives none. */
    protected ViewGroup mAdContainerView;

    public void setAdContainerView(ViewGroup adContainerView) {
        mAdContainerView = adContainerView;
    }
}
