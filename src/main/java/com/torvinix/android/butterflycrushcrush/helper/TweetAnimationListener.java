/*
 * Receives a TweetAnimation's start notice from start() and its end notice from whichever stepping
 * call finishes it.
 */
package com.torvinix.android.butterflycrushcrush.helper;

public interface TweetAnimationListener {
	void onAnimationStart();
	void onAnimationEnd();
}
