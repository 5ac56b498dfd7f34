/*
 * Runs a libGDX game, acting as both the application listener and the input processor. create()
 * loads every texture, font, sound and music track and builds the views and controllers, which are
 * handed this object. Each frame, render() draws inside one SpriteBatch pass according to the
 * current ScreenState. Touch events are converted from screen pixels to a fixed 1024x640 world and
 * routed to the controllers for that same state, so scrState decides both what is drawn and who
 * receives input.
 */
package com.torvinix.android.butterflycrushcrush;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.torvinix.android.butterflycrushcrush.controller.CoverController;
import com.torvinix.android.butterflycrushcrush.controller.GamePlay;
import com.torvinix.android.butterflycrushcrush.controller.NetController;
import com.torvinix.android.butterflycrushcrush.controller.NetController.ControlType;
import com.torvinix.android.butterflycrushcrush.controller.ResultController;
import com.torvinix.android.butterflycrushcrush.helper.IAdMobListener;
import com.torvinix.android.butterflycrushcrush.helper.TweetAnimation;
import com.torvinix.android.butterflycrushcrush.helper.TweetAnimation.TweetType;
import com.torvinix.android.butterflycrushcrush.helper.TweetAnimationListener;
import com.torvinix.android.butterflycrushcrush.model.GameLevelFactory;
import com.torvinix.android.butterflycrushcrush.model.NetCatch;
import com.torvinix.android.butterflycrushcrush.model.NetFactory;
import com.torvinix.android.butterflycrushcrush.view.CoverView;
import com.torvinix.android.butterflycrushcrush.view.CoverView.ViewState;
import com.torvinix.android.butterflycrushcrush.view.GameView;
import com.torvinix.android.butterflycrushcrush.view.PauseView;
import com.torvinix.android.butterflycrushcrush.view.ResultView;

public class MainGdxGame implements ApplicationListener, InputProcessor {

	private GameLevelFactory levelFactory;
	private NetFactory factoryNet;
	private NetCatch netc;
	private GamePlay gameplay;

	/**
	 * World size, fixed at 1024x640 in init; it sizes the camera, scales touch coordinates and is
	 * passed to every view and controller.
	 */
	private float fWidth;
	private float fHeight;

	private OrthographicCamera camera;
	private SpriteBatch batch;
	ShapeRenderer debugRenderer;

	private Sprite splash;
	private BitmapFont bf;
	private BitmapFont bf2bi;
	
	private Texture ttNoon;
	private Texture ttNight;
	private Texture ttNet;
	private Texture ttGamePanel;
	private Texture ttMainPanel;
	private Texture ttBut1;
	private Texture ttController;
	private Texture ttSplash;

	private Sound sButton;
	private Sound sGetHeart;
	private Sound sEnemyHit;
	private Sound sScoreHit;
	private Sound sElephant;
	private Sound sGameOver;
	private Sound sStart;
	
	/**
	 * The track that controlMusic acts on; it starts as muNoon and is reassigned only by
	 * swapMusic.
	 */
	private Music muCurrent;
	private Music muNoon;
	private Music muNight;

	public enum ScreenState {
		OPEN, COVER, START, PLAY, PAUSE, RESULT
	}

	/**
	 * Selects both the render branch and the touch routing; it is set by setScreenState, by init
	 * (OPEN) and directly by the splash listener (COVER).
	 */
	private ScreenState scrState;

	/**
	 * Last touch position in world units, with y measured upward from the bottom edge.
	 */
	private float touchX;
	private float touchY;
	private float fBut1Timer;
	

	private CoverView viewCover;
	private CoverController ctrlCover;
	private ResultController ctrlResult;
	private ResultView viewResult;
	private GameView viewGame;
	private PauseView viewPause;

	private NetController ctrlNet;

	private TweetAnimation aniSplash;

	/**
	 * Supplied by the constructor and used when the splash ends to show the first full-screen ad.
	 */
	private IAdMobListener adMob;

	/**
	 * Stores the state first, then runs the entry action for START, RESULT or COVER; PLAY, PAUSE
	 * and OPEN only switch. The views are built in init, so this must not be called with those
	 * three states before create().
	 */
	public void setScreenState(ScreenState scr) {
		scrState = scr;

		if (scr == ScreenState.START)
			viewGame.begin();
		else if (scr == ScreenState.RESULT)
			viewResult.init();
		else if (scr == ScreenState.COVER)
			viewCover.begin();

	}

