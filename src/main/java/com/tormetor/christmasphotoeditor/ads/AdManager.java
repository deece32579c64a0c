/*
 * Loads and shows Google Mobile Ads through static methods and fields, so every caller shares one
 * interstitial and one rewarded video ad. After each close the interstitial loads again, so a
 * fresh one can be ready for the next show. loadInterstitial must run before isInterstitialLoaded
 * or showInterstitial, since interstitialAd is null until it does.
 */
package com.tormetor.christmasphotoeditor.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.tormetor.christmasphotoeditor.R;

public class AdManager {
	private static AdManager instance;

	private static InterstitialAd interstitialAd;
	private static RewardedVideoAd rewardedAd;

	/**
	 * Creates the instance and fetches the rewarded video ad only on the first call; later calls
	 * ignore the context and return the same object.
	 */
	public static AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
			rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
			rewardedAd.setRewardedVideoAdListener(null);
		}

		return instance;
	}

	public static void loadBanner(final AdView adView) {
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Only a successful load makes the banner visible; a failed load changes nothing.
				adView.setVisibility(View.VISIBLE);
			}
		});

		adView.loadAd(buildAdRequest());
	}

	public static void loadInterstitial(Context context) {
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(context.getString(R.string.fullscreen_ad_id));
		interstitialAd.loadAd(buildAdRequest());
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// load the next ad right away
				interstitialAd.loadAd(buildAdRequest());
			}
		});
	}

	public static boolean isInterstitialLoaded() {
		return interstitialAd.isLoaded();
	}

	private static AdRequest buildAdRequest() {
		return new AdRequest.Builder().build();
	}

	public static void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
}
