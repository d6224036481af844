package global.eye.technospectra.utils.AdMobAds;

import com.facebook.ads.NativeAd;

/**
 * Holder of a native ad for a screen, which calls removeAd when it is destroyed. Nothing in the
 * app loads one, so nativeAd stays null.
 */
public class NativeAds {
    NativeAd nativeAd;

    public void removeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
