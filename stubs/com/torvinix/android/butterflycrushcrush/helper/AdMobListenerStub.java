/*
 * Routes every services call to libGDX logging under the shared "services" tag, so Gdx.app must
 * exist before any call.
 */
package com.torvinix.android.butterflycrushcrush.helper;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the phone platform's ad, sharing and games services (leaderboard, achievements).
 * Each call only writes one log line with its name and arguments.
 */
public class AdMobListenerStub implements IAdMobListener {
	private static final String TAG = "services";

	@Override
	public void showFirstFullScreen() {
		Gdx.app.log(TAG, "showFirstFullScreen");
	}

	@Override
	public void showToast(final String str) {
		Gdx.app.log(TAG, "showToast " + str);
	}

	@Override
	public void showBanner(boolean bool) {
		Gdx.app.log(TAG, "showBanner " + bool);
	}

	@Override
	public void shareFacebook(int score_hiden_user, int level, String cap) {
		Gdx.app.log(TAG, "shareFacebook " + score_hiden_user + " " + level + " " + cap);
	}

	@Override
	public void showAds(boolean show) {
		Gdx.app.log(TAG, "showAds " + show);
	}

	@Override
	public void showLBScore(int score) {
		Gdx.app.log(TAG, "showLBScore " + score);
	}

	@Override
	public void submitLBScore(int score, int star) {
		Gdx.app.log(TAG, "submitLBScore " + score + " " + star);
	}

	@Override
	public void showACH() {
		Gdx.app.log(TAG, "showACH");
	}

	@Override
	public void unlockAcheivement(int level) {
		Gdx.app.log(TAG, "unlockAcheivement " + level);
	}
}
