/*
 * Checks the model and helper classes directly, with no game running: timed release and ending of
 * a level, the factory's choice of layout, counts, speeds and night sprites, each movement's path,
 * and the tweens' delays and end holds. A mocked 256 by 512 texture stands in for the sprite
 * sheet, and a fixed random seed makes the factory output repeat. Each test builds its own
 * objects, so tests share no state but the seed set before each one.
 */
package com.torvinix.android.butterflycrushcrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.torvinix.android.butterflycrushcrush.helper.TweetAnimation;
import com.torvinix.android.butterflycrushcrush.helper.TweetAnimationListener;
import com.torvinix.android.butterflycrushcrush.model.Butterfly;
import com.torvinix.android.butterflycrushcrush.model.CircleMovement;
import com.torvinix.android.butterflycrushcrush.model.CurveMovement;
import com.torvinix.android.butterflycrushcrush.model.GameLevel;
import com.torvinix.android.butterflycrushcrush.model.GameLevelFactory;
import com.torvinix.android.butterflycrushcrush.model.IGameLevelStatusChangedLisener;
import com.torvinix.android.butterflycrushcrush.model.Movement;
import com.torvinix.android.butterflycrushcrush.model.Movement.MovementStatus;
import com.torvinix.android.butterflycrushcrush.model.NetFactory;
import com.torvinix.android.butterflycrushcrush.model.ParabolarMovement;
import com.torvinix.android.butterflycrushcrush.model.StraightMovement;
import com.torvinix.android.butterflycrushcrush.model.TimeLine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.mockito.invocation.Invocation;

/** The rules of the levels, their factory, the movements and the tweens. */
public class ModelRulesTest {
	/**
	 * Mocked sheet, 256 wide and 512 high, so frames cut from it have real region coordinates.
	 */
	private Texture texture;

	@Before
	public void setUp() {
		// Reseeded before every test so the factory's random picks do not depend on test order.
		MathUtils.random.setSeed(3);
		texture = mock(Texture.class);
		when(texture.getWidth()).thenReturn(256);
		when(texture.getHeight()).thenReturn(512);
	}

	private GameLevelFactory factory(int level) {
		GameLevelFactory f = new GameLevelFactory(1024, 640, true);
		// Entry 1 is where the factory looks for its sprite sheet.
		f.getTextureMap().put(1, texture);
		f.setCurrentLevel(level);
		return f;
	}

	/**
	 * Only sprites still waiting on the timelines; those already released into the pool are not
	 * included.
	 */
	private static List<Butterfly> sprites(GameLevel level) {
		List<Butterfly> all = new ArrayList<Butterfly>();
		for (TimeLine t : level.getStackTimeline())
			all.addAll(t.getButterflies());
		return all;
	}

	private static TimeLine at(float time, Butterfly b) {
		TimeLine t = new TimeLine();
		t.setTime(time);
		t.getButterflies().add(b);
		return t;
	}

	@Test
	public void levelReleasesInTimeOrderCountsEscapedButterfliesAndStopsOnce() {
		NetFactory nf = new NetFactory();
		Butterfly first = nf.newTestButterfly(texture);
		Butterfly second = nf.newBee(texture, true);
		GameLevel level = new GameLevel(1024, 640);
		IGameLevelStatusChangedLisener listener = mock(IGameLevelStatusChangedLisener.class);
		level.onStatusChangeListener(listener);
		level.init();
		// Pushed later-first onto the stack, so the 1 s entry is on top. After 0.5 s nothing is
		// out. After 1.1 s both are due, but only first is released, and second follows one update
		// later: one timeline per update.
		level.getStackTimeline().push(at(1.05f, second));
		level.getStackTimeline().push(at(1f, first));
		level.start();
		level.update(0.5f);
		assertTrue(level.getPool().isEmpty());
		level.update(0.6f);
		assertEquals(List.of(first), level.getPool());
		level.update(0.01f);
		assertEquals(List.of(first, second), level.getPool());

		// Both sprites are moved off screen, but offScreen reports 1: the bee does not count as an
		// escaped butterfly.
		first.getBound().setPosition(-200, 300);
		second.getBound().setPosition(2000, 300);
		level.update(0.01f);
		verify(listener).offScreen(1);
		// The state is still Start in the update that empties the pool. It changes to Stop on the
		// next update, and the listener hears of it once, not again on later updates.
		assertEquals(GameLevel.Status.Start, level.getState());
		level.update(0.01f);
		assertEquals(GameLevel.Status.Stop, level.getState());
		verify(listener).statusUpdate(level);
		level.update(0.01f);
		verify(listener, times(1)).statusUpdate(level);
	}

