/*
 * Tracks the player's drag on the control area and turns it into the net's position, tilt, facing
 * and catching flag. grab starts a drag only inside the view's control rectangle, move updates
 * these values while grabbed, and free ends the drag. render draws the net sprite from these
 * values and rebuilds the net's polygon, which GamePlay.update reads through getNet to test
 * overlap with butterflies. The pause and sound buttons are handled as press-then-release pairs
 * that act only when the press landed inside the button.
 */
package com.torvinix.android.butterflycrushcrush.controller;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.torvinix.android.butterflycrushcrush.model.NetCatch;
import com.torvinix.android.butterflycrushcrush.view.GameView;

public class NetController {
	
	public enum Status {Free,Grab,Stun};
	public enum Face {Left,Right};
	public enum ControlType {Noon,Night}; 
	
	private GameView view;
	private NetCatch net;
	private GamePlay gameplay;
	
	private Status status;
	private Face face;
	
	/**
	 * Current origin point
	 */
	private float oriX;
	/**
	 * Vertical hand position, moved by drag steps and capped at the net's hand offset.
	 */
	private float oriY;
	
	/**
	 * Pointer position from the previous move event, used to measure each step.
	 */
	private float chgX;
	private float chgY;
	
	/**
	 * Apply when user drag net
	 */
	private float degree;
	
	/**
     * true if press pause
     */
    private boolean bPauseDown;
    
    private boolean bSoundDown;
    
    /** 
     * true if net is swip that can catch butterfly
     */
    private boolean bCatch;
    
    public NetCatch getNet() {
		return net;
	}
    
    public boolean isCatch() {
		return bCatch;
	}
	
	public boolean isPauseDown() {
		return bPauseDown;
	}
    
    public boolean isSoundDown() {
		return bSoundDown;
	}
    
	/**
	 * Must be set before any pause, sound or grab call, because those read the view.
	 */
	public void setView(GameView view) {
		this.view = view;
	}

	public NetController(GamePlay game, NetCatch n, float width, float height){
    	
    	net = n;
    	this.gameplay = game;
    	
    	bPauseDown = false;
    }
    
    public void pauseDown(float x, float y, Rectangle rect) {
    	if(rect.contains(x, y)) {
    		bPauseDown = true;
    	}
    }
    
    public void pauseUp() {
    	if(bPauseDown) {    		 
	        // user press the pause button, go to pause render
    		view.pauseGame();
	        this.gameplay.setState(GamePlay.Status.Pause);
    	}
    	bPauseDown = false;
    }
    
    public void soundDown(float x, float y, Rectangle rect) {
    	if(rect.contains(x, y)) {
    		bSoundDown = true;
    	}
    }
    
    public void soundUp() {
    	if(bSoundDown) {    		 
	        // user press the sound button, toggle sound
    		view.swapSound();	        
    	}
    	bSoundDown = false;
    }
    
	public void grab(float x, float y){
		
		if(view.getControlRect().contains(x, y)) {
			status = Status.Grab;
			oriX = x;
			oriY = y;
			chgX = x;
			chgY = y;
			degree = 0;
			face = Face.Left;
		}
	}
	
	public void free(){
		status = Status.Free;
		bCatch = false;
	}
	
	public void move(float x, float y){
		if(status == Status.Grab){
			
			float disX = oriX - x;
			// Tilt grows with horizontal distance from the grab point, e.g. a grab at 300 with the
			// pointer now at 250 gives 50 times the net's swing factor.
			degree = net.getSwing() * disX;
			
			float difX = chgX - x;
			
			face = difX < 0 ? Face.Right : Face.Left;
			
			// Catching is on only while the latest step is wider than the swing offset, so a slow
			// drag cannot catch.
			bCatch = Math.abs(difX) > net.getSwingOffset();
			
			chgX = x;
			
			float difY = chgY - y;
			// Adds y minus the previous y, so the hand follows the pointer vertically.
			oriY += -difY; // because value is positive, inverse it 
			
			if(oriY > net.getHandOffset()) 
				oriY = net.getHandOffset();
			
			chgY = y;
		}
	}

	public Status getStatus() {
		return status;
	}
	
	public Face getFace() {
		return face;
	}

	public float getOriginX() {
		return oriX;
	}

	public float getOriginY() {
		return oriY;
	}
	
	public float getDegree() {
		return degree;
	}
	
	/**
	 * Render net and update its touch polygon
	 */
	public void render(SpriteBatch batch) {
		if(this.getStatus() == NetController.Status.Grab) {
			Sprite spNet = net.getSprite();
				
			// render net body
			spNet.setPosition(this.getOriginX() - net.getOriginX(), 
					this.getOriginY() - net.getAdjustOriginY());
			spNet.setRotation(this.getDegree());
			
			if(this.getFace() == NetController.Face.Left) {
				spNet.setScale(-1, 1);
			}
			else {
				spNet.setScale(1);
			}
			spNet.draw(batch);
			
			float offsetFace;
			Rectangle netTouch = net.getBound();
			float originFace;
			if(this.getFace() == NetController.Face.Left) {
				// When the net faces left, the box offset and the polygon's rotation origin both
				// come from twice the sprite width less twice its origin x, mirrored against the
				// box width.
				offsetFace = spNet.getWidth() * 2 - spNet.getOriginX() * 2;
				originFace = offsetFace - netTouch.width;
				offsetFace = netTouch.width - offsetFace;
 			} else {
 				offsetFace = spNet.getWidth() * 2 - spNet.getOriginX() *2;
 				originFace = netTouch.x;
			}
			
			Polygon p1 = this.net.getPolygon();
			// The polygon is rebuilt each frame as an unrotated box of the net's bound size, and
			// the position, origin and rotation below then place it.
			p1.setVertices(new float[] {0,0,
					netTouch.width,0,
					netTouch.width,netTouch.height,
					0,netTouch.height});
			
			p1.setPosition(this.getOriginX() + originFace, 
					this.getOriginY() + netTouch.y);
			
			p1.setOrigin(offsetFace, -190f);
			// Uses the same degree as the sprite, so the catch box turns with the drawn net.
			p1.setRotation(this.getDegree());
		}
	}
}
