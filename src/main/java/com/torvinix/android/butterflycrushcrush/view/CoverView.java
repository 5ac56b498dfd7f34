/*
 * Runs the title screen through three states. begin() starts music and drops the logo in; when
 * that animation ends the state turns STABLE and the start, leaderboard and achievement buttons
 * are drawn at rest. Moving from STABLE to START raises the logo, drops the buttons off the
 * bottom, plays a sound and stops music; when the drop ends the game switches to its START screen.
 * createSprite must run before begin or render, since the animation listeners and render use the
 * sprites.
 */
package com.torvinix.android.butterflycrushcrush.view;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.torvinix.android.butterflycrushcrush.MainGdxGame;
import com.torvinix.android.butterflycrushcrush.controller.GamePlay;
import com.torvinix.android.butterflycrushcrush.helper.TweetAnimation;
import com.torvinix.android.butterflycrushcrush.helper.TweetAnimationListener;

public class CoverView {
	public enum ViewState {
		BEGIN, STABLE, START;
	}

	private ViewState state;
	
	private Sprite spLogo, spStart, spLB, spACH;
	private float wLogo, hLogo, wStart, hStart, wACH, hACH, wLB, hLB;
	private Vector2 posLogo, posStart, posLB, posACH;
	private float screenWidth, screenHeight;

	private TweetAnimation aniLogo, aniLogoUp, aniStartDown;

	private MainGdxGame main;
	private GamePlay gameplay;
	
	public void setState(ViewState state) {
		// Only the STABLE to START change runs the exit animations; any other change just records
		// the new state.
		if (this.state == ViewState.STABLE && state == ViewState.START) {
			aniLogoUp.start();
			aniStartDown.start();
			main.playSFX(MainGdxGame.SoundSFX.Start);
			main.controlMusic(MainGdxGame.MusicControl.Stop, 0.3f);
		}
		this.state = state;
	}

	public ViewState getState() {
		return state;
	}

	public CoverView(MainGdxGame game, GamePlay gamePlay, float width, float height) {
		this.main = game;
		this.gameplay = gamePlay;
		screenWidth = width;
		screenHeight = height;
		state = ViewState.BEGIN;
		wLogo = 664;
		hLogo = 186;
		wStart = 282;
		hStart = 129;
		hACH = 130;
		wACH = 130;
		hLB = 130;
		wLB = 130;

		// For a 1280-wide screen this gives logo x 308, start x 499, leaderboard x 791 and
		// achievement x 359, each side button 10 pixels from start.
		posLogo = new Vector2(width / 2 - wLogo / 2, height - 300);
		posStart = new Vector2(width / 2 - wStart / 2, height - 550);
		posLB = new Vector2(posStart.x + wStart + 10, posStart.y);
		posACH = new Vector2(posStart.x - wACH - 10, posStart.y);

		aniLogo = new TweetAnimation(screenHeight, posLogo.y, 3,
				TweetAnimation.TweetType.TransY, 1f, 1f);
		aniLogo.setOnAnimationListener(new TweetAnimationListener() {

			@Override
			public void onAnimationStart() {
				// Keeps x and puts the logo's bottom at the top edge, so it enters from above.
				spLogo.setPosition(
						spLogo.getBoundingRectangle().x,
						screenHeight);
			}

			@Override
			public void onAnimationEnd() {
				// Buttons go back to their rest spots, which they leave during a START pass.
				state = ViewState.STABLE;
				spStart.setPosition(posStart.x, posStart.y);
				spLB.setPosition(posLB.x, posLB.y);
				spACH.setPosition(posACH.x, posACH.y);
			}
		});

		aniLogoUp = new TweetAnimation(posLogo.y, screenHeight, 1.5f,
				TweetAnimation.TweetType.TransY, 0, 1f);

		// Ends at minus the button height, fully below the bottom edge; render reuses this one
		// animation for all three buttons.
		aniStartDown = new TweetAnimation(posStart.y, -hStart, 1.5f,
				TweetAnimation.TweetType.TransY, 0, 1f);
		aniStartDown.setOnAnimationListener(new TweetAnimationListener() {

			@Override
			public void onAnimationStart() {
				// Restores the released images so the buttons fall unpressed.
				spStart.setRegion(0, 0, (int) wStart, (int) hStart);
				pullLB();
				pullACH();
			}

			@Override
			public void onAnimationEnd() {
				main.setScreenState(MainGdxGame.ScreenState.START);
				main.getAdsManager().unlockAcheivement(0);
			}
		});
	}