	public IAdMobListener getAdsManager() {
		return adMob;
	}

	/**
	 * Only keeps the ads manager; textures, audio and files are built later in create(), because
	 * libGDX provides Gdx.files, Gdx.audio and the GL context only from that callback.
	 */
	public MainGdxGame(IAdMobListener adsManager) {
		adMob = adsManager;
	}

	/**
	 * Order matters here: the net must exist before its sprite texture is loaded, gameplay before
	 * ctrlNet and the views, and viewGame before ctrlNet.setView. The input processor and the OPEN
	 * state are set before the splash animation starts.
	 */
	private void init() {

		factoryNet = new NetFactory();
		netc = factoryNet.newTestNet();

		fWidth = 1024.0f;
		fHeight = 640.0f;
		camera = new OrthographicCamera(fWidth, fHeight);
		batch = new SpriteBatch();
		debugRenderer = new ShapeRenderer();

		// Centring the camera on half the world size puts world (0,0) at the bottom-left of the
		// screen, matching the touch conversion.
		camera.position.set(fWidth / 2, fHeight / 2, 0);
		camera.update();

		ttNoon = new Texture(Gdx.files.internal("data/bg_noon.png"));
		ttNoon.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		ttNight = new Texture(Gdx.files.internal("data/bg_night.png"));
		ttNight.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		ttController = new Texture(Gdx.files.internal("data/elephant.png"));
		ttController.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// The net's image path comes from the net object, so newTestNet must run first;
		// createSprite then binds the loaded texture to it.
		ttNet = new Texture(Gdx.files.internal(netc.getFileSprite()));
		ttNet.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		netc.createSprite(ttNet);
		ttBut1 = new Texture(Gdx.files.internal("data/sprite.png"));
		ttBut1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		levelFactory = new GameLevelFactory(fWidth, fHeight,true);
		// The button sprite sheet is registered under key 1 in the level factory's texture map.
		levelFactory.getTextureMap().put(1, ttBut1);

		ttGamePanel = new Texture(Gdx.files.internal("data/control.png"));
		ttGamePanel.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		ttMainPanel = new Texture(Gdx.files.internal("data/panel.png"));
		ttMainPanel.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		ttSplash = new Texture(Gdx.files.internal("data/howtoplay.png"));
		ttSplash.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// The splash takes the first 1024x640 texels of the how-to-play texture as its region.
		splash = new Sprite(new TextureRegion(ttSplash, (int) fWidth,
				(int) fHeight));
		bf = new BitmapFont(Gdx.files.internal("data/font.fnt"),
				Gdx.files.internal("data/font.png"), false);
		bf2bi = new BitmapFont(Gdx.files.internal("data/font2bi.fnt"),
				Gdx.files.internal("data/font2bi.png"), false);
		// The colour is applied to bf only; bf2bi keeps its own.
		bf.setColor(.42f, .25f, .08f, 1f);
		aniSplash = new TweetAnimation(1.0f, 0.0f, 4.0f,
				TweetType.Alpha, 5.0f, 2.0f);
		aniSplash.setOnAnimationListener(new TweetAnimationListener() {

			@Override
			public void onAnimationStart() {

			}

			// Same effect as setScreenState(COVER), done inline, followed by the first full-screen
			// ad.
			@Override
			public void onAnimationEnd() {
				scrState = ScreenState.COVER;
				viewCover.begin();
				getAdsManager().showFirstFullScreen();
			}
		});

		sButton = Gdx.audio.newSound(Gdx.files.internal("sound/button.wav"));
		sGetHeart = Gdx.audio.newSound(Gdx.files.internal("sound/getheart.wav"));
		sEnemyHit = Gdx.audio.newSound(Gdx.files.internal("sound/enemyhit.wav"));
		sScoreHit = Gdx.audio.newSound(Gdx.files.internal("sound/getscore.wav"));
		sElephant = Gdx.audio.newSound(Gdx.files.internal("sound/elephant.wav"));
		sGameOver = Gdx.audio.newSound(Gdx.files.internal("sound/gameover.wav"));
		sStart = Gdx.audio.newSound(Gdx.files.internal("sound/start.wav"));
		
		muNoon = Gdx.audio.newMusic(Gdx.files.internal("sound/music.mp3"));
		muNoon.setLooping(true);
		// Noon music plays at 0.2 volume and night music at 1.0, and both loop.
		muNoon.setVolume(0.2f);
		
		muNight = Gdx.audio.newMusic(Gdx.files.internal("sound/night.mp3"));
		muNight.setLooping(true);
		muNight.setVolume(1.0f);
		
		muCurrent = muNoon;
		
		gameplay = new GamePlay(levelFactory,this);
		ctrlNet = new NetController(gameplay, netc, fWidth, fHeight);
		viewGame = new GameView(this,gameplay, ctrlNet, fWidth, fHeight, bf, bf2bi);
		viewGame.createSprite(ttGamePanel, ttController, ttNoon, ttNight);
		
		viewCover = new CoverView(this,gameplay, fWidth, fHeight);
		viewCover.createSprite(ttMainPanel);
		viewResult = new ResultView(this,gameplay, fWidth, fHeight);
		viewResult.createSprite(ttMainPanel, bf);
		viewPause = new PauseView(this,fWidth, fHeight);
		viewPause.createSprite(ttMainPanel);

		ctrlCover = new CoverController(fWidth, fHeight, viewCover);
		ctrlResult = new ResultController(viewResult, fWidth, fHeight);
		ctrlNet.setView(viewGame);
		Gdx.input.setInputProcessor(this);

		scrState = ScreenState.OPEN;

		aniSplash.start();

	}
	
