/*
 * Drives the game as a player would, with taps and drags in world coordinates and fixed-delta
 * frames, and checks each action's effect on screen state, gameplay counters, sounds, fonts and ad
 * calls. Most tests start from toPlay, and some set gameplay values directly to reach rare states
 * such as the fiftieth catch or the last life. Every check goes through GameDriver's mocks and
 * reflective field access.
 */
package com.torvinix.android.butterflycrushcrush;

import static com.torvinix.android.butterflycrushcrush.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.torvinix.android.butterflycrushcrush.MainGdxGame.ScreenState;
import com.torvinix.android.butterflycrushcrush.controller.GamePlay;
import com.torvinix.android.butterflycrushcrush.controller.GamePlay.Status;
import com.torvinix.android.butterflycrushcrush.helper.TweetAnimation;
import com.torvinix.android.butterflycrushcrush.model.Butterfly;
import com.torvinix.android.butterflycrushcrush.model.GameLevel;
import com.torvinix.android.butterflycrushcrush.model.TimeLine;
import com.torvinix.android.butterflycrushcrush.view.GameView;

import org.junit.After;
import org.junit.Test;

/** One test for each thing a player can do, driven through MainGdxGame's touches and frames. */
public class PlayerActionsTest {
	private GameDriver d;

	@After
	public void close() {
		if (d != null)
			d.close();
	}

	private GameDriver play() {
		d = new GameDriver().toPlay();
		return d;
	}

	/**
	 * Fetches one of the game's mocked fonts by its field name.
	 */
	private BitmapFont font(String name) {
		return d.get(name);
	}

	@Test
	public void startFadesSplashIntoCover() {
		d = new GameDriver();
		// At 8 s the splash is still showing and no full-screen ad has appeared. By 10 s the cover
		// is in, the first full-screen ad is shown and the cover music plays.
		d.run(8);
		assertEquals(ScreenState.OPEN, d.screen());
		verify(d.ads, never()).showFirstFullScreen();
		d.run(2);
		assertEquals(ScreenState.COVER, d.screen());
		verify(d.ads).showFirstFullScreen();
		verify(d.music("music.mp3")).play();
	}

	@Test
	public void coverStartLeadsIntoLevelZero() {
		d = new GameDriver().toCover();
		// Start plays its sound at 0.3 and stops the cover music. After 1 s the START screen has
		// its control panel below -50. By 3 s it is in play with the panel near 0. After 4 more
		// seconds the level is running.
		d.tap(512, 154);
		verify(d.sound("start.wav")).play(0.3f);
		verify(d.music("music.mp3")).stop();
		d.run(1);
		assertEquals(ScreenState.START, d.screen());
		verify(d.ads).unlockAcheivement(0);
		GameView view = d.get("viewGame");
		assertTrue(view.getControlRect().y < -50);
		d.run(2);
		assertEquals(ScreenState.PLAY, d.screen());
		assertEquals(0, view.getControlRect().y, 5);
		assertEquals(Status.Begin, d.gameplay().getState());
		assertEquals(GamePlay.MAX_LIFE, d.gameplay().getLife());
		d.run(4);
		verify(font("bf2bi"), atLeastOnce()).draw(any(), eq("They're coming!!"), anyFloat(), anyFloat());
		assertEquals(Status.Play, d.gameplay().getState());
		assertEquals(GameLevel.Status.Start, d.level().getState());
	}

	@Test
	public void coverLeaderboardAndAchievementsOnceShown() {
		d = new GameDriver();
		// At 10.5 s the cover is up, but its buttons do not answer yet. Five seconds later they
		// do, and the earlier tap at (100, 600), away from any button, plays no sound: two button
		// sounds for two buttons.
		d.run(10.5f);
		d.tap(728, 155);
		verify(d.ads, never()).showLBScore(anyInt());
		d.run(5);
		d.tap(100, 600);
		d.tap(728, 155);
		d.tap(296, 155);
		verify(d.ads).showLBScore(0);
		verify(d.ads).showACH();
		verify(d.sound("button.wav"), times(2)).play(1f);
	}

