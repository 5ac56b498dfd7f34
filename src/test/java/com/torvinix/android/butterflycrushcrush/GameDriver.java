/*
 * Lets tests run the whole game one frame at a time and check its state and calls. The constructor
 * installs the mocks in Gdx's static fields and intercepts constructors before create(), so the
 * game builds everything against mocks. Frames step the game forward, and touches are sent as y-up
 * coordinates in a 640-high window. The reflection helpers read and write the game's private
 * fields. The journeys (toCover, toPlay, endLevel, swingAt, toResult) lead the game into the
 * states the tests need. close() must run after each test, or the constructor interception stays
 * active on the thread.
 */
package com.torvinix.android.butterflycrushcrush;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.torvinix.android.butterflycrushcrush.MainGdxGame.ScreenState;
import com.torvinix.android.butterflycrushcrush.controller.GamePlay;
import com.torvinix.android.butterflycrushcrush.helper.IAdMobListener;
import com.torvinix.android.butterflycrushcrush.model.Butterfly;
import com.torvinix.android.butterflycrushcrush.model.GameLevel;
import com.torvinix.android.butterflycrushcrush.model.NetFactory;
import com.torvinix.android.butterflycrushcrush.model.StraightMovement;
import com.torvinix.android.butterflycrushcrush.model.TimeLine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mockito.MockedConstruction;

/**
 * Runs the real MainGdxGame without a display or sound card: libGDX's headless backend, with the
 * GL classes (textures, fonts, batches) and the audio replaced by Mockito mocks. Touches are given
 * in world coordinates, and frames advance the game by a fixed delta.
 */
public class GameDriver implements AutoCloseable {
	/**
	 * One frame is 0.05 s, so run(1) renders about 20 frames. Because 0.05 is not exact in binary
	 * float, the count at a whole-second boundary can be one off.
	 */
	public static final float DT = 0.05f;
	/**
	 * Name of the preferences that clearHiScore empties and flushes.
	 */
	public static final String PREFS = "com.blaclsmith.butterflycrushcrush.data";

	/**
	 * Mocked so tests can verify which ad, leaderboard and achievement calls the game makes.
	 */
	public final IAdMobListener ads = mock(IAdMobListener.class);
	public final MainGdxGame game = new MainGdxGame(ads);
	/**
	 * Keyed by FileHandle.name(), the last path component, so sound("start.wav") finds the mock.
	 * Loading the same file twice yields the same mock.
	 */
	private final Map<String, Object> audio = new HashMap<String, Object>();
	/**
	 * Each interception stays active until closed, so close() has to close every entry here.
	 */
	private final List<MockedConstruction<?>> constructions = new ArrayList<MockedConstruction<?>>();

	/** Gives Gdx.app and its preferences, with no native library loaded. */
	public static synchronized void headless() {
		// Gdx.app is static and made once per JVM, so later drivers and clearHiScore reuse the
		// same headless application.
		if (Gdx.app == null) {
			// Stops HeadlessApplication from loading native libraries.
			GdxNativesLoader.disableNativesLoading = true;
			new HeadlessApplication(new ApplicationAdapter() {});
		}
	}

	/**
	 * Fake text size: 10 units wide per character and 20 high, so "+2,000" measures 60 by 20.
	 * Every mocked BitmapFont answers getBounds with this.
	 */
	public static BitmapFont.TextBounds bounds(CharSequence text) {
		BitmapFont.TextBounds b = new BitmapFont.TextBounds();
		b.width = 10 * text.length();
		b.height = 20;
		return b;
	}

	public GameDriver() {
		headless();
		// A fixed seed makes the levels drawn from MathUtils.random the same on every run.
		MathUtils.random.setSeed(7);
		Gdx.gl = mock(GL20.class);
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(1024);
		when(graphics.getHeight()).thenReturn(640);
		// Every render sees the same 0.05 s delta, whatever the wall clock does.
		when(graphics.getDeltaTime()).thenReturn(DT);
		Gdx.graphics = graphics;
		Audio sound = mock(Audio.class);
		// Each loaded file gets one mock of the requested type, which sound() and music() fetch
		// later.
		when(sound.newSound(any())).thenAnswer(i -> audio((FileHandle) i.getArgument(0), Sound.class));
		when(sound.newMusic(any())).thenAnswer(i -> audio((FileHandle) i.getArgument(0), Music.class));
		Gdx.audio = sound;
		// Every Texture the game makes reports a 1024 square, whatever file it names.
		constructions.add(mockConstruction(Texture.class, (t, c) -> {
			when(t.getWidth()).thenReturn(1024);
			when(t.getHeight()).thenReturn(1024);
		}));
		constructions.add(mockConstruction(SpriteBatch.class));
		constructions.add(mockConstruction(ShapeRenderer.class));
		constructions.add(mockConstruction(BitmapFont.class,
				(f, c) -> when(f.getBounds(any(CharSequence.class))).thenAnswer(i -> bounds(i.getArgument(0)))));
		// OrthographicCamera.update multiplies its matrices in native code.
		constructions.add(mockConstruction(OrthographicCamera.class,
				(c, x) -> setField(c, "position", new Vector3())));
		// create() must come after all the mocks above, since it builds textures, fonts and
		// batches. If it throws, the constructor never returns and @After sees no driver, so the
		// interceptions are closed here.
		try {
			game.create();
		} catch (RuntimeException e) {
			close();
			throw e;
		}
	}

