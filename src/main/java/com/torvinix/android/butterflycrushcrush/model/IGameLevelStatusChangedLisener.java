package com.torvinix.android.butterflycrushcrush.model;

/**
 * Listener for level events: statusUpdate receives the GameLevel itself, and offScreen receives the
 * number of butterflies that left the screen.
 */
public interface IGameLevelStatusChangedLisener {
	void statusUpdate(GameLevel level);
	void offScreen(int count);
}