	@Test
	public void swingingNetCatchesButterfly() {
		// One caught butterfly is worth 100 points and adds 1 to each hit counter.
		play().swingAt(d.sprite(false));
		GamePlay gp = d.gameplay();
		assertEquals(100, gp.getScore());
		assertEquals(1, gp.getHit());
		assertEquals(1, gp.getHit100());
		assertEquals(1, gp.getLevelHit());
		assertTrue(d.level().getPool().isEmpty());
		verify(d.sound("getscore.wav")).play(0.5f);
	}

	@Test
	public void beeCostsLifeAndStunsThenEndsGame() {
		// A bee costs a life and stuns. The stun is gone after 1.1 s. With one life left, a bee
		// ends the game and unlocks achievement 2.
		play().swingAt(d.sprite(true));
		GamePlay gp = d.gameplay();
		assertEquals(2, gp.getLife());
		assertTrue(gp.isStun());
		verify(d.sound("enemyhit.wav")).play(1f);
		d.run(1.1f);
		assertFalse(gp.isStun());
		gp.setLife(1);
		d.swingAt(d.sprite(true));
		assertEquals(Status.End, gp.getState());
		verify(d.ads).unlockAcheivement(2);
	}

	@Test
	public void fiftiethCatchGivesLifeBack() {
		play();
		GamePlay gp = d.gameplay();
		gp.setLife(2);
		// Below full lives, the fiftieth catch gives a life back, resets the counter and starts
		// the heart tween.
		gp.setHit100(49);
		d.swingAt(d.sprite(false));
		assertEquals(3, gp.getLife());
		assertEquals(0, gp.getHit100());
		verify(d.sound("getheart.wav")).play(0.3f);
		TweetAnimation heart = field(d.get("viewGame"), "ani100Heart");
		assertTrue(heart.getIsStart());
	}

	@Test
	public void levelEndScoresAndBuildsNextLevel() {
		play();
		GamePlay gp = d.gameplay();
		GameLevel first = d.level();
		// A perfect level scores 2000 and shows "+2,000". The next level is a new object, numWave
		// becomes 1, and it reaches Play within 9 s.
		d.endLevel(10);
		d.frame();
		assertEquals(2000, gp.getScore());
		verify(font("bf2bi"), atLeastOnce()).draw(any(), eq("Excellent!!"), anyFloat(), anyFloat());
		verify(font("bf2bi"), atLeastOnce()).draw(any(), eq(String.format("+%,d", 2000)), anyFloat(), anyFloat());
		assertNotSame(first, d.level());
		assertEquals(1, (int) field(gp, "numWave"));
		assertEquals(Status.Begin, gp.getState());
		d.run(9);
		assertEquals(Status.Play, gp.getState());
		assertEquals(GameLevel.Status.Start, d.level().getState());
	}

	@Test
	public void eighthLevelTurnsNoonToNight() {
		play();
		// From 7, this level end is the eighth: night background, the elephant's region at y 183,
		// night music, achievement 3, and butterflies from rows at or below 200 of the sheet.
		GameDriver.setField(d.gameplay(), "numWave", 7);
		d.endLevel(10);
		GameView view = d.get("viewGame");
		assertSame(d.get("ttNight"), view.getBGSprite().getTexture());
		Sprite elephant = field(view, "elephant");
		assertEquals(183, elephant.getRegionY());
		verify(d.music("night.mp3")).play();
		verify(d.ads).unlockAcheivement(3);
		for (TimeLine t : d.level().getStackTimeline())
			for (Butterfly b : t.getButterflies()) {
				TextureRegion frame = b.getAnimation().getKeyFrame(0);
				assertTrue(b.isEnemy() || frame.getRegionY() >= 200);
			}
	}

