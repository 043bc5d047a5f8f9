package com.zenvinex;

import android.app.Activity;

//call run to force (re)download of config file from server
class SettingsGetter implements Runnable {
	Activity act;
	AdManagerComplex am;
	public SettingsGetter(AdManagerComplex am, Activity act) {
		this.am = am;
		this.act = act;
	}
	/**
	 * The timestamp is taken before the fetch, so a slow or failed fetch still counts as an
	 * attempt. The static settings field is replaced as a whole.
	 */
	public void run() {
		am.timeOfLastConfigGrab = System.currentTimeMillis();
		AdManagerComplex.settings = Ut.getRemoteTextList(act.getResources().getString(R.string.url_config));
	}
}
