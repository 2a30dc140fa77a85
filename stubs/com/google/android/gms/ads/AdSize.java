// Stand-in for Google Mobile Ads' AdSize (see AdView): it carries nothing, no ad is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /**
     * Context and width are ignored; the real method derives a banner height from the width.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