	public static enum SoundSFX
	{
		Button,
		GetHeart,
		EnemyHit,
		ScoreHit,
		Elephant,
		GameOver,
		Start,
	};
	
	public static enum MusicControl
	{
		Play,
		Pause,
		Stop,
		Volume
	};
	
	/**
	 * Each effect has a fixed volume; Elephant uses the play(volume, pitch, pan) form with pitch
	 * 1.2 and pan 0.
	 */
	public void playSFX(SoundSFX param)
	{
		switch(param)
		{
		case Button: sButton.play(1); break;
		case GetHeart: sGetHeart.play(0.3f); break;
		case EnemyHit: sEnemyHit.play(1.0f); break;
		case ScoreHit: sScoreHit.play(0.5f); break;
		case Elephant: sElephant.play(0.3f,1.2f,0f); break;
		case GameOver: sGameOver.play(0.5f); break;
		case Start: sStart.play(0.3f); break;
		}
	}
	
	/**
	 * value is read only for Volume; Play, Pause and Stop ignore it, so the 0.3 passed from
	 * touchUp on resume has no effect.
	 */
	public void controlMusic(MusicControl param, float value)
	{
		switch(param)
		{
		case Play: muCurrent.play(); break;
		case Pause: muCurrent.pause(); break;
		case Volume: muCurrent.setVolume(value); break;
		case Stop: muCurrent.stop(); break;
		}
	}
	
	/**
	 * Stops the old track and selects the new one without starting it, so a Play call is needed
	 * afterwards. Noon picks muNoon and any other type picks muNight.
	 */
	public void swapMusic(ControlType type)
	{
		muCurrent.stop();
		muCurrent = type == ControlType.Noon ? muNoon : muNight;
	}

	@Override
	public void create() {
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		init();
	}

	/**
	 * Releases the batch, renderer, textures, fonts, sounds and music created in init.
	 */
	@Override
	public void dispose() {
		batch.dispose();
		debugRenderer.dispose();
		ttNoon.dispose();
		ttNight.dispose();
		ttNet.dispose();
		ttBut1.dispose();
		bf.dispose();
		bf2bi.dispose();
		ttController.dispose();
		ttGamePanel.dispose();
		ttMainPanel.dispose();
		ttSplash.dispose();
		sButton.dispose();
		sGetHeart.dispose();
		sEnemyHit.dispose();
		sScoreHit.dispose();
		sElephant.dispose();
		sGameOver.dispose();
		sStart.dispose();
		muNoon.dispose();
		muNight.dispose();
	}

