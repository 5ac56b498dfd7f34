/*
 * Holds one net's settings: sprite size, origin, swing and hand offsets and its texture path, plus
 * a fixed-size collision rectangle and a polygon. createSprite cuts a width by height region from
 * the texture's top-left corner and pivots the sprite on originX and adjustOriginY, so those must
 * be set first. updateBound moves the 55 by 96 rectangle relative to originX and originY, so it
 * must run after they change.
 */
package com.torvinix.android.butterflycrushcrush.model;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;

public class NetCatch {
	// file path
	private String fileSprite;
	
	// render stuff
	private int width, height;
	private float originX, originY;
	/**
	 * Y pivot used by createSprite; originY is used only by updateBound.
	 */
	private float adjustOriginY;

	// input stuff
	private float swing, swingOffset, handOffset;

	// collision stuff
	// rectangle to check net collision
	private Rectangle bound = new Rectangle();
	// polygon of the net
	private Polygon polygon;

	// a sprite
	private Sprite sprite;

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getOriginX() {
		return originX;
	}

	public float getOriginY() {
		return originY;
	}

	public float getSwing() {
		return swing;
	}

	public float getSwingOffset() {
		return swingOffset;
	}

	public float getHandOffset() {
		return handOffset;
	}

	public String getFileSprite() {
		return fileSprite;
	}

	public Polygon getPolygon() {
		return polygon;
	}

	public Sprite getSprite() {
		return sprite;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setOriginX(float originX) {
		this.originX = originX;
	}

	public void setOriginY(float originY) {
		this.originY = originY;
	}

	public void setSwing(float swing) {
		this.swing = swing;
	}

	public void setSwingOffset(float swingOffset) {
		this.swingOffset = swingOffset;
	}

	public void setHandOffset(float handOffset) {
		this.handOffset = handOffset;
	}

	public void setFileSprite(String fileSprite) {
		this.fileSprite = fileSprite;
	}

	public void setBound(Rectangle bound) {
		this.bound = bound;
	}

	public void setPolygon(Polygon polygon) {
		this.polygon = polygon;
	}

	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}

	public void setAdjustOriginY(float adjustOriginY) {
		this.adjustOriginY = adjustOriginY;
	}

	public NetCatch() {
		// Sets x 84, y 0, width 55, height 96; updateBound later moves only x and y.
		bound.set(84, 0, 55, 96);
		polygon = new Polygon();
	}

	// Create a sprite
	public void createSprite(Texture texture) {
		TextureRegion region = new TextureRegion(texture, 0, 0, width, height);

		sprite = new Sprite(region);

		sprite.setOrigin(originX, adjustOriginY);
	}

	public float getAdjustOriginY() {
		return adjustOriginY;
	}

	public Rectangle getBound() {
		return bound;
	}
	
	// Adjust the bound of net
	public void updateBound(){
		// With originX 120 and originY 285 this puts the box at x -36, y 189; it changes the
		// rectangle returned by getBound in place.
		bound.setX(84 - originX);
		bound.setY(originY - 96);
	}
}
