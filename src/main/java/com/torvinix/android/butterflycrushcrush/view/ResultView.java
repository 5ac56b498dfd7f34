/*
 * Shows the end-of-game result panel: a background with four label/value rows and restart, back,
 * share and leaderboard buttons, which slides in from above and slides back out. The constructor
 * fixes the layout from the screen size, and createSprite must run before init or render because
 * it builds the sprites and stores the font that both of them use. init reads the GamePlay
 * results, formats the values and starts the slide-down. backToCover and restart start the
 * slide-up, whose end listener picks the next MainGdxGame screen from the state they set. The
 * push/pull methods swap button frames, and the rect getters expose bounds for hit testing.
 */
package com.torvinix.android.butterflycrushcrush.view;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.torvinix.android.butterflycrushcrush.MainGdxGame;
import com.torvinix.android.butterflycrushcrush.controller.GamePlay;
import com.torvinix.android.butterflycrushcrush.helper.TweetAnimation;
import com.torvinix.android.butterflycrushcrush.helper.TweetAnimationListener;

import java.util.ArrayList;

public class ResultView {
	private static final float PADDING = 20;
	private static final String TXT_SCORE = "Score: ";
	private static final String TXT_NUM_BUT = "Butterfies: ";
	private static final String TXT_TIME = "Time: ";
	private static final String TXT_INT = "%,d";
	private static final String TXT_TIME_FORM = "%02d:%02d";
	private static final String TXT_NEW = "NEW! %,d";
	private static final String TXT_HISCORE = "Hi-Score: ";
	private static final String TXT_FB_NEW = "Yeah! My New High score!! ";
	private static final String TXT_NONE = "";
	private MainGdxGame main;
	private GamePlay gameplay;
	private ViewState state;

	private Rectangle rectMoreGame;

	private float screenWidth;
	private float screenHeight;

	private float wBg;
	private float hBg;
	private float hLB;
	private float wLB;
	private float hFB;
	private float wFB;
	private float hBack;
	private float wBack;
	private float hRestart;
	private float wRestart;
	private Vector2 posBg;
	private Vector2 posRestart;
	private Vector2 posBack;
	private Vector2 posFB;
	private Vector2 posLB;

	private String strLine1R;
	private String strLine2R;
	private String strLine3R;
	private String strLine4R;

	private Sprite spBg;
	private Sprite spLB;
	private Sprite spRestart;
	private Sprite spBack;
	private Sprite spFB;

	private float line1XR;
	private float line2XR;
	private float line3XR;
	private float line4XR;

	private float lineLeftX;
	private float lineRightX;
	private float lineTop;
	private float lineSpace;

	private float line1;
	private float line2;
	private float line3;
	private float line4;

	private BitmapFont bf;

	private ArrayList<Sprite> spGroup;

	private TweetAnimation aniBgDown;
	private TweetAnimation aniBgUp;

	public void init() {
		state = ViewState.BEGIN;
		aniBgDown.start();

		main.getAdsManager().submitLBScore(gameplay.getScore(), 0);

		// Whole seconds are split into minutes and seconds, so 125.7 gives sec 5 and min 2, shown
		// as "02:05". Minutes wrap at 60, so 3600 seconds shows "00:00".
		int sec = ((int) gameplay.getTime()) % 60;
		int min = (int) (gameplay.getTime() / 60 % 60);

		// A new high score gets the "NEW! " prefix through TXT_NEW; otherwise the hi-score is
		// shown as a plain grouped number.
		strLine1R = String.format(
				gameplay.isNewHiScore() ? TXT_NEW : TXT_INT,
				gameplay.getHiScore());
		strLine2R = String.format(TXT_INT, gameplay.getScore());
		strLine3R = String.format(TXT_INT, gameplay.getHit());
		strLine4R = String.format(TXT_TIME_FORM, min, sec);

		// Widths are measured at scale 1.6, the scale render draws at, so every value ends at
		// lineRightX. The scale is then reset to 1 because the font object is shared.
		bf.setScale(1.6f);
		// Right alignment: a value 100 px wide starts at 810 - 100 = 710.
		line1XR = lineRightX - bf.getBounds(strLine1R).width;
		line2XR = lineRightX - bf.getBounds(strLine2R).width;
		line3XR = lineRightX - bf.getBounds(strLine3R).width;
		line4XR = lineRightX - bf.getBounds(strLine4R).width;
		bf.setScale(1f);
	}

	public void backToCover() {
		main.playSFX(MainGdxGame.SoundSFX.Button);
		state = ViewState.BACK;
		aniBgUp.start();
	}

	public void restart() {
		main.playSFX(MainGdxGame.SoundSFX.Button);
		state = ViewState.RESTART;
		aniBgUp.start();
	}

	public void facebook() {
		main.playSFX(MainGdxGame.SoundSFX.Button);
		main.getAdsManager().shareFacebook(gameplay.getScore(),
				gameplay.getHit(),
				gameplay.isNewHiScore() ? TXT_FB_NEW : TXT_NONE);
	}