	/**
	 * Clears to black, then draws everything in a single batch begin/end. Every state except OPEN
	 * draws the game background sprite first, so later calls layer on top of it.
	 */
	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		float dt = Gdx.graphics.getDeltaTime();

		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		switch (scrState) {
		case OPEN: {
			// The splash animation advances by dt before the sprite is drawn; when it finishes,
			// its listener moves the game to COVER.
			aniSplash.update(splash, dt);
			splash.draw(batch);
			break;

		}case COVER: {
			viewGame.getBGSprite().draw(batch);
			viewCover.render(batch, dt);
			break;

		}case START:{
			viewGame.getBGSprite().draw(batch);
			viewGame.render(batch, dt);
			break;

		}case PLAY: {
			// Gameplay is drawn before update(dt), so each frame shows the state left by the
			// previous frame's update. Game-view overlays come next, and the net is drawn last,
			// only while the status is Play, Next or Begin.
			viewGame.getBGSprite().draw(batch);
			gameplay.render(batch, dt);
			gameplay.update(dt,ctrlNet);
			viewGame.render(batch, dt);
			if(gameplay.getState() == GamePlay.Status.Play || gameplay.getState() == GamePlay.Status.Next || gameplay.getState() == GamePlay.Status.Begin)
				ctrlNet.render(batch);
			break;

		}case PAUSE: {
			// The paused game is still drawn underneath the pause panel, but gameplay.update is
			// not called, so nothing advances.
			viewGame.getBGSprite().draw(batch);
			viewGame.render(batch, dt);
			viewPause.render(batch, dt);
			break;

		}case RESULT: {
			viewGame.getBGSprite().draw(batch);
			viewResult.render(batch, dt);
			break;

		}default:
			break;
		}
		batch.end();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Converts pixels to world units and flips y, since screen y grows downward. For example, on a
	 * 2048x1280 screen a touch at (512, 320) gives touchX = 1024*512/2048 = 256 and touchY = 640 -
	 * 640*320/1280 = 480. Every button of the current state is given the same point.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		touchX = fWidth * screenX / Gdx.graphics.getWidth();
		touchY = fHeight - (fHeight * screenY / Gdx.graphics.getHeight());

		switch (scrState) {
		case RESULT:
			ctrlResult.pushRestart(viewResult.getRestartRect(), touchX, touchY, true);
			ctrlResult.pushBack(viewResult.getBackRect(), touchX, touchY, true);
			ctrlResult.pushFB(viewResult.getFBRect(), touchX, touchY, true);
			ctrlResult.pushMoreGame(viewResult.getMoreGameRect(), touchX, touchY, true);
			ctrlResult.pushLB(viewResult.getLBRect(), touchX, touchY, true);
			break;
		case PLAY:
			ctrlNet.grab(touchX, touchY);
			ctrlNet.pauseDown(touchX, touchY,viewGame.getPauseRect());
			ctrlNet.soundDown(touchX, touchY,viewGame.getSoundRect());
			break;
		case COVER:
			// Cover buttons are passed whether the cover view is STABLE as their last argument.
			ctrlCover.pushStart(viewCover.getStartRect(), touchX, touchY,viewCover.getState() == ViewState.STABLE);
			ctrlCover.pushLB(viewCover.getLBRect(), touchX, touchY,viewCover.getState() == ViewState.STABLE);
			ctrlCover.pushACH(viewCover.getACHRect(), touchX, touchY,viewCover.getState() == ViewState.STABLE);
			break;
		}
		return true;
	}

	/**
	 * Uses no coordinates and releases every button of the current state. In PAUSE, any release
	 * resumes the game by restoring the PLAY screen, the Play gameplay status and the music.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		switch (scrState) {
		case RESULT:
			ctrlResult.releaseRestart();
			ctrlResult.releaseBack();
			ctrlResult.releaseFB();
			ctrlResult.releaseLB();
			ctrlResult.releaseMoreGame();
			break;
		case PAUSE:
			setScreenState(ScreenState.PLAY);
			gameplay.setState(GamePlay.Status.Play);
			controlMusic(MusicControl.Play, 0.3f);
			break;
		case PLAY:
			ctrlNet.free();
			ctrlNet.pauseUp();
			ctrlNet.soundUp();
			break;
		case COVER:
			ctrlCover.releaseStart();
			ctrlCover.releaseLB();
			ctrlCover.releaseACH();
			break;
		}
		return true;
	}

	/**
	 * Recomputes the world position with the same mapping as touchDown; only PLAY uses drags, to
	 * move the net.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		touchX = fWidth * screenX / Gdx.graphics.getWidth();
		touchY = fHeight - (fHeight * screenY / Gdx.graphics.getHeight());

		switch (scrState) {
		case PLAY:
			ctrlNet.move(touchX, touchY);
			break;
		}

		return true;
	}

	/**
	 * Mouse movement and scrolling are not handled, and returning false reports them as
	 * unconsumed.
	 */
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