	@Test
	public void factoryPicksLayoutByLevelNumber() {
		// Levels 0 to 9 each map to one fixed layout method, called through getLevel.
		String[] expected = { "getTestLevel", "getTestLevel", "getTestLevel", "getTestLevel",
				"getCircleLevel", "getCircleLevel", "getRandomCircleLevel", "getMafiaLevel",
				"getMeteorLevel", "getRandomMeteorLevel" };
		for (int level = 0; level < expected.length; level++)
			assertEquals(Set.of("getLevel", expected[level]), layouts(level, 1));
		// From level 10 on the layout is random: 60 draws reach six different layouts, plus
		// getLevel, so 7 names.
		Set<String> later = layouts(10, 60);
		assertEquals(7, later.size());
	}

	private Set<String> layouts(int level, int tries) {
		// Spied after setup, so only getLevel and the methods it calls through the spy are
		// recorded, not getTextureMap or setCurrentLevel.
		GameLevelFactory f = spy(factory(level));
		for (int i = 0; i < tries; i++)
			f.getLevel();
		Set<String> called = new HashSet<String>();
		for (Invocation i : mockingDetails(f).getInvocations())
			called.add(i.getMethod().getName());
		return called;
	}

	@Test
	public void factoryCountsButterfliesAndBeesFromLevelThree() {
		for (int level = 0; level < 4; level++)
			for (int i = 0; i < 20; i++) {
				GameLevel l = factory(level).getLevel();
				int bees = 0;
				for (Butterfly b : sprites(l))
					if (b.isEnemy())
						bees++;
				// The count covers butterflies only; bees are scheduled but excluded.
				assertEquals(l.getCount(), sprites(l).size() - bees);
				// The range grows with the level: for example level 2 gives 6 to 19 and level 3
				// gives 7 to 25.
				assertTrue(l.getCount() >= level + 4 && l.getCount() <= level * 6 + 7);
				if (level < 3)
					assertEquals(0, bees);
				else
					assertTrue(bees >= 2 && bees <= 3);
			}
	}

	@Test
	public void factorySpeedDoublesEveryTenLevels() {
		// Speeds for levels 9, 10 and 20: 50 to 200, then 100 to 400, then 200 to 800.
		float[][] range = { { 50, 200 }, { 100, 400 }, { 200, 800 } };
		int[] levels = { 9, 10, 20 };
		for (int i = 0; i < levels.length; i++) {
			float min = Float.MAX_VALUE, max = 0;
			for (int n = 0; n < 10; n++)
				for (Butterfly b : sprites(factory(levels[i]).getTestLevel())) {
					min = Math.min(min, b.getMove().getSpeed());
					max = Math.max(max, b.getMove().getSpeed());
				}
			assertTrue(min >= range[i][0] && max <= range[i][1]);
			// The fastest sprite passes the middle of the range (above 125 at level 9), so the
			// whole range is in use, not just its lower end.
			assertTrue(max > (range[i][0] + range[i][1]) / 2);
		}
	}

	@Test
	public void nightLevelsAreMadeOfFireflies() {
		GameLevelFactory f = factory(0);
		f.setNoon(false);
		for (Butterfly b : sprites(f.getLevel())) {
			// Night sprites take their first frame from rows 200 to 350 of the sheet.
			TextureRegion frame = b.getAnimation().getKeyFrame(0);
			assertTrue(frame.getRegionY() >= 200 && frame.getRegionY() <= 350);
		}
	}

	@Test
	public void movementsFollowTheirPaths() {
		Vector2 p = new Vector2();
		Movement straight = new StraightMovement().setSpeed(40);
		// With speed 40, one second moves the point from the origin to (-40, 50).
		straight.update(1, p);
		assertEquals(new Vector2(-40, 50), p);

		ParabolarMovement parabolic = new ParabolarMovement();
		parabolic.setState(MovementStatus.RIGHT);
		p.setZero();
		// Two one-second steps to the right end at (150, 150).
		parabolic.update(1, p);
		parabolic.update(1, p);
		assertEquals(new Vector2(150, 150), p);

		CurveMovement curve = new CurveMovement();
		p.setZero();
		curve.update(1, p);
		assertEquals(-50, p.x, 0.01);
		assertEquals(-50, p.y, 0.01);

		CircleMovement circle = new CircleMovement();
		circle.setTimeX(0);
		circle.setCircleSpeed(1);
		p.setZero();
		// Starting at time 0 with circle speed 1, half a second gives x = -12.5 and y = 0.
		circle.update(0.5f, p);
		assertEquals(-12.5f, p.x, 0.01);
		assertEquals(0, p.y, 0.01);

		// The clone is separate: setting 99 on it leaves the original at 40.
		Movement clone = straight.getClone().setSpeed(99);
		assertEquals(40, straight.getSpeed(), 0);
		assertEquals(99, clone.getSpeed(), 0);
	}

