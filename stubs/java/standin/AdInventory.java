// Stand-in for the Huawei Ads network's ad supply (not rebuilt): an in-memory inventory that the
// caller (a test, the start run) fills per slot id. The Huawei Ads stand-ins answer from it later
// on the main looper, never inside the call; an empty slot answers "no fill" (NO_FILL).
package standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdInventory {
    public static final int NO_FILL = 204;
    private static final Map<String, Object> SLOTS = new HashMap<>();

    private AdInventory() {
    }

    public static void put(String slot, Ad... ads) {
        SLOTS.put(slot, Arrays.asList(ads));
    }

    /** The network answers this slot with an error code. */
    public static void fail(String slot, int errorCode) {
        SLOTS.put(slot, errorCode);
    }

    public static void clear() {
        SLOTS.clear();
    }

    /** True when one of the slots is set up (with ads, or with a failure that the load reports). */
    public static boolean available(List<String> slots) {
        for (String slot : slots) {
            if (SLOTS.containsKey(slot)) {
                return true;
            }
        }
        return false;
    }

    public interface Answer<T> {
        void ads(Map<String, List<T>> ads);

        void failed(int errorCode);
    }

    /** Answers later: the ads of each slot that has some, else the first slot's error code or NO_FILL. */
    @SuppressWarnings("unchecked")
    public static <T> void load(String[] slots, final Answer<T> answer) {
        final Map<String, List<T>> ads = new LinkedHashMap<>();
        int code = NO_FILL;
        for (int i = slots.length - 1; i >= 0; i--) {
            Object v = SLOTS.get(slots[i]);
            if (v instanceof List) {
                ads.put(slots[i], new ArrayList<>((List<T>) v));
            } else if (v != null) {
                code = (Integer) v;
            }
        }
        final int errorCode = code;
        later(new Runnable() {
            @Override
            public void run() {
                if (ads.isEmpty()) {
                    answer.failed(errorCode);
                } else {
                    answer.ads(ads);
                }
            }
        }, 0);
    }

    public static void later(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    /** One ad the network serves, native or reward. */
    public static class Ad implements INativeAd, IRewardAd {
        private final String title;
        private final int creativeType;
        private final String label;
        private final List<ImageInfo> images = new ArrayList<>();
        private long millis = 3000;
        private boolean userClicks;
        private int[] playError;
        private boolean clicked;

        public Ad(String title, int creativeType, String label, String... imageUrls) {
            this.title = title;
            this.creativeType = creativeType;
            this.label = label;
            for (String url : imageUrls) {
                images.add(new ImageInfo(url));
            }
        }

        /** How long a shown splash ad stays before it is dismissed (3 s unless set). */
        public Ad lasting(long millis) {
            this.millis = millis;
            return this;
        }

        public long millis() {
            return millis;
        }

        /** The user clicks this reward ad while it plays. */
        public Ad clickedByUser() {
            userClicks = true;
            return this;
        }

        /** Playing this reward ad fails with these codes. */
        public Ad playError(int errorCode, int extra) {
            playError = new int[]{errorCode, extra};
            return this;
        }

        public void click() {
            clicked = true;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public List<ImageInfo> getImageInfos() {
            return images;
        }

        @Override
        public boolean isClicked() {
            return clicked;
        }

        @Override
        public int getCreativeType() {
            return creativeType;
        }

        @Override
        public void setAutoDownloadApp(boolean autoDownload) {
        }

        @Override
        public String getLabel() {
            return label;
        }

        /** Plays later: shown, (clicked,) rewarded, completed, closed; or the play error. */
        @Override
        public void show(Activity activity, final IRewardAdStatusListener listener) {
            later(new Runnable() {
                @Override
                public void run() {
                    if (playError != null) {
                        listener.onAdError(playError[0], playError[1]);
                        return;
                    }
                    listener.onAdShown();
                    if (userClicks) {
                        clicked = true;
                        listener.onAdClicked();
                    }
                    listener.onRewarded();
                    listener.onAdCompleted();
                    listener.onAdClosed();
                }
            }, 0);
        }
    }
}
