// Stand-in for Mobclix's 300x50 banner (the ad network cannot be had here).
package com.mobclix.android.sdk;

import android.app.Activity;

public class MobclixMMABannerXLAdView extends MobclixAdView {

	public MobclixMMABannerXLAdView(Activity activity) {
		super(activity, 300, 50);
	}
}
