package com.cytario;

import android.os.Bundle;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import sdk.ggs.l.SGAdsListener;

/** Shared by the ad tests: an event recorder for both listener kinds, and ad images served on 127.0.0.1. */
public class AdTestKit {
    /**
     * Started by the first imageUrl call and shared by every test in the JVM; this class never
     * stops it.
     */
    private static HttpServer images;

    /** Records each event as "name adsType senceName [errCode [extra]]" or "name [code]". */
    public static class Events implements IAdEventListener, SGAdsListener {
        public final List<String> log = new ArrayList<>();

        private void add(String name, Bundle b) {
            String s = name + " " + b.getString("adsType") + " " + b.getString("senceName");
            // errCode and extra are added only when present, so a play error logs as "onFaild
            // reward shop 5 7".
            s += b.containsKey("errCode") ? " " + b.getInt("errCode") : "";
            log.add(s + (b.containsKey("extra") ? " " + b.getInt("extra") : ""));
        }

        @Override public void onReady(Bundle b) { add("onReady", b); }
        @Override public void onShow(Bundle b) { add("onShow", b); }
        @Override public void onClose(Bundle b) { add("onClose", b); }
        @Override public void onFaild(Bundle b) { add("onFaild", b); }
        @Override public void onReward(Bundle b) { add("onReward", b); }
        @Override public void onClick(Bundle b) { add("onClick", b); }
        @Override public void onPreparedFailed(int code) { log.add("onPreparedFailed " + code); }
        @Override public void onExposure() { log.add("onExposure"); }
        @Override public void onClosed() { log.add("onClosed"); }
        @Override public void onIncentived() { log.add("onIncentived"); }
        @Override public void onClicked() { log.add("onClicked"); }
    }

    /** URL of an ad image (the app icon's PNG) served by a small server on 127.0.0.1. */
    public static synchronized String imageUrl() throws IOException {
        if (images == null) {
            // Relative path, resolved against the working directory, so the tests must run from
            // the module root.
            final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/app_icon.png"));
            // Port 0 lets the OS pick a free port; the real one is read back for the URL.
            images = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            images.createContext("/", ex -> {
                // Every path gets the same PNG; the declared length must equal the bytes written.
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
                ex.close();
            });
            images.start();
        }
        return "http://127.0.0.1:" + images.getAddress().getPort() + "/ad.png";
    }

    /** Lets Glide fetch and decode on its threads until the image shows (up to 10 s). */
    public static boolean imageShows(ImageView view) throws InterruptedException {
        // 100 tries at 100 ms = 10 s; each try runs posted main-looper work so a decoded image can
        // be set.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return view.getDrawable() != null;
    }
}
