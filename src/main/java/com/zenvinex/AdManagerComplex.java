/*
 * Rotates a banner ad among AdMob, Mobclix and MoPub inside one LinearLayout that the host
 * activity can show. The constructor starts a SettingsGetter thread, and run() waits for the
 * shared static settings, reads each network's share and the rotation period, then starts an
 * AdTimer thread. That timer posts "refresh" messages to the handler, whose refresh() call asks
 * getAdView for a network, puts that view in the holder and resets the timer's switch time. SDK
 * callbacks record the network that failed last in failedLastTime, and Mobclix and MoPub failures
 * refresh at once. refresh uses timer, so it needs run() to have created the timer first.
 */
package com.zenvinex;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;

public class AdManagerComplex implements AdListener, MobclixAdViewListener,Runnable, MoPubView.OnAdClickedListener, MoPubView.OnAdLoadedListener, MoPubView.OnAdFailedListener {
	
	
	/**
	 * Created at the end of run() and null before then, which pause and unPause check for.
	 */
	AdTimer timer;
	Thread timerThread;
	Activity act;
	LinearLayout adHolder;
	MobclixAdView mobclixAdView;
    AdView admobAdView;
    MoPubView mopubAdView;
    /**
     * Shares of the random draw for each network, parsed from settings in run() and again by
     * AdTimer when it re-reads the config.
     */
    double admob_perc;
    double mobclix_perc;
    double mopub_perc;
    /**
     * Held in milliseconds, while settings give seconds, so "30" becomes 30000.
     */
    int network_rollOverTime;
    boolean debug = false;
    String tag = "wtf";
    long timeOfLastConfigGrab = 0;
    long timeOfLastClick = 0;
    /**
     * Click callbacks set it to false, and the "setvisibl" message sets it back to true.
     */
    boolean visible = true; //this is used to see if the ad has been clicked
    
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this manager, and messages posted by the timer thread are handled there, where the views are
     * changed.
     */
    Handler handler = new Handler()  {
        public void handleMessage(Message msg) {
            String mess = (String) msg.obj;
            // Drops all three cached views so refresh builds a new ad rather than reusing the
            // clicked view that was set to GONE.
            if (mess.startsWith("setvisibl"))  {
            	admobAdView = null;
            	mobclixAdView = null;
            	mopubAdView = null;
            	refresh();
            	visible = true;
            }
            else if (mess.startsWith("refr"))  {
            	if (debug)Log.v(tag, "rolling ad networks");
        		refresh();
            }
            
        }
    };
    
    public AdManagerComplex(Activity nAct) {
    	act = nAct;
    	adHolder = new LinearLayout(act);
    	
    	SettingsGetter sg = new SettingsGetter(this, act);
		Thread sgThread = new Thread(sg);
		sgThread.start();
    }
    
    /**
     * Moves the current ad into a new holder for another activity. Each get*AdView call nulls the
     * other two views when it builds one, so at most one view is cached and this chain finds it.
     */
    public void setNewParent(Activity nAct) {
    	act = nAct;
    	 // The old holder is emptied first because Android rejects adding a view that still has a
    	 // parent.
    	 adHolder.removeAllViews();
    	adHolder = new LinearLayout(act);
    	
    	if (admobAdView != null)
    		 adHolder.addView(admobAdView);
    	else if (mobclixAdView != null)
    		adHolder.addView(mobclixAdView);
    	else if (mopubAdView != null)
    		adHolder.addView(mopubAdView);
    }
    
    public void refresh() {
    	
        // Emptying the holder first frees the cached view, which getAdView may return again, so it
        // can be added once more.
        adHolder.removeAllViews();
        adHolder.addView(getAdView());
        timer.updateNetworkSwitchTime();
    }
    
    static ArrayList<String> settings;
    
    /**
     * Picks a network using cumulative shares. For example, with admob 0.5, mobclix 0.3 and mopub
     * 0.2, a draw of 0.65 gives Mobclix. The network that failed last is skipped by drawing again,
     * while a draw can give another network. Draws past the sum go to MoPub without that check.
     */
    public View getAdView() {
    	// The loop ends only by a return. Each guard redraws only while another network can still
    	// be drawn, so with admob_perc 1 a failed AdMob is returned anyway instead of looping
    	// forever.
    	while (true) {
	    	float ran = (float) Math.random();
	    	if (debug)Log.v(tag, "ran " + ran);
	    	
	    	if (ran < admob_perc ) { //admob
	    		if (failedLastTime.equals("admob") && admob_perc < 1)
					continue;
	    		else
	    			return getAdMobAdView();
	    		
			} else if ( ran < admob_perc + mobclix_perc) { //mobclix
				// For example, with admob 0 and mobclix 1 every draw lands here, so Mobclix is
				// returned even after it failed.
				if (failedLastTime.equals("mobclix") && (admob_perc > 0 || admob_perc + mobclix_perc < 1))
					continue;
				else
					return getMobclixAdView();
			} else if ( ran < admob_perc + mobclix_perc + mopub_perc) { //mopub
				if (failedLastTime.equals("mopub") && admob_perc + mobclix_perc > 0)
					continue;
				else
					return getMopubAdView();
			} else {
				return getMopubAdView();
			}
    	}
	}
    
    public MoPubView getMopubAdView() {
    	if (debug)Log.v(tag, "trying to get mopub");
    	
		// The cached view is reused, so picking the same network again sends no new ad request.
		if (mopubAdView != null) {
			return mopubAdView;
		}
		
		String mopubId = act.getResources().getString(R.string.mopub_id);;
		
		// MoPub gets the application context, while the other two views get the activity.
		mopubAdView = new MoPubView(act.getApplicationContext());
		mopubAdView.setAdUnitId(mopubId);
		mopubAdView.setOnAdClickedListener(this);
		mopubAdView.setOnAdFailedListener(this);
		mopubAdView.setOnAdLoadedListener(this);
		mopubAdView.loadAd();
		
		// Clearing the other views keeps at most one cached view, which setNewParent depends on.
		admobAdView = null;
		mobclixAdView = null;
		
    	return mopubAdView;
	}
    
