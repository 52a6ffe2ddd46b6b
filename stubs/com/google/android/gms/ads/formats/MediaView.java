// Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad is ever served:
// no listener is called, nothing loads and nothing shows.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
