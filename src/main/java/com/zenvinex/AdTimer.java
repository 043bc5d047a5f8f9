/*
 * Acts as AdManagerComplex's rotation clock on its own thread and wakes every 5 seconds. When the
 * rotation period has passed since the last switch, it posts "refresh" to the manager's handler.
 * The handler's refresh() also resets that time through updateNetworkSwitchTime. When more than an
 * hour has passed since the manager's timeOfLastConfigGrab, it starts a SettingsGetter and
 * re-parses the shares and period from the static settings. While paused it idles in 3-second
 * sleeps, and shutdown ends the loop.
 */
package com.zenvinex;

import android.os.Handler;
import android.os.Message;

final class AdTimer implements Runnable {
	
	/**
	 * Written from the handler's thread through updateNetworkSwitchTime and read in the loop, so
	 * it is volatile. It starts at 0, so the first pass posts a refresh at once.
	 */
	private volatile long timeOfLastNetworkSwitch;
    private volatile boolean done = false, paused = false;
    
    Handler mHandler;
    AdManagerComplex adMan;
    
    public AdTimer(Handler h, AdManagerComplex aMan) {
        mHandler = h;
        adMan = aMan;
    }
    
    public void updateNetworkSwitchTime() {
    	timeOfLastNetworkSwitch = System.currentTimeMillis();
    }
    
    public void pause()  { paused = true; }
    public void unPause()  { paused = false; }
    public void shutdown() {  done = true;  }

    /**
     * The lock is held for the whole loop, but pause, unPause and shutdown are not synchronized,
     * so they still take effect.
     */
    public synchronized void run() {
    	int sleepTime = 5000;

        while (true) {
            long currTime = System.currentTimeMillis();
            
            if (done)  {
            	if (!done)  {
	            	Message msg = mHandler.obtainMessage();
		            msg.obj = "next";
		            mHandler.sendMessage(msg);
            	}
            	return;
            }
            if (paused)  {
            	try { Thread.sleep(3000); } 
            	catch (InterruptedException e) { e.printStackTrace(); }
            	continue;
            }
            
            // With a period of 30000 and a switch at time 0, the refresh is posted at the first
            // 5-second check at or after 30 s, which can be as late as about 35 s.
            if (currTime - timeOfLastNetworkSwitch >= adMan.network_rollOverTime)  {
            	Message msg = mHandler.obtainMessage();
	            msg.obj = "refresh";
	            mHandler.sendMessage(msg);
	            
	            timeOfLastNetworkSwitch = currTime;
	            //this does already reset the timeOfLastNetworkSwitch var
            }
            
            //lets only get the config string once an hour
            if (System.currentTimeMillis() - adMan.timeOfLastConfigGrab > 3600000) {
            	
	            // The fetch runs on its own thread, so the values parsed below come from the
	            // settings already held.
	            SettingsGetter sg = new SettingsGetter(adMan, adMan.act);
	    		Thread sgThread = new Thread(sg);
	    		sgThread.start();
	    		
            	// Parsing is skipped while the settings are null or empty.
            	if (AdManagerComplex.settings != null && AdManagerComplex.settings.size() > 0) {
            		adMan.admob_perc = Double.parseDouble(Ut.getValue("admob_per", AdManagerComplex.settings));
            		adMan.mobclix_perc = Double.parseDouble(Ut.getValue("mobclix_per", AdManagerComplex.settings));
            		adMan.mopub_perc = Double.parseDouble(Ut.getValue("mopub_per", AdManagerComplex.settings));
            		adMan.network_rollOverTime = Integer.parseInt(Ut.getValue("network_roll", AdManagerComplex.settings))*1000;
            	}
            }
            
        	try { Thread.sleep(sleepTime); }
            catch (InterruptedException e) { e.printStackTrace(); }
        }
    }
}
