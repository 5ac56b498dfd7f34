/*
 * Receives GamePlay events: background change, lost life, heart bonus, catch, game end.
 */
package com.torvinix.android.butterflycrushcrush.controller;

public interface IGamePlayListener {
	void changeBG();
	void lostLife();
	void hit100Complete();
	void getScore();
	void endGame();
}
