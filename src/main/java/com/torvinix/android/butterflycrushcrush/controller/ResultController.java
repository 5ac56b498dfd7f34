/*
 * Maps touches on the result screen to the restart, back, FB, LB and more-game buttons. Each push
 * method arms its flag only if the button is shown and the touch lands in its rectangle. The
 * release method runs the view action only when the flag is armed, then clears it. Every button
 * except more-game also swaps its graphic through push and pull calls on the view, and the is-down
 * getters report a pending press.
 */
package com.torvinix.android.butterflycrushcrush.controller;

import com.badlogic.gdx.math.Rectangle;
import com.torvinix.android.butterflycrushcrush.view.ResultView;

public class ResultController {

	private float screenWidth;
	private float screenHeight;
	private ResultView view;
	
	private boolean bRestart;
	private boolean bBack;
	private boolean bFB;
	private boolean bLB;
	private boolean bMoreGame;
	
	public ResultController(ResultView v, float w, float h) {
		this.screenWidth = w;
		this.screenHeight = h;
		
		this.view = v;
	}
	
	public void pushRestart(Rectangle r, float x, float y, boolean showed) {
		if(showed && r.contains(x, y)) {
			this.bRestart = true;
			this.view.pushRestart();
		}
	}
	
	/**
	 * Called on every touch-up, so the restart graphic is reset even when the press began
	 * elsewhere.
	 */
	public void releaseRestart() {
		if(this.bRestart){
			this.view.restart();
		}
		this.bRestart = false;
		this.view.pullRestart();
	}
	
	public boolean isRestartDown() {
		return this.bRestart;
	}
	
	
	public void pushBack(Rectangle r, float x, float y, boolean showed) {
		if(showed && r.contains(x, y)) {
			this.bBack = true;
			this.view.pushBack();
		}
	}
	
	public void releaseBack() {
		if(this.bBack){
			this.view.backToCover();
		}
		this.bBack = false;
		this.view.pullBack();
	}
	
	public boolean isBackDown() {
		return this.bBack;
	}
	
	
	public void pushFB(Rectangle r, float x, float y, boolean showed) {
		if(showed && r.contains(x, y)) {
			this.bFB = true;
			this.view.pushFB();
		}
	}
	
	public void releaseFB() {
		if(this.bFB){
			this.view.facebook();
		}
		this.bFB = false;
		this.view.pullFB();
	}
	
	public boolean isFBDown() {
		return this.bFB;
	}
	
	
	public void pushLB(Rectangle r, float x, float y, boolean showed) {
		if(showed && r.contains(x, y)) {
			this.bLB = true;
			this.view.pushLB();
		}
	}
	
	public void releaseLB() {
		if(this.bLB){
			this.view.showLB();
		}
		this.bLB = false;
		this.view.pullLB();
	}
	
	public boolean isLBDown() {
		return this.bLB;
	}
	
	
	public void pushMoreGame(Rectangle r, float x, float y, boolean showed) {
		if(showed && r.contains(x, y)) {
			this.bMoreGame = true;
		}
	}
	
	/**
	 * No pull call, since pushMoreGame changes no graphic.
	 */
	public void releaseMoreGame() {
		if(this.bMoreGame){
			this.view.showAds();
		}
		this.bMoreGame = false;
	}
	
	public boolean isMoreGameDown() {
		return this.bMoreGame;
	}
}
