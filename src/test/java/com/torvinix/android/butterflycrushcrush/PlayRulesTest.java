/*
 * Checks the game's rules through GameDriver: end-of-level score bands and life loss, the
 * perfect-streak achievement, bee stun timing, the heart counter, hi-score storage, the day and
 * night switch, and how the net and buttons answer touches. Each test starts a fresh driver in
 * play, reads state through gameplay getters and private fields, and verifies the mocked ads,
 * music and font calls. The driver is closed after every test so its constructor interceptions
 * end.
 */
package com.torvinix.android.butterflycrushcrush;

import static com.torvinix.android.butterflycrushcrush.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.torvinix.android.butterflycrushcrush.MainGdxGame.ScreenState;
import com.torvinix.android.butterflycrushcrush.controller.GamePlay;
import com.torvinix.android.butterflycrushcrush.controller.GamePlay.Status;
import com.torvinix.android.butterflycrushcrush.controller.NetController;
import com.torvinix.android.butterflycrushcrush.model.Butterfly;
import com.torvinix.android.butterflycrushcrush.model.TimeLine;
import com.torvinix.android.butterflycrushcrush.view.GameView;

import org.junit.After;
import org.junit.Test;

/** The rules that play rests on: scoring, lives, stun, hi-score, day and night, the controls. */
public class PlayRulesTest {
	private GameDriver d;
	private GamePlay gp;

	@After
	public void close() {
		if (d != null)
			d.close();
	}

	private void play() {
		d = new GameDriver().toPlay();
		gp = d.gameplay();
	}

	/** Puts the current level back in play and ends it with caught of 10 caught. */
	private int endLevel(int caught) {
		// After a level ends, gameplay is no longer in Play, so the state is forced back and the
		// level restarted before ending it again. The result is the score change over the ending
		// frame and one more.
		gp.setState(Status.Play);
		d.level().start();
		int before = gp.getScore();
		d.endLevel(caught);
		d.frame();
		return gp.getScore() - before;
	}

	private void verdict(String text) {
		// bf2bi is the font the verdict and bonus text are drawn with, checked by exact string.
		verify(d.<BitmapFont>get("bf2bi"), atLeastOnce()).draw(any(), eq(text), anyFloat(), anyFloat());
	}

	@Test
	public void levelEndScoringBands() {
		play();
		// Bands: 10 caught gives 2000, 9 gives 1000, 8 gives 500 and 6 gives 100. At 3 caught
		// there are no points but no life is lost. At 0 caught a life is lost. A "+0" bonus is
		// never drawn.
		assertEquals(2000, endLevel(10));
		verdict("Excellent!!");
		assertEquals(1000, endLevel(9));
		verdict("You're Great!");
		verdict(String.format("+%,d", 1000));
		assertEquals(500, endLevel(8));
		verdict("Good job!");
		assertEquals(100, endLevel(6));
		verdict("It's ok");
		assertEquals(0, endLevel(3));
		assertEquals(3, gp.getLife());
		verdict("Do it better");
		assertEquals(0, endLevel(0));
		assertEquals(2, gp.getLife());
		verdict("Try again");
		verify(d.<BitmapFont>get("bf2bi"), never()).draw(any(), eq("+0"), anyFloat(), anyFloat());
	}

	@Test
	public void fivePerfectLevelsInARowFromTheStartUnlockAchievement() {
		play();
		// The fifth perfect level unlocks achievement 1. After init, a 9-caught level comes first,
		// and five perfect levels after it do not unlock it again.
		for (int i = 0; i < 4; i++)
			endLevel(10);
		verify(d.ads, never()).unlockAcheivement(1);
		endLevel(10);
		verify(d.ads).unlockAcheivement(1);

		gp.init();
		endLevel(9);
		for (int i = 0; i < 5; i++)
			endLevel(10);
		verify(d.ads, times(1)).unlockAcheivement(1);
	}

	@Test
	public void beeStunBlocksCatchingForOneSecond() {
		play();
		// The first bee costs a life and stuns. A bee 0.8 s later is ignored, so lives stay 2. By
		// 1.0 s the stun is over, and the third bee costs a life.
		d.swingAt(d.sprite(true));
		d.run(0.8f);
		d.swingAt(d.sprite(true));
		assertEquals(2, gp.getLife());
		d.run(0.2f);
		d.swingAt(d.sprite(true));
		assertEquals(1, gp.getLife());
	}

	@Test
	public void heartBonusAtFullLivesGivesPoints() {
		play();
		// 49 plus this catch makes 50. At full lives that gives LIFE_SCORE points on top of the
		// catch's 100, not a life, and resets the counter.
		gp.setHit100(49);
		d.swingAt(d.sprite(false));
		assertEquals(GamePlay.MAX_LIFE, gp.getLife());
		assertEquals(100 + GamePlay.LIFE_SCORE, gp.getScore());
		assertEquals(0, gp.getHit100());
	}

