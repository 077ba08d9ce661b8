package com.huawei.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.activitys.InterstitialActivity;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.views.PPSNativeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The view of a native ad by creative type: a PPSNativeView holding the title, the ad's image(s)
 * (a video shows its cover) and a close control; title and images are registered as click views.
 */
public class NativeViewFactory {
    private static final int FULL = ViewGroup.LayoutParams.MATCH_PARENT;

    public static View createVideoAdView(INativeAd ad, ViewGroup parent, InterstitialActivity.INativeAdCloseListenner listener) {
        return create(ad, parent, listener, 1, FULL);
    }

    public static View createBigImgAdView(INativeAd ad, ViewGroup parent, InterstitialActivity.INativeAdCloseListenner listener) {
        return create(ad, parent, listener, 1, FULL);
    }

    public static View createSmallImgAdView(INativeAd ad, ViewGroup parent, InterstitialActivity.INativeAdCloseListenner listener) {
        return create(ad, parent, listener, 1, 120);
    }

    public static View createThreeImgAdView(INativeAd ad, ViewGroup parent, InterstitialActivity.INativeAdCloseListenner listener) {
        return create(ad, parent, listener, 3, 100);
    }

    public static View createIconAdView(INativeAd ad, ViewGroup parent, InterstitialActivity.INativeAdCloseListenner listener) {
        return create(ad, parent, listener, 1, 48);
    }

    /** imageDp: height of each image in dp, or FULL. */
    private static View create(INativeAd ad, ViewGroup parent, final InterstitialActivity.INativeAdCloseListenner listener,
                               int images, int imageDp) {
        Context context = parent.getContext();
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView close = new TextView(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClose();
            }
        });
        box.addView(close);
        TextView title = new TextView(context);
        title.setText(ad.getTitle());
        box.addView(title);
        List<View> clickViews = new ArrayList<View>();
        clickViews.add(title);
        LinearLayout row = new LinearLayout(context);
        int height = imageDp == FULL ? FULL : DensityUtil.dp2px(context, imageDp);
        for (int i = 0; i < images && i < ad.getImageInfos().size(); i++) {
            ImageView image = new ImageView(context);
            UiHelper.loadImg(ad.getImageInfos().get(i), image);
            row.addView(image, new LinearLayout.LayoutParams(0, height, 1));
            clickViews.add(image);
        }
        box.addView(row, new LinearLayout.LayoutParams(FULL, FULL));
        PPSNativeView root = new PPSNativeView(context);
        root.addView(box);
        root.register(ad, clickViews);
        return root;
    }
}
