/*
 * Starts the game in a 1024 by 640 desktop window, passing a stub in place of the ad and
 * leaderboard listener so the game runs without it.
 */
package com.torvinix.android.butterflycrushcrush;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.torvinix.android.butterflycrushcrush.helper.AdMobListenerStub;

public class DesktopLauncher {
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 1024;
		config.height = 640;
		new LwjglApplication(new MainGdxGame(new AdMobListenerStub()), config);
	}
}