	public void showLB() {
		main.playSFX(MainGdxGame.SoundSFX.Button);
		main.getAdsManager().showLBScore(0);
	}

	public void showAds() {
		main.getAdsManager().showAds(true);
	}

	/**
	 * BEGIN lasts while the panel slides down, and STABLE follows its end. BACK and RESTART mark a
	 * slide-up and decide which screen comes next when it ends.
	 */
	private static enum ViewState {
		BEGIN, STABLE, BACK, RESTART
	}

	/**
	 * The pressed frame sits just right of the released one in the texture, 2 px apart: x = 130 +
	 * 2 = 132 on row 894.
	 */
	public void pushRestart() {
		spRestart.setRegion((int) wRestart + 2, 894, (int) wRestart,
				(int) hRestart);
	}

	public void pullRestart() {
		spRestart.setRegion(0, 894, (int) wRestart, (int) hRestart);
	}

	/**
	 * The pressed back frame is at 526 + 130 + 2 = 658.
	 */
	public void pushBack() {
		spBack.setRegion((int) wBack + 526 + 2, 894, (int) wBack, (int) hBack);
	}

	public void pullBack() {
		spBack.setRegion(526, 894, (int) wBack, (int) hBack);
	}

	/**
	 * The pressed share frame is at 565 + 130 + 2 = 697, on row 0.
	 */
	public void pushFB() {
		spFB.setRegion((int) wFB + 565 + 2, 0, (int) wFB, (int) hFB);
	}

	public void pullFB() {
		spFB.setRegion(565, 0, (int) wFB, (int) hFB);
	}

	/**
	 * The leaderboard's pressed and released frames lie on different rows (894 and 0), not side by
	 * side.
	 */
	public void pushLB() {
		spLB.setRegion(789, 894, (int) wLB, (int) hLB);
	}

	public void pullLB() {
		spLB.setRegion(828, 0, (int) wLB, (int) hLB);
	}

	public Rectangle getRestartRect() {
		return spRestart.getBoundingRectangle();
	}

	public Rectangle getBackRect() {
		return spBack.getBoundingRectangle();
	}

	public Rectangle getFBRect() {
		return spFB.getBoundingRectangle();
	}

	public Rectangle getLBRect() {
		return spLB.getBoundingRectangle();
	}

	public Rectangle getMoreGameRect() {
		return rectMoreGame;
	}

	public ResultView(MainGdxGame m, GamePlay gameplay, float w, float h) {
		main = m;
		this.gameplay = gameplay;
		screenWidth = w;
		screenHeight = h;

		wBg = 852;
		hBg = 567;
		hLB = 130;
		wLB = 130;
		hFB = 130;
		wFB = 130;
		hBack = 130;
		wBack = 130;
		hRestart = 130;
		wRestart = 130;

		// The y axis points up, so the background's top edge sits PADDING below the screen top.
		// The buttons share a right-hand column.
		posBg = new Vector2(PADDING, h - PADDING - hBg);
		posRestart = new Vector2(w - wRestart - PADDING, h - PADDING
				- hRestart);
		posBack = new Vector2(w - wRestart - PADDING, h - PADDING - hBg);
		posFB = new Vector2(w - wRestart - PADDING, h - PADDING
				- hRestart - hFB - 10);
		// With h = 720, restart rests at y 570, share at 430 and leaderboard at 290, while back
		// sits level with the background's bottom.
		posLB = new Vector2(w - wRestart - PADDING, h - PADDING
				- hRestart - hFB - hLB - PADDING);

		lineLeftX = 85;
		lineRightX = 810;
		// With h = 720, the four text baselines fall at 520, 450, 380 and 310.
		lineTop = h - 200;
		lineSpace = 70;

		line1 = lineTop;
		line2 = lineTop - lineSpace;
		line3 = lineTop - 2 * lineSpace;
		line4 = lineTop - 3 * lineSpace;

		// This area is fixed in pixels from the screen top and is only returned to callers, never
		// drawn here.
		rectMoreGame = new Rectangle(260, h - 545, 385, 68);

		// The slide-down runs from the screen height to the background's resting y over 1.0.
		aniBgDown = new TweetAnimation(h, posBg.y, 1.0f,
				TweetAnimation.TweetType.TransY);
		aniBgDown.setOnAnimationListener(new TweetAnimationListener() {
			@Override
			public void onAnimationStart() {
				// Sprites start just above the screen so the first frame does not flash them at
				// their resting spots.
				spBg.setPosition(posBg.x, screenHeight);
				spRestart.setPosition(posRestart.x,
						screenHeight + posRestart.y - 60 + 5);
				spBack.setPosition(posBack.x, screenHeight);
				spFB.setPosition(posRestart.x, screenHeight + posFB.y - 60
						+ 5);
				// Baselines are raised by screenHeight - PADDING so the text enters with the
				// panel. onAnimationEnd subtracts the same amount, so a repeated init does not
				// drift them.
				line1 += screenHeight - PADDING;
				line2 += screenHeight - PADDING;
				line3 += screenHeight - PADDING;
				line4 += screenHeight - PADDING;
				main.getAdsManager().showBanner(true);
			}

			@Override
			public void onAnimationEnd() {
				state = ViewState.STABLE;
				line1 -= screenHeight - PADDING;
				line2 -= screenHeight - PADDING;
				line3 -= screenHeight - PADDING;
				line4 -= screenHeight - PADDING;
			}
		});

		aniBgUp = new TweetAnimation(posBg.y, h, 1.0f,
				TweetAnimation.TweetType.TransY);
		aniBgUp.setOnAnimationListener(new TweetAnimationListener() {
			@Override
			public void onAnimationStart() {
			}

			@Override
			public void onAnimationEnd() {
				// Only BACK and RESTART lead to a screen change; any other state leaves the
				// current screen.
				if (state == ViewState.BACK)
					main.setScreenState(MainGdxGame.ScreenState.COVER);
				else if (state == ViewState.RESTART)
					main.setScreenState(MainGdxGame.ScreenState.START);
			}
		});
	}

