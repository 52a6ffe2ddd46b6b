/*
 * Fills a native-ad layout with one cached Google Mobile Ads native ad shared by all callers, and
 * requests a new ad at most once per 30-second window. loadAds first shows whatever ad is cached,
 * then, once the window has passed, builds an AdLoader whose load callback releases the old ad,
 * stores the new one in the static field and shows it in the container from that call. Other
 * containers only pick up the new ad on their next loadAds call. A failed load or a click clears
 * the timestamp so the next call requests again.
 */
package com.pelvevex.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pelvevex.cleaner.R;

public class AdsUtils {
    private static final String ADMOB_ID_1 = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Minimum gap in milliseconds between load requests, compared against mMSecond.
     */
    private static final long refreshTime = 30000;
    /**
     * Time of the last load request in milliseconds; 0 means no window is active, so the next
     * loadAds call requests an ad.
     */
    public static long mMSecond = 0L;

    /**
     * The single ad shown in every container; it is replaced and destroyed only through
     * releaseAdmob.
     */
    private static UnifiedNativeAd mUnifiedNativeAd = null;


    /**
     * Does nothing when the container or cached ad is null. The container must hold the mainAds
     * view and all the appinstall, pbLoading, flLine and img_background views read below.
     */
    private static void showAd(View adContainer) {
        if (adContainer != null && mUnifiedNativeAd != null) {
            adContainer.setVisibility(View.VISIBLE);
            UnifiedNativeAdView adView = adContainer.findViewById(R.id.mainAds);
            adView.setVisibility(View.VISIBLE);
            TextView appHeadline = adContainer.findViewById(R.id.appinstall_headline);
            TextView appBody = adContainer.findViewById(R.id.appinstall_body);
            // Text read back to tell whether these views were already filled from the cached ad;
            // "..." counts as unfilled, and the check ignores case because the headline is written
            // upper-cased below.
            String text = appHeadline.getText().toString();
            String text1 = appBody.getText().toString();
            // The views already show this ad, so only rebind it
            if (!text.equals("...") && !text1.equals("...") && mUnifiedNativeAd.getHeadline() != null && mUnifiedNativeAd.getBody() != null
                    && text.toLowerCase().equals(mUnifiedNativeAd.getHeadline().toLowerCase())
                    && text1.toLowerCase().equals(mUnifiedNativeAd.getBody().toLowerCase())) {
                adView.setNativeAd(mUnifiedNativeAd);
            } else {
                Button appCallToAction = adContainer.findViewById(R.id.appinstall_call_to_action);
                ImageView appIcon = adContainer.findViewById(R.id.appinstall_app_icon);
                TextView appPrice = adContainer.findViewById(R.id.appinstall_price);
                RatingBar appStars = adContainer.findViewById(R.id.appinstall_stars);
                MediaView mediaView = adContainer.findViewById(R.id.appinstall_media);
                ProgressBar pbLoading = adContainer.findViewById(R.id.pbLoading);
                RelativeLayout flLine = adContainer.findViewById(R.id.flLine);
                ImageView bgBanner = adContainer.findViewById(R.id.img_background);
                adView.setHeadlineView(appHeadline);
                adView.setBodyView(appBody);
                adView.setCallToActionView(appCallToAction);
                adView.setIconView(appIcon);
                adView.setPriceView(appPrice);
                adView.setStarRatingView(appStars);
                adView.setMediaView(mediaView);
                // The first image, if any, becomes the background banner; a ready drawable is used
                // directly, otherwise its URI is loaded through ViewUtils.
                if (mUnifiedNativeAd.getImages() != null && mUnifiedNativeAd.getImages().size() > 0 && mUnifiedNativeAd.getImages().get(0) != null) {
                    bgBanner.setVisibility(View.VISIBLE);
                    if (mUnifiedNativeAd.getImages().get(0).getDrawable() != null) {
                        bgBanner.setImageDrawable(mUnifiedNativeAd.getImages().get(0).getDrawable());
                    } else if (mUnifiedNativeAd.getImages().get(0).getUri() != null) {
                        ViewUtils.loadImage(bgBanner, mUnifiedNativeAd.getImages().get(0).getUri().toString());
                    }
                    adView.setImageView(bgBanner);
                } else {
                    bgBanner.setVisibility(View.GONE);
                }

                // Only layouts that contain pbLoading get the spinner hidden and the button and
                // flLine tinted; flLine must exist whenever pbLoading does.
                if (pbLoading != null) {
                    int color = Color.parseColor("#ad1457");
                    pbLoading.setVisibility(View.GONE);
                    // setBackgroundTintList exists only from API 21, so older versions get a flat
                    // background colour instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        appCallToAction.setBackgroundTintList(ColorStateList.valueOf(color));
                    } else {
                        appCallToAction.setBackgroundColor(color);
                    }
                    flLine.setBackgroundColor(color);
                }
                if (mUnifiedNativeAd.getHeadline() != null) {
                    appHeadline.setText(mUnifiedNativeAd.getHeadline().toUpperCase());
                }
                if (mUnifiedNativeAd.getBody() != null) {
                    appBody.setText(mUnifiedNativeAd.getBody());
                }
                if (mUnifiedNativeAd.getCallToAction() != null) {
                    ((Button) adView.getCallToActionView()).setText(mUnifiedNativeAd.getCallToAction());
                }
                if (mUnifiedNativeAd.getIcon() != null) {
                    appIcon.setVisibility(View.VISIBLE);
                    if (mUnifiedNativeAd.getIcon().getDrawable() != null) {
                        appIcon.setImageDrawable(mUnifiedNativeAd.getIcon().getDrawable());
                    } else if (mUnifiedNativeAd.getIcon().getUri() != null) {
                        ViewUtils.loadImage(appIcon, mUnifiedNativeAd.getIcon().getUri().toString());
                    }
                } else {
                    appIcon.setVisibility(View.GONE);
                }
                // Joins the price with the advertiser, or with the store when the advertiser is
                // empty, using " - ". Example: price "1.99" and store "X" give "1.99 - X"; no
                // price and store "X" give just "X"; nothing set leaves the text empty.
                String optional = "";
                if (mUnifiedNativeAd.getPrice() != null && !mUnifiedNativeAd.getPrice().equals("")) {
                    optional = mUnifiedNativeAd.getPrice();
                }
                if (mUnifiedNativeAd.getAdvertiser() != null && !mUnifiedNativeAd.getAdvertiser().equals("")) {
                    if (!optional.equals("")) optional = optional + " - ";
                    optional = optional + mUnifiedNativeAd.getAdvertiser();
                } else if (mUnifiedNativeAd.getStore() != null && !mUnifiedNativeAd.getStore().equals("")) {
                    if (!optional.equals("")) optional = optional + " - ";
                    optional = optional + mUnifiedNativeAd.getStore();
                }
                appPrice.setText(optional);
                if (mUnifiedNativeAd.getStarRating() != null) {
                    appStars.setVisibility(View.VISIBLE);
                    appStars.setRating(mUnifiedNativeAd.getStarRating().floatValue());
                } else {
                    appStars.setVisibility(View.GONE);
                }
                // The ad is bound only after every asset view is registered and filled.
                adView.setNativeAd(mUnifiedNativeAd);
            }

        }
    }

    /**
     * Shows the cached ad at once, so the container is not left empty while a new one loads.
     */
    public static void loadAds(final Context context, final View adContainer) {
        showAd(adContainer);
        // Example: last request at 100000 ms; a call at 120000 skips loading because 130000 is not
        // earlier, while a call at 130001 loads. The stamp is set before the request so calls made
        // during the load do not start another.
        if (mMSecond + refreshTime < System.currentTimeMillis()) {
            mMSecond = System.currentTimeMillis();
            AdLoader.Builder builder = new AdLoader.Builder(context, ADMOB_ID_1);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // The previous ad is paused and destroyed before the field is overwritten.
                    releaseAdmob();
                    mUnifiedNativeAd = unifiedNativeAd;
                    showAd(adContainer);
                }
            });
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    // Clearing the stamp lets the next loadAds call retry at once instead of
                    // waiting out the window.
                    mMSecond = 0;
                }

                @Override
                public void onAdClicked() {
                    // A click clears the window and reloads immediately, so this container gets a
                    // fresh ad.
                    mMSecond = 0;
                    loadAds(context, adContainer);
                }
            };
            builder.withAdListener(adListener);
            VideoOptions videoOptions;
            videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            // Video assets start muted and the AdChoices icon sits at the bottom right.
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT).build();
            builder.withNativeAdOptions(adOptions);
            AdLoader adLoader = builder.build();
            AdRequest.Builder builder1 = new AdRequest.Builder();
            // Marks this device ID as a test device for the request.
            builder1.addTestDevice("D88AD25371F992EAD0F35574C5750033");
            adLoader.loadAd(builder1.build());
        }
    }

    /**
     * Pauses any playing video, destroys the ad and clears the field; with no cached ad it only
     * sets the field to null.
     */
    private static void releaseAdmob() {

        if (mUnifiedNativeAd != null && mUnifiedNativeAd.getMediaContent() != null && mUnifiedNativeAd.getMediaContent().getVideoController() != null) {
            mUnifiedNativeAd.getMediaContent().getVideoController().pause();
        }
        if (mUnifiedNativeAd != null) mUnifiedNativeAd.destroy();

        mUnifiedNativeAd = null;
    }
}
