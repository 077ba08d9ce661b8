package com.huawei.tools;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huawei.openalliance.ad.inter.data.ImageInfo;

public class UiHelper {
    public static void loadImg(ImageInfo imageInfo, ImageView imageView) {
        Glide.with(imageView.getContext()).load(imageInfo.getUrl()).into(imageView);
    }
}