	@Test
	public void pauseButtonFreezesUntilNextTouch() {
		play();
		GamePlay gp = d.gameplay();
		Music music = d.music("music.mp3");
		// Pausing freezes the game clock over a second of frames. Any tap then resumes play and
		// the music.
		d.tap(976, 47);
		assertEquals(ScreenState.PAUSE, d.screen());
		assertEquals(Status.Pause, gp.getState());
		verify(music).pause();
		float time = gp.getTime();
		d.run(1);
		assertEquals(time, gp.getTime(), 0);
		clearInvocations(music);
		d.tap(300, 300);
		assertEquals(ScreenState.PLAY, d.screen());
		assertEquals(Status.Play, gp.getState());
		verify(music).play();
	}

	@Test
	public void soundButtonTogglesMusicVolume() {
		play();
		Music music = d.music("music.mp3");
		// Muting shows region x 265 and turning sound back on shows 113. setVolume(0.2f) is
		// counted twice in all, so one call came before these toggles.
		d.tap(976, 127);
		d.frame();
		verify(music).setVolume(0f);
		Sprite button = field(d.get("viewGame"), "spSound");
		assertEquals(265, button.getRegionX());
		d.tap(976, 127);
		d.frame();
		verify(music, times(2)).setVolume(0.2f);
		assertEquals(113, button.getRegionX());
	}

	@Test
	public void gameOverShowsResultAndKeepsHiScore() {
		// 125 s of play is drawn as "02:05". The result screen appears between 1.8 and 2.3 s after
		// the last life is lost. The score is submitted as (1200, 0).
		GameDriver.clearHiScore();
		play();
		d.gameplay().setScore(1200);
		d.gameplay().setTime(125);
		d.gameplay().setLife(1);
		d.endLevel(0);
		d.run(1.8f);
		assertEquals(ScreenState.PLAY, d.screen());
		d.run(0.5f);
		assertEquals(ScreenState.RESULT, d.screen());
		verify(d.ads).submitLBScore(1200, 0);
		d.frame();
		BitmapFont bf = font("bf");
		verify(bf, atLeastOnce()).draw(any(), eq(String.format("NEW! %,d", 1200)), anyFloat(), anyFloat());
		verify(bf, atLeastOnce()).draw(any(), eq(String.format("%,d", 1200)), anyFloat(), anyFloat());
		verify(bf, atLeastOnce()).draw(any(), eq("02:05"), anyFloat(), anyFloat());
		// Closed here because @After only closes the driver left in d.
		d.close();

		// A second game's 300 leaves the stored 1200 as the hi-score, not marked new.
		play();
		d.gameplay().setScore(300);
		d.toResult();
		assertEquals(1200, d.gameplay().getHiScore());
		assertFalse(d.gameplay().isNewHiScore());
		verify(font("bf"), atLeastOnce()).draw(any(), eq(String.format("%,d", 1200)), anyFloat(), anyFloat());
	}

	@Test
	public void resultButtonsShareRankAdvertiseAndGoBack() {
		GameDriver.clearHiScore();
		play();
		d.gameplay().setScore(300);
		d.toResult();
		// Result buttons from top to bottom on the right: share, leaderboard, then back to the
		// cover after 1.2 s. (452, 129) shows the ad.
		d.tap(939, 413);
		verify(d.ads).shareFacebook(300, 0, "Yeah! My New High score!! ");
		d.tap(939, 273);
		verify(d.ads).showLBScore(0);
		d.tap(452, 129);
		verify(d.ads).showAds(true);
		d.tap(939, 118);
		d.run(1.2f);
		assertEquals(ScreenState.COVER, d.screen());
	}

	@Test
	public void resultRestartStartsNewGame() {
		play().toResult();
		// Restart reaches START within 1.2 s and play 2.2 s later, with score 0 and lives full.
		d.tap(939, 553);
		d.run(1.2f);
		assertEquals(ScreenState.START, d.screen());
		d.run(2.2f);
		assertEquals(ScreenState.PLAY, d.screen());
		assertEquals(0, d.gameplay().getScore());
		assertEquals(GamePlay.MAX_LIFE, d.gameplay().getLife());
	}
}
