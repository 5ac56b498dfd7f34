/*
 * Turns touch-down and touch-up events on the cover screen into actions for the start, LB and ACH
 * buttons. Each push method arms its flag only when the button is shown and the touch lands inside
 * its rectangle. The matching release method runs the view action only if that flag was armed,
 * then clears the flag and restores the button graphic.
 */
package com.torvinix.android.butterflycrushcrush.controller;

import com.badlogic.gdx.math.Rectangle;
import com.torvinix.android.butterflycrushcrush.view.CoverView;

public class CoverController {

	private float screenWidth;
	private float screenHeight;
	private CoverView view;
	
	private boolean bStartDown;
	private boolean bLB;
	private boolean bACH;
	
	public CoverController(float w, float h, CoverView v) {
		this.screenWidth = w;
		this.screenHeight = h;
		this.view = v;
		this.bStartDown = false;
	}
	
	public void pushStart(Rectangle r, float x, float y, boolean showed) {
		if(showed && r.contains(x, y)) {
			this.bStartDown = true;
			this.view.pushStart();
		}
	}
	
	/**
	 * Any touch-up calls this, armed or not, so pullStart resets the button graphic even when the
	 * press began outside the button.
	 */
	public void releaseStart() {
		if(this.bStartDown) {
			this.view.setState(CoverView.ViewState.START);
		}

		// Clearing the flag here makes isStartDown report false until the next valid push.
		this.bStartDown = false;
		this.view.pullStart();
	}
	
	public boolean isStartDown() {
		return this.bStartDown;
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
	
	public void pushACH(Rectangle r, float x, float y, boolean showed) {
		if(showed && r.contains(x, y)) {
			this.bACH = true;
			this.view.pushACH();
		}
	}
	
	public void releaseACH() {
		if(this.bACH){
			this.view.showACH();
		}
		this.bACH = false;
		this.view.pullACH();
	}
	
	public boolean isACHDown() {
		return this.bACH;
	}
	
}