	@Test
	public void escapedButterfliesLowerHeartCounterNotBelowZero() {
		play();
		// Each round, three butterflies and one bee escape to the left. The counter goes 5 - 3 =
		// 2, then 2 - 3 is held at 0, since the bee is not counted.
		gp.setHit100(5);
		for (int round = 0; round < 2; round++) {
			TimeLine hold = new TimeLine();
			hold.setTime(1e6f);
			// A release far in the future keeps the level from ending while the pool empties.
			d.level().getStackTimeline().push(hold);
			d.level().getPool().clear();
			for (int i = 0; i < 4; i++) {
				Butterfly b = d.sprite(i == 3);
				b.getPosition().set(-500, 300);
				d.level().getPool().add(b);
			}
			d.frame();
			d.frame();
			assertTrue(d.level().getPool().isEmpty());
			assertEquals(round == 0 ? 2 : 0, gp.getHit100());
		}
	}

	@Test
	public void hiScoreKeptOnlyWhenStrictlyHigher() {
		// Cleared first so 500 beats an empty record. Then 500 again does not count as new, but
		// 501 does.
		GameDriver.clearHiScore();
		play();
		gp.setScore(500);
		gp.setLife(1);
		endLevel(0);
		assertTrue(gp.isNewHiScore());
		gp.init();
		gp.setScore(500);
		gp.setLife(1);
		endLevel(0);
		assertFalse(gp.isNewHiScore());
		gp.init();
		gp.setScore(501);
		gp.setLife(1);
		endLevel(0);
		assertTrue(gp.isNewHiScore());
		assertEquals(501, gp.getHiScore());
	}

	@Test
	public void dayTurnsOnEveryEighthFinishedLevel() {
		play();
		GameView view = d.get("viewGame");
		// From 6 the next level end keeps noon, the one after turns night, and from 15 a level end
		// brings noon back, unlocks achievement 4, and sets the factory to noon.
		GameDriver.setField(gp, "numWave", 6);
		endLevel(10);
		assertSame(d.get("ttNoon"), view.getBGSprite().getTexture());
		endLevel(10);
		assertSame(d.get("ttNight"), view.getBGSprite().getTexture());
		GameDriver.setField(gp, "numWave", 15);
		endLevel(10);
		assertSame(d.get("ttNoon"), view.getBGSprite().getTexture());
		assertTrue((Boolean) field(gp.getLevelFactory(), "bNoon"));
		verify(d.ads).unlockAcheivement(4);
		verify(d.music("music.mp3"), times(3)).play();
	}

	@Test
	public void netFollowsDragsFromControlAreaOnly() {
		play();
		NetController net = d.get("ctrlNet");
		// (50, 300) is outside the control area, so the drag neither grabs nor turns the net.
		d.press(50, 300);
		d.drag(10, 300);
		assertNotEquals(NetController.Status.Grab, net.getStatus());
		assertFalse(net.isCatch());
		assertEquals(0, net.getDegree(), 0);

		d.press(512, 100);
		d.drag(472, 100);
		// A 40-unit drag left turns the net 0.4 per unit (16 degrees), faces it left and catches.
		// Moving 3 back right gives 14.8 degrees, faces right and stops catching.
		assertEquals(0.4f * 40, net.getDegree(), 1e-3);
		assertEquals(NetController.Face.Left, net.getFace());
		assertTrue(net.isCatch());
		d.drag(475, 100);
		assertEquals(0.4f * 37, net.getDegree(), 1e-3);
		assertEquals(NetController.Face.Right, net.getFace());
		assertFalse(net.isCatch());
		d.drag(475, 180);
		assertEquals(180, net.getOriginY(), 0);
		// The net's origin follows the drag's y up to 180, but a drag to 600 is held at 300.
		d.drag(475, 600);
		assertEquals(300, net.getOriginY(), 0);
		d.drag(400, 600);
		assertTrue(net.isCatch());
		d.release();
		assertFalse(net.isCatch());
	}

	@Test
	public void playButtonsActOnReleaseAfterPressInside() {
		play();
		NetController net = d.get("ctrlNet");
		// A press and release away from any button leaves play unchanged.
		d.press(900, 300);
		d.release();
		assertEquals(ScreenState.PLAY, d.screen());
		d.press(976, 127);
		d.release();
		// A second release without a new press does not toggle the sound again.
		d.release();
		verify(d.music("music.mp3"), times(1)).setVolume(0f);
		// Pause only marks its button as down on press. The screen changes to PAUSE on the
		// release.
		d.press(976, 47);
		assertTrue(net.isPauseDown());
		assertEquals(ScreenState.PLAY, d.screen());
		d.release();
		assertEquals(ScreenState.PAUSE, d.screen());
		assertFalse(net.isPauseDown());
	}

	@Test
	public void coverAndResultButtonsActOncePerPressInside() {
		d = new GameDriver().toCover();
		// The leaderboard button fires once for a press inside followed by two releases. A press
		// at (728, 300), outside it, does nothing on release.
		d.press(728, 155);
		d.release();
		d.release();
		d.press(728, 300);
		d.release();
		verify(d.ads, times(1)).showLBScore(anyInt());

		d.tap(512, 154);
		d.run(8);
		gp = d.gameplay();
		d.toResult();
		// On the result panel, a press at (452, 200) misses the button, and the doubled release
		// after a press at (452, 129) shows the ad only once.
		d.press(452, 200);
		d.release();
		d.press(452, 129);
		d.release();
		d.release();
		verify(d.ads, times(1)).showAds(true);
	}
}