	@Test
	public void tweenRunsAfterItsDelayAndEndsOncePerStart() {
		TweetAnimationListener listener = mock(TweetAnimationListener.class);
		// Goes from 0 to 100 over 1 s, with a 0.5 start delay and a 0.2 end delay. Before start()
		// it returns 0. After start, steps of 0.25, 0.25, 0.5 and 0.25 return 0, 25, 75 and 100.
		TweetAnimation tween = new TweetAnimation(0, 100, 1, TweetAnimation.TweetType.Free, 0.5f, 0.2f);
		tween.setOnAnimationListener(listener);
		assertEquals(0, tween.getProgress(0.5f), 0);
		tween.start();
		verify(listener).onAnimationStart();
		assertEquals(0, tween.getProgress(0.25f), 0);
		assertEquals(25, tween.getProgress(0.25f), 1e-3);
		assertEquals(75, tween.getProgress(0.5f), 1e-3);
		assertEquals(100, tween.getProgress(0.25f), 1e-3);
		assertTrue(tween.getIsStart());
		// The next step passes the end delay: the value stays 100, the tween stops, and further
		// calls do not fire onAnimationEnd again.
		assertEquals(100, tween.getProgress(0.25f), 0);
		assertFalse(tween.getIsStart());
		tween.getProgress(0.25f);
		verify(listener, times(1)).onAnimationEnd();

		Sprite sprite = new Sprite(new TextureRegion(texture, 0, 0, 10, 10));
		sprite.setPosition(7, 0);
		// TransY from 100 to 20 over 2 s: half a second moves y to 80, and x stays at 7.
		TweetAnimation down = new TweetAnimation(100, 20, 2, TweetAnimation.TweetType.TransY);
		down.start();
		down.update(sprite, 0.5f);
		assertEquals(80, sprite.getY(), 1e-3);
		assertEquals(7, sprite.getX(), 0);
		// Relative progress also advances the clock. At 1.5 s the value 40 is reported as -60, its
		// distance from the start value 100.
		assertEquals(-60, down.getProgressRelative(1f), 1e-3);
		down.update(sprite, 0.5f);
		down.update(sprite, 0.5f);
		assertFalse(down.getIsStart());
		assertEquals(20, sprite.getY(), 1e-3);

		TweetAnimation slide = new TweetAnimation(100, 20, 2, TweetAnimation.TweetType.TransY);
		slide.start();
		// Five steps of 0.5 s shift the sprite by the whole -80, from 20 to -60, and the tween
		// stops.
		for (int i = 0; i < 5; i++)
			slide.updateAllRelative(new ArrayList<Sprite>(List.of(sprite)), 0.5f);
		assertEquals(-60, sprite.getY(), 1e-3);
		assertFalse(slide.getIsStart());
	}

	@Test
	public void tweenHoldsItsEndUntilTheEndDelayPasses() {
		// Both go from 10 to 30 over 1 s, with a 0.5 start delay and a 1 s end hold. After 1.25 s
		// the absolute one reads 30 and the relative one reads 20 (30 - 10). Both are still
		// running, because the 1 s hold has not passed.
		TweetAnimation absolute = new TweetAnimation(10, 30, 1, TweetAnimation.TweetType.Free, 0.5f, 1f);
		TweetAnimation relative = new TweetAnimation(10, 30, 1, TweetAnimation.TweetType.Free, 0.5f, 1f);
		absolute.start();
		relative.start();
		assertEquals(0, relative.getProgressRelative(0.25f), 0);
		relative.getProgressRelative(0.25f);
		relative.getProgressRelative(0.75f);
		for (float step : new float[] { 0.25f, 0.25f, 0.75f })
			absolute.getProgress(step);
		assertEquals(30, absolute.getProgress(0.25f), 0);
		assertEquals(20, relative.getProgressRelative(0.25f), 0);
		assertTrue(absolute.getIsStart() && relative.getIsStart());
	}

	@Test
	public void butterflyAnimatesWithFewerThanFourFrames() {
		// Three frames cut from the sheet. Looping lookups over 0.9 s must always find a frame.
		Butterfly b = new Butterfly(texture, 0);
		b.setWidth(32);
		b.setHeight(32);
		b.create(3);
		for (float t = 0; t < 0.9f; t += 0.15f)
			assertNotNull(b.getAnimation().getKeyFrame(t, true));
	}
}
