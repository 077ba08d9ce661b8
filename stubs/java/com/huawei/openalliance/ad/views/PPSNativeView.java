// Stand-in for Huawei Ads' PPSNativeView: a click on a registered view marks the ad clicked.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.Collections;
import java.util.List;

import standin.AdInventory;

public class PPSNativeView extends FrameLayout {
    public PPSNativeView(Context context) {
        super(context);
    }

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void register(INativeAd ad) {
        register(ad, Collections.<View>singletonList(this));
    }

    public void register(final INativeAd ad, List<View> clickViews) {
        for (View v : clickViews) {
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((AdInventory.Ad) ad).click();
                }
            });
        }
    }
}
