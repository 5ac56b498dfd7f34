package com.torvinix.android.butterflycrushcrush.model;

/**
 * Listener for level events: statusUpdate receives the GameLevel itself, and offScreen receives an
 * int type.
 */
public interface IGameLevelStatusChangedLisener {
	void statusUpdate(GameLevel gf);
	void offScreen(int type);
}