	private Object audio(FileHandle file, Class<?> type) {
		return audio.computeIfAbsent(file.name(), n -> mock(type));
	}

	@Override
	public void close() {
		for (MockedConstruction<?> c : constructions)
			c.close();
	}

	public static void clearHiScore() {
		headless();
		Gdx.app.getPreferences(PREFS).clear();
		Gdx.app.getPreferences(PREFS).flush();
	}

	public Sound sound(String file) {
		return (Sound) audio.get(file);
	}

	public Music music(String file) {
		return (Music) audio.get(file);
	}

	public void frame() {
		game.render();
	}

	public void run(float seconds) {
		// Whole frames only: the last frame can pass the requested time by up to DT.
		for (float t = 0; t < seconds; t += DT)
			game.render();
	}

	public void press(float x, float y) {
		// Flips y-up coordinates to the y-down touch coordinates of a 640-high window. For
		// example, press(512, 154) sends (512, 486).
		game.touchDown((int) x, (int) (640 - y), 0, 0);
	}

	public void drag(float x, float y) {
		game.touchDragged((int) x, (int) (640 - y), 0);
	}

	public void release() {
		// Always reports pointer 0 at (0, 0), not where the last press or drag was.
		game.touchUp(0, 0, 0, 0);
	}

	public void tap(float x, float y) {
		press(x, y);
		release();
	}

	/**
	 * Walks from the runtime class up through its superclasses, so private fields declared in a
	 * parent are found. A field in a subclass hides one of the same name further up.
	 */
	private static Field declared(Object target, String name) throws NoSuchFieldException {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f;
				}
		throw new NoSuchFieldException(name);
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object target, String name) {
		try {
			return (T) declared(target, name).get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void setField(Object target, String name, Object value) {
		try {
			declared(target, name).set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public <T> T get(String name) {
		return field(game, name);
	}

	public ScreenState screen() {
		return get("scrState");
	}

	public GamePlay gameplay() {
		return get("gameplay");
	}

	public GameLevel level() {
		return field(gameplay(), "level");
	}

	/** From the start of the program to the cover with its buttons shown. */
	public GameDriver toCover() {
		// Splash plus cover fade: at 10 s the cover is shown, but its buttons only answer some
		// seconds later.
		run(15);
		return this;
	}

	/** From the start of the program, through the Start button, to level 0 in play. */
	public GameDriver toPlay() {
		// (512, 154) is the Start button on the cover, and 8 s covers the slide-in and the
		// "They're coming!!" lead-in until the level is in play.
		toCover().tap(512, 154);
		run(8);
		return this;
	}

	/** Ends the level in play with caught of its 10 butterflies caught. */
	public void endLevel(int caught) {
		GameLevel l = level();
		// Setting count to 10 and clearing both the waiting timelines and the pool leaves nothing
		// to release or fly, so the next frame ends the level with caught hits.
		l.setCount(10);
		gameplay().setLevelHit(caught);
		l.getStackTimeline().clear();
		l.getPool().clear();
		frame();
	}

	/** A butterfly, or a bee, from the level's sprite sheet, that holds still. */
	public Butterfly sprite(boolean bee) {
		// Sheet 1 is the texture map entry the level factory draws its sprites from.
		Texture sheet = gameplay().getLevelFactory().getTextureMap().get(1);
		Butterfly b = bee ? new NetFactory().newBee(sheet, true) : new NetFactory().newButterfly(sheet, 0);
		// Zero speed on both axes keeps the sprite where it is placed.
		StraightMovement still = new StraightMovement();
		still.setSpeed(0);
		still.setSpeedY(0);
		b.setMove(still);
		return b;
	}

	/** Leaves only b in play, where a small swing of the net from (512, 100) meets it. */
	public void swingAt(Butterfly b) {
		// (500, 300) lies where the net reaches after a 12-unit drag left from a press at (512,
		// 100).
		b.getPosition().set(500, 300);
		// A release far in the future keeps the level from ending while the pool is empty.
		TimeLine hold = new TimeLine();
		hold.setTime(1e6f);
		level().getStackTimeline().clear();
		level().getStackTimeline().push(hold);
		level().getPool().clear();
		level().getPool().add(b);
		// The press and drag start a leftward swing, and the two frames let gameplay check the net
		// against the pool before the release ends the swing.
		press(512, 100);
		drag(500, 100);
		frame();
		frame();
		release();
	}

	/** From play, loses the last life at the level's end and waits for the result panel. */
	public void toResult() {
		// With one life, a level ending with 0 caught ends the game. 3.5 s covers the wait before
		// the result screen appears.
		gameplay().setLife(1);
		endLevel(0);
		run(3.5f);
	}
}