	public void begin() {
		state = ViewState.BEGIN;
		main.controlMusic(MainGdxGame.MusicControl.Play, 0.3f);
		aniLogo.start();
	}

	public void showLB() {
		main.playSFX(MainGdxGame.SoundSFX.Button);
		main.getAdsManager().showLBScore(0);
	}
	
	public void showACH() {
		main.playSFX(MainGdxGame.SoundSFX.Button);
		main.getAdsManager().showACH();
	}

	public void pushStart() {
		// The pressed image sits right beside the released one at x 0, with the same size.
		spStart.setRegion(282, 0, (int) wStart, (int) hStart);
	}

	public void pullStart() {
		spStart.setRegion(0, 0, (int) wStart, (int) hStart);
	}
	
	public void pushLB() {
		spLB.setRegion(789, 894, (int) wLB, (int) hLB);
	}

	public void pullLB() {
		spLB.setRegion(828, 0, (int) wLB, (int) hLB);
	}
	
	public void pushACH() {
		// Achievement regions use the leaderboard size; both are 130 square.
		spACH.setRegion(394, 894, (int) wLB, (int) hLB);
	}

	public void pullACH() {
		spACH.setRegion(262, 894, (int) wLB, (int) hLB);
	}

	public void createSprite(Texture texGUI) {
		TextureRegion region = new TextureRegion(texGUI, 0, 700, (int) wLogo,
				(int) hLogo);
		spLogo = new Sprite(region);
		spLogo.setPosition(posLogo.x, posLogo.y);

		region = new TextureRegion(texGUI, 0, 0, (int) wStart, (int) hStart);
		spStart = new Sprite(region);
		spStart.setPosition(posStart.x, posStart.y);

		region = new TextureRegion(texGUI, 828, 0, (int) wLB, (int) hLB);
		spLB = new Sprite(region);
		spLB.setPosition(posLB.x, posLB.y);

		region = new TextureRegion(texGUI, 262, 894, (int) wACH, (int) hACH);
		spACH = new Sprite(region);
		spACH.setPosition(posACH.x, posACH.y);
	}

	public void render(SpriteBatch batch, float delta) {
		// Only BEGIN and START advance animations; STABLE draws all four sprites still.
		switch (state) {
		case BEGIN:
			aniLogo.update(spLogo, delta);
			spLogo.draw(batch);
			break;

		case STABLE:
			spLogo.draw(batch);
			spStart.draw(batch);
			spLB.draw(batch);
			spACH.draw(batch);
			break;

		case START:
			aniLogoUp.update(spLogo, delta);
			spLogo.draw(batch);
			aniStartDown.update(spStart, delta);
			spStart.draw(batch);
			aniStartDown.update(spLB, delta);
			spLB.draw(batch);
			aniStartDown.update(spACH, delta);
			spACH.draw(batch);
			break;
		}
	}

	/**
	 * Bounding rectangles follow the sprites' current positions, so they move during the
	 * animations.
	 */
	public Rectangle getStartRect() {
		return spStart.getBoundingRectangle();
	}
	
	public Rectangle getLBRect() {
		return spLB.getBoundingRectangle();
	}

	public Rectangle getACHRect() {
		return spACH.getBoundingRectangle();
	}
}
