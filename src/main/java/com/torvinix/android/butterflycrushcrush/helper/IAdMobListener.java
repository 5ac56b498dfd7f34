/*
 * Declares the calls game code makes to request ads, toasts, score sharing, and leaderboard and
 * achievement actions.
 */
package com.torvinix.android.butterflycrushcrush.helper;

public interface IAdMobListener {
	void showFirstFullScreen();
	
	void showToast(final String str);
	
	void showBanner(boolean bool);
	
	void shareFacebook(int score_hiden_user,int level,String cap);
	
	void showAds(boolean show);
	
	void showLBScore(int score);
	
	void submitLBScore(int score, int star);
	
	void showACH();
	
	void unlockAcheivement(int level);

}
