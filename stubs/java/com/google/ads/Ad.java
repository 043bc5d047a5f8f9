// Stand-in for AdMob's Ad (the ad network cannot be had here).
package com.google.ads;

public interface Ad {
}
