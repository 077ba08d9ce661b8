// Stand-in for HMS Ads' SplashView: the PPSSplashView stand-in that shows the slogan while it loads.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.openalliance.ad.views.PPSSplashView;

public class SplashView extends PPSSplashView {
    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only sets the background; the other branding setters do nothing.
     */
    public void setSloganResId(int resId) {
        setBackgroundResource(resId);
    }

    public void setLogo(View logo) {
    }

    public void setLogoResId(int resId) {
    }

    public void setMediaNameResId(int resId) {
    }
}
