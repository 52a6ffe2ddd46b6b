// Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad is ever served:
// no listener is called, nothing loads and nothing shows.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