	public void createSprite(Texture textureGame, BitmapFont bf) {
		this.bf = bf;

		TextureRegion bgRegion = new TextureRegion(textureGame, 0, 132,
				(int) wBg, (int) hBg);
		spBg = new Sprite(bgRegion);
		spBg.setPosition(posBg.x, posBg.y);

		TextureRegion restartRegion = new TextureRegion(textureGame, 0, 894,
				(int) wRestart, (int) hRestart);
		spRestart = new Sprite(restartRegion);
		spRestart.setPosition(posRestart.x, posRestart.y);

		TextureRegion backRegion = new TextureRegion(textureGame, 526, 894,
				(int) wBack, (int) hBack);
		spBack = new Sprite(backRegion);
		spBack.setPosition(posBack.x, posBack.y);

		TextureRegion fbRegion = new TextureRegion(textureGame, 565, 0,
				(int) wFB, (int) hFB);
		spFB = new Sprite(fbRegion);
		spFB.setPosition(posFB.x, posFB.y);

		TextureRegion lbRegion = new TextureRegion(textureGame, 828, 0,
				(int) wLB, (int) hLB);
		spLB = new Sprite(lbRegion);
		spLB.setPosition(posLB.x, posLB.y);

		spGroup = new ArrayList<Sprite>();
		spGroup.add(spBg);
		spGroup.add(spRestart);
		spGroup.add(spBack);
	}

	public void render(SpriteBatch batch, float delta) {
		float d = 0;

		// During BEGIN, positions are measured from screenHeight plus the down offset, and buttons
		// add their resting y minus 55. Other states move from resting positions by the up offset;
		// before aniBgUp starts, d stays 0 and sprites keep their last spots.
		if (state == ViewState.BEGIN) {
			if (aniBgDown.getIsStart()) {
				d = aniBgDown.getProgressRelative(delta);
				spBg.setPosition(posBg.x, screenHeight + d);
				spRestart.setPosition(posRestart.x, screenHeight + posRestart.y
						+ d - 60 + 5);
				spBack.setPosition(posBack.x, screenHeight + d);
				spFB.setPosition(posFB.x, screenHeight + posFB.y + d - 60 + 5);
				spLB.setPosition(posLB.x, screenHeight + posLB.y + d - 60 + 5);
			}
		} else {
			if (aniBgUp.getIsStart()) {
				d = aniBgUp.getProgressRelative(delta);
				spBg.setPosition(posBg.x, posBg.y + d);
				spRestart.setPosition(posRestart.x, posRestart.y + d);
				spBack.setPosition(posBack.x, posBack.y + d);
				spFB.setPosition(posFB.x, posFB.y + d);
				spLB.setPosition(posLB.x, posLB.y + d);
			}
		}
		spBg.draw(batch);
		spRestart.draw(batch);
		spBack.draw(batch);
		spFB.draw(batch);
		spLB.draw(batch);

		// Text uses d, the same offset as the sprites, so the rows move together with the panel.
		bf.setScale(1.6f);
		// Draw left align label
		bf.draw(batch, TXT_HISCORE, lineLeftX, line1 + d);
		bf.draw(batch, TXT_SCORE, lineLeftX, line2 + d);
		bf.draw(batch, TXT_NUM_BUT, lineLeftX, line3 + d);
		bf.draw(batch, TXT_TIME, lineLeftX, line4 + d);

		// Draw right align values
		bf.draw(batch, strLine1R, line1XR, line1 + d);
		bf.draw(batch, strLine2R, line2XR, line2 + d);
		bf.draw(batch, strLine3R, line3XR, line3 + d);
		bf.draw(batch, strLine4R, line4XR, line4 + d);
		bf.setScale(1f);
	}
}
