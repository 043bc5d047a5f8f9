/*
 * Ticks every 300 ms on its own thread and posts an "update" message to the given handler unless
 * paused. Shutdown stops the loop.
 */
package com.zenvinex;

import android.os.Handler;
import android.os.Message;

final class AdvanceTimerMenu implements Runnable {
	
	private volatile boolean done = false, paused = false;
    
    Handler mHandler;
    
    public AdvanceTimerMenu(Handler h) {
        mHandler = h;
    }
    
    public void pause()  { paused = true; }
    public void unPause()  { paused = false; }
    public void shutdown() {  done = true;  }

    public synchronized void run() {
        // done is checked only after each sleep and send, so a shutdown during a sleep can still
        // let one more update through.
        while (!done)
            {
            	try { Thread.sleep(300); }
	            catch (InterruptedException e) { e.printStackTrace(); }
	            
	            if (paused == false) {
        			Message msg = mHandler.obtainMessage();
		            msg.obj = "update";
		            mHandler.sendMessage(msg);
	            }
	            
            }
    }
}
