// Stand-in for AdMob's AdRequest (the ad network cannot be had here).
package com.google.ads;

public class AdRequest {
	public enum ErrorCode { NO_FILL, NETWORK_ERROR, INVALID_REQUEST, INTERNAL_ERROR }
}
