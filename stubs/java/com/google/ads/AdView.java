// Stand-in for AdMob's AdView (the ad network cannot be had here): a plain banner that shows the
// network's name, reports each load as received and a tap as leaving the application.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		float dp = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (size.width * dp));
		setMinimumHeight((int) (size.height * dp));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(26, 70, 140));
		setTextColor(Color.WHITE);
		setText("AdMob");
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) listener.onLeaveApplication(AdView.this);
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) listener.onReceiveAd(this);
	}
}