    public MobclixAdView getMobclixAdView() {
    	if (debug)Log.v(tag, "trying to get mobclix");
    	
		if (mobclixAdView != null) {
			return mobclixAdView;
		}
		
		mobclixAdView = new MobclixMMABannerXLAdView(act);
		mobclixAdView.addMobclixAdViewListener(this);
		admobAdView = null;
		mopubAdView = null;
		
		return mobclixAdView;
	}
    
    public AdView getAdMobAdView() {
    	if (debug)Log.v(tag, "trying to get admob");
    	
		if (admobAdView != null) {
			return admobAdView;
		}
		
		String adMobId = act.getResources().getString(R.string.admob_id);;
		
        admobAdView = new AdView(act, AdSize.BANNER, adMobId);
        admobAdView.setAdListener(this);
        AdRequest request = new AdRequest();
        admobAdView.loadAd(request);
        mobclixAdView = null;
        mopubAdView = null;
        
        return admobAdView;
	}
    
	@Override public void onDismissScreen(Ad ad) {}

    /**
     * An empty string means no recorded failure. Each network's failure callback sets its name,
     * and any successful load clears it.
     */
    String failedLastTime = "";
    
	/**
	 * An AdMob failure is only recorded, and another network is picked at the timer's next
	 * refresh.
	 */
	@Override public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode err) {
		if (debug)Log.v(tag, " failed to recieve admob ad");
		failedLastTime = "admob";
	}

	//happens when the ad is clicked
	@Override public void onLeaveApplication(Ad ad) {
		// A click hides the view, stamps the time and clears visible. The hidden view stays cached
		// until the "setvisibl" message drops it.
		admobAdView.setVisibility(View.GONE);
		timeOfLastClick = System.currentTimeMillis();
		visible = false;
	}

	@Override public void onPresentScreen(Ad ad) {}

	@Override public void onReceiveAd(Ad ad) {
		if (debug)Log.v(tag, " recieved admob ad");
		failedLastTime = "";
	}

	@Override public String keywords() {return null;}

	
	
	
	@Override
	public void onAdClick(MobclixAdView arg0) {
		mobclixAdView.setVisibility(View.GONE);
		timeOfLastClick = System.currentTimeMillis();
		visible = false;
	}

	@Override public void onCustomAdTouchThrough(MobclixAdView arg0, String arg1) {}

	@Override
	public void onFailedLoad(MobclixAdView arg0, int arg1) {
		if (debug)Log.v(tag, " failed to recieve mobclix ad");
		failedLastTime = "mobclix";
		// Refreshing at once lets getAdView's check of failedLastTime steer the draw away from
		// Mobclix.
		refresh();
	}

	@Override
	public boolean onOpenAllocationLoad(MobclixAdView arg0, int arg1) {
		if (debug)Log.v(tag, " mobclix onOpenAllocationLoad");
		return false;
	}

	@Override
	public void onSuccessfulLoad(MobclixAdView arg0) {
		if (debug)Log.v(tag, " loaded mobclix ad");
		failedLastTime = "";
	}

	@Override public String query() {return null;}

	@Override
	public void OnAdFailed(MoPubView arg0) {
		if (debug)Log.v(tag, "mopub failed to get ad");
		failedLastTime = "mopub";
		refresh();
	}

	@Override
	public void OnAdLoaded(MoPubView arg0) {
		if (debug)Log.v(tag, "mopub ad loaded");
		failedLastTime = "";
	}

	@Override
	public void OnAdClicked(MoPubView arg0) {
		if (debug)Log.v(tag, "mopub ad clicked");
		mopubAdView.setVisibility(View.GONE);
		timeOfLastClick = System.currentTimeMillis();
		visible = false;
		
	}
	
	@Override
	public void run() {
		// Polls every 777 ms for settings to be filled. Checks fall at about 0, 777, up to 6216
		// ms, so it gives up at the ninth check.
		long startTime = System.currentTimeMillis();
		while (true) {
			long currTime = System.currentTimeMillis();
			if (settings != null || currTime - startTime > 6000)
				break;
			
			try {
				Thread.sleep(777);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (settings == null) {
			// The default config is split into one list entry per line, the same form the settings
			// list holds.
			String[] sary = Ut.defaultConfig().split("\n");
			
			ArrayList<String> sal = new ArrayList<String>();
			
			for (int i = 0; i < sary.length; i++)
				sal.add(sary[i]);
			
			settings = sal;
        }
		
		if (debug)Log.v(tag, "refreshing config info");

		// parseDouble and parseInt throw NumberFormatException on a non-numeric value.
		admob_perc = Double.parseDouble(Ut.getValue("admob_per", settings));
		mobclix_perc = Double.parseDouble(Ut.getValue("mobclix_per", settings));
		mopub_perc = Double.parseDouble(Ut.getValue("mopub_per", settings));
		network_rollOverTime = Integer.parseInt(Ut.getValue("network_roll", settings))*1000;
		
		// The timer starts last, so it sees the parsed shares and period before it posts a
		// refresh.
		timer = new AdTimer(handler, this);
		timerThread = new Thread(timer);
		timerThread.start();
	}
	
	public void pause() {
		if (timer != null)
			timer.pause();
	}
	public void unPause() {
		if (timer != null)
			timer.unPause();
	}
	
}
