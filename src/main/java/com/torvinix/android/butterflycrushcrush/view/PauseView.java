/*
 * Draws one 265x66 pause image, cut from (670, 700) of the given texture, centred on the screen.
 * createSprite must run before render.
 */
package com.torvinix.android.butterflycrushcrush.view;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.torvinix.android.butterflycrushcrush.MainGdxGame;

public class PauseView {
	private MainGdxGame main;
	private float screenWidth;
	private float screenHeight;
	private float wPause;
	private float hPause;
	
	private Sprite spPause;
	
	public PauseView(MainGdxGame m, float w, float h){
		main = m;
		screenWidth = w;
		screenHeight = h;
		wPause = 0x109;
		hPause = 0x42;
	}
	
	public void createSprite(Texture texture){
		TextureRegion region = new TextureRegion(texture, 670, 700, (int)wPause, (int)hPause);
		spPause = new Sprite(region);
		// Offsets by half the image size so the image's centre lands on the screen centre.
		spPause.setPosition(screenWidth / 2 - wPause / 2, screenHeight / 2 - hPause / 2);
	}
	
	public void render(SpriteBatch batch, float delta){
		spPause.draw(batch);
	}
}
