// Stand-in for MoPub's MoPubView (the ad network cannot be had here): a plain banner that shows
// the network's name, reports each load as loaded and a tap as a click.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MoPubView extends TextView {

	public interface OnAdLoadedListener {
		void OnAdLoaded(MoPubView view);
	}

	public interface OnAdFailedListener {
		void OnAdFailed(MoPubView view);
	}

	public interface OnAdClickedListener {
		void OnAdClicked(MoPubView view);
	}

	private String adUnitId;
	private OnAdLoadedListener loadedListener;
	private OnAdFailedListener failedListener;
	private OnAdClickedListener clickedListener;

	public MoPubView(Context context) {
		super(context);
		float dp = context.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (320 * dp));
		setMinimumHeight((int) (50 * dp));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(140, 40, 40));
		setTextColor(Color.WHITE);
		setText("MoPub");
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (clickedListener != null) clickedListener.OnAdClicked(MoPubView.this);
			}
		});
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		loadedListener = listener;
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		failedListener = listener;
	}

	public void setOnAdClickedListener(OnAdClickedListener listener) {
		clickedListener = listener;
	}

	/**
	 * loadAd answers at once, on the calling thread, with no request made, unlike MoPub's view,
	 * which fetches the ad over the network and reports to its listeners later.
	 */
	public void loadAd() {
		if (adUnitId == null) {
			if (failedListener != null) failedListener.OnAdFailed(this);
		} else if (loadedListener != null) {
			loadedListener.OnAdLoaded(this);
		}
	}
}
