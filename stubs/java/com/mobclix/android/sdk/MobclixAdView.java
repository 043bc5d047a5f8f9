// Stand-in for Mobclix's MobclixAdView (the ad network cannot be had here): a plain banner that
// shows the network's name, reports a load to each listener as it is added, and a tap as a click.
package com.mobclix.android.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class MobclixAdView extends TextView {
	private final List<MobclixAdViewListener> listeners = new ArrayList<MobclixAdViewListener>();

	protected MobclixAdView(Activity activity, int widthDp, int heightDp) {
		super(activity);
		float dp = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (widthDp * dp));
		setMinimumHeight((int) (heightDp * dp));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(30, 110, 50));
		setTextColor(Color.WHITE);
		setText("Mobclix");
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				for (MobclixAdViewListener l : listeners) l.onAdClick(MobclixAdView.this);
			}
		});
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
		listeners.add(listener);
		listener.onSuccessfulLoad(this);
	}
}
