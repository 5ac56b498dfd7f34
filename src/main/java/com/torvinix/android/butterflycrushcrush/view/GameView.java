/*
 * Draws the in-game HUD (life hearts, score and hit counters, pause and sound buttons, the
 * elephant control strip) and runs the animated steps of each round. begin() slides the elephant
 * up from below the screen. When that ends, the screen switches to PLAY, gameplay is initialised,
 * and a "coming" banner scrolls across; gameplay.start runs when the banner finishes. Each render
 * call both draws the HUD and checks gameplay: when its state is Next, nextGame shows a result
 * line and then replays the banner. createSprite must run before render or any rectangle getter,
 * because they use the sprites it builds.
 */
package com.torvinix.android.butterflycrushcrush.view;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.torvinix.android.butterflycrushcrush.MainGdxGame;
import com.torvinix.android.butterflycrushcrush.MainGdxGame.MusicControl;
import com.torvinix.android.butterflycrushcrush.MainGdxGame.ScreenState;
import com.torvinix.android.butterflycrushcrush.MainGdxGame.SoundSFX;
import com.torvinix.android.butterflycrushcrush.controller.GamePlay;
import com.torvinix.android.butterflycrushcrush.controller.GamePlay.Status;
import com.torvinix.android.butterflycrushcrush.controller.IGamePlayListener;
import com.torvinix.android.butterflycrushcrush.controller.NetController;
import com.torvinix.android.butterflycrushcrush.controller.NetController.ControlType;
import com.torvinix.android.butterflycrushcrush.helper.TweetAnimation;
import com.torvinix.android.butterflycrushcrush.helper.TweetAnimationListener;

public class GameView {
	/**
	 * BEGIN means render still advances the elephant slide-in each frame; the slide-in's end
	 * listener sets STABLE.
	 */
	private enum ViewState { BEGIN, STABLE; }
	
	private static final String TXT_INT_FORMAT = "%,d";
	private static final String TXT_PLUS_FORMAT = "+%,d";
	private static final String TXT_BETTER = "Do it better";
	private static final String TXT_ROCK = "You're Great!";
	private static final String TXT_EXCEL = "Excellent!!";
	private static final String TXT_GOOD = "Good job!";
	private static final String TXT_OK = "It's ok";
	private static final String TXT_TRY = "Try again";
	
	private static final String TXT_COMMING = "They're coming!!";
	
	private static final float PADDING = 10;
	
	private MainGdxGame main;
	private GamePlay gameplay;
	private float screenWidth;
	private float screenHeight;
	private NetController ctrl;
	private BitmapFont bf;
	private BitmapFont bf2bi;
	private ControlType ctrlType;
	private boolean bSoundOn;
	private ViewState state;
	
	private float wHeart;
	private float hHeart;
	private float wScore;
	private float hScore;
	private float wHit;
	private float hHit;
	private float wPause;
	private float hPause;
	private float wElephant;
	private float hElephant;
	private float wSound;
	private float hSound;
	
	private float posHeartX, posHeartY;
	private float posScoreX, posScoreY;
	private float posHitX, posHitY;
	private float posPauseX, posPauseY;
	private float posElephantX, posElephantY;
	private float posSoundX, posSoundY;
	
	private TweetAnimation aniElephantShow; 
	private TweetAnimation aniBeforeGame; 
	private float posRunTextY;
	private TweetAnimation aniAfterGame; 
	private TweetAnimation aniGameEnd;
	private TweetAnimation ani100Heart;
	
	private Texture ttNoon;
	private Texture ttNight;
	
	private Sprite[] heart;
	private Sprite bgScore;
	private Sprite bgHit;
	private Sprite heart100;
	private Sprite btnPause;
	private Sprite elephant;
	private Sprite spSound;
	private Sprite bg;
	public Rectangle getControlRect(){return elephant.getBoundingRectangle();}
	public Sprite getBGSprite(){return bg;}
	
	private int levelScore;
	private String levelResultText;
	
	public GameView(MainGdxGame m, GamePlay gp, NetController n, float w, float h, BitmapFont bf, BitmapFont bf2){
		main = m;
		gameplay = gp;  
		screenWidth = w;
		screenHeight = h;
		ctrl = n;
		this.bf = bf;
		this.bf2bi = bf2;
		ctrlType = ControlType.Noon; 
		bSoundOn = true;
		
		// Region sizes in texture pixels, also used as drawn sizes: heart 55x52, score box 211x92,
		// hit box 113x113, pause and sound buttons 75x75.
		wHeart = 0x37;
		hHeart = 0x34;
		wScore = 0xd3;
		hScore = 0x5c;
		wHit = 0x71;
		hHit = 0x71;
		wPause = 0x4b; 
		hPause = 0x4b;
		wElephant = 770;
		hElephant = 183;
		wSound = 75;
		hSound = 75;  
				
		// Y grows upward from the bottom, so the hearts sit 20 px below the top edge, the score
		// box is top-right, the hit box is bottom-left and the pause button is bottom-right.
		posHeartX = PADDING;
		posHeartY = screenHeight - PADDING * 2 - hHeart;
		posScoreX = screenWidth - PADDING - wScore;
		posScoreY = screenHeight - PADDING - hScore;
		posHitX = PADDING;
		posHitY = PADDING;
		posPauseX = screenWidth - PADDING  - wPause;
		posPauseY = PADDING;
		
		posElephantX = (w / 2) - wElephant / 2;
		posElephantY = 0;   
		
		posSoundX = posPauseX;
		// 10 + 75 + 5 = 90, which stacks the sound button 5 px above the pause button (pause spans
		// y 10..85).
		posSoundY = PADDING + wSound + 5;
		//animation
		aniElephantShow = new TweetAnimation(-hElephant, 0, 2f, TweetAnimation.TweetType.TransY);
		aniElephantShow.setOnAnimationListener(new TweetAnimationListener(){

			@Override
			public void onAnimationStart() {
				elephant.setPosition(elephant.getBoundingRectangle().x, -hElephant); 
				main.getAdsManager().showBanner(false);
			}

			@Override
			public void onAnimationEnd() {
				// init runs here, before the banner starts, so the round is set up by the time the
				// banner's end listener calls gameplay.start.
				state = ViewState.STABLE;
				main.setScreenState(ScreenState.PLAY);
				gameplay.init();
				aniBeforeGame.start();
				main.controlMusic(MusicControl.Play, 0.3f);
			}});
		float len = bf2bi.getBounds(TXT_COMMING).width;
		// The x range runs from just past the text's width off the left edge to the right screen
		// edge. Adding half the text height centres the line vertically, because the font draws
		// downward from y.
		posRunTextY = screenHeight / 2 + bf2bi.getBounds(TXT_COMMING).height / 2;   
		aniBeforeGame = new TweetAnimation(-len - 10, screenWidth, 2f, TweetAnimation.TweetType.TransX, 1.5f, 0);
		aniBeforeGame.setOnAnimationListener(new TweetAnimationListener(){
			
			@Override
			public void onAnimationStart() {
				
			}
			
			@Override
			public void onAnimationEnd() {
				gameplay.start();
			}
		});
		   
		// Start and end are both 0 here; nextGame sets both to the centred x, so the result text
		// stays still for 3 s and then the banner restarts.
		aniAfterGame = new TweetAnimation(0, 0, 3f, TweetAnimation.TweetType.TransX, 2f, 0);
		aniAfterGame.setOnAnimationListener(new TweetAnimationListener(){
			@Override
			public void onAnimationStart() {
			}
			
			@Override
			public void onAnimationEnd() {
				aniBeforeGame.start();
			}});
		   
		// Acts only as a 2-second delay, advanced in render; when it ends the screen switches to
		// RESULT.
		aniGameEnd = new TweetAnimation(0, 0, 2f, TweetAnimation.TweetType.Free);
		aniGameEnd.setOnAnimationListener(new TweetAnimationListener(){
			@Override
			public void onAnimationStart() {
			}
			
			@Override
			public void onAnimationEnd() {
				main.setScreenState(ScreenState.RESULT);
				main.playSFX(SoundSFX.GameOver);
			}
		});
		
		// Centres the heart on the hit box: x = 10 + 56.5 - 27.5 = 39, y = 10 + 56.5 - 26 = 40.5.
		// From there it rises 100 px in 0.5 s.
		final float posHitXCenter = posHitX + wHit / 2 - wHeart / 2; 
		final float posHitYCenter = posHitY + hHit / 2 - hHeart / 2; 
		ani100Heart = new TweetAnimation(posHitYCenter, posHitYCenter + 100, 0.5f, TweetAnimation.TweetType.TransY);
		ani100Heart.setOnAnimationListener(new TweetAnimationListener(){
			@Override
			public void onAnimationStart() {
				heart100.setPosition(posHitXCenter, posHitYCenter);
			}
			@Override
			public void onAnimationEnd() {
			}});
		
		//set listener
		gp.addGamePlayListener(new IGamePlayListener(){
			@Override
			public void hit100Complete() {
				main.playSFX(SoundSFX.GetHeart);
				ani100Heart.start();
			}
			@Override
			public void changeBG() {
				swapControl();
			}
			// Stopping the music and starting the end delay happen together; the result screen
			// follows 2 s later through aniGameEnd.
			@Override
			public void endGame() {
				aniGameEnd.start();
				main.controlMusic(MusicControl.Stop, 1f);
			}
			@Override
			public void lostLife() {
				main.playSFX(SoundSFX.EnemyHit);
			}
			@Override
			public void getScore() {
				main.playSFX(SoundSFX.ScoreHit);
			}});
	}           
	/**
	 * Resets to BEGIN so render drives the slide-in again on a replay.
	 */
	public void begin(){
		state = ViewState.BEGIN;
		aniElephantShow.start();
		main.playSFX(SoundSFX.Elephant); 
	}
	public void nextGame(){
		// Only the exact scores 0, 100, 500, 1000 and 2000 have their own text. Any other value,
		// such as 250, sets levelScore to 0 and shows "Try again" on one line. 500 shows "Good
		// job!" with "+500" below it.
		levelScore = gameplay.getLevelHitScore();
		switch(levelScore){
			case 0:
				levelResultText = TXT_BETTER;
				break;
			case 100:
				levelResultText = TXT_OK;
				break;
			case 500:                        
				levelResultText = TXT_GOOD;
				break;
			case 1000:
				levelResultText = TXT_ROCK;
				break;
			case 2000:
				levelResultText = TXT_EXCEL;
				break;
			default:
				levelScore = 0;
				levelResultText = TXT_TRY;
				break;
		} 
		// Centres the chosen text horizontally.
		float posText = screenWidth / 2 - bf2bi.getBounds(levelResultText).width / 2;
		aniAfterGame.setStartValue(posText);
		aniAfterGame.setEndValue(posText);
		aniAfterGame.start();
	}
	
	/**
	 * Toggles between Noon and Night together: background texture, level factory mode, elephant
	 * frame, achievement 3 or 4, and music track. The Night elephant frame is the row starting at
	 * y 183 of the control texture.
	 */
	public void swapControl(){              
		if(ctrlType == ControlType.Noon){
			ctrlType = ControlType.Night;
			bg.setTexture(ttNight);
			gameplay.getLevelFactory().setNoon(false);
			elephant.setRegion(0, (int)hElephant, (int)wElephant, (int)hElephant);
			main.getAdsManager().unlockAcheivement(3);
		}else{
			ctrlType = ControlType.Noon;
			bg.setTexture(ttNoon);
			gameplay.getLevelFactory().setNoon(true);
			elephant.setRegion(0, 0, (int)wElephant, (int)hElephant);
			main.getAdsManager().unlockAcheivement(4);
		}
		main.swapMusic(ctrlType);
		main.controlMusic(MusicControl.Play, 0.3f);
	}
	/**
	 * Changes only the music volume (0 or 0.2). The flag also selects which sound icon render
	 * draws.
	 */
	public void swapSound(){
		if(bSoundOn){
			bSoundOn =  false;
			main.controlMusic(MusicControl.Volume, 0.0f);
		}else{                    
			bSoundOn =  true;
			main.controlMusic(MusicControl.Volume, 0.2f);
		}
	}
	
	public void pauseGame(){
		main.playSFX(SoundSFX.Button);
		main.controlMusic(MusicControl.Pause, 0.3f);
		main.setScreenState(ScreenState.PAUSE);
	}
	public Rectangle getPauseRect(){
		return btnPause.getBoundingRectangle();
	}
	public Rectangle getSoundRect(){
		return spSound.getBoundingRectangle();
	}
	
	/**
	 * Cuts all sprites from the shared texture at fixed pixel offsets. bg starts on the noon
	 * texture with a screen-sized region, and swapControl later swaps only the texture.
	 */
	public void createSprite(Texture texture, Texture ttCtrl, Texture noon, Texture night){
		ttNoon = noon;
		ttNight = night; 
		
		heart = new Sprite[3];
		TextureRegion region = new TextureRegion(texture, 211, 0, (int)wHeart, (int)hHeart);
		// Hearts sit side by side at x 10, 65 and 120.
		for(int i= 0; i < 3; i++){
			heart[i] = new Sprite(region);
			heart[i].setPosition(posHeartX + i * wHeart, posHeartY);
		}
		region = new TextureRegion(texture, 0, 0, (int)wScore, (int)hScore);
		bgScore = new Sprite(region);
		bgScore.setPosition(posScoreX, posScoreY);
		region = new TextureRegion(texture, 0, 93, (int)wHit, (int)hHit);
		bgHit = new Sprite(region);
		bgHit.setPosition(posHitX, posHitY);
		region = new TextureRegion(texture, 113, 92, (int)wPause, (int)hPause);
		btnPause = new Sprite(region);
		btnPause.setPosition(posPauseX, posPauseY);  
		region = new TextureRegion(texture, 113, 172, (int)wSound, (int)hSound);
		spSound = new Sprite(region);
		spSound.setPosition(posSoundX, posSoundY);
		
		region = new TextureRegion(ttCtrl, 0, 0, (int)wElephant, (int)hElephant);
		elephant = new Sprite(region);
		elephant.setPosition(posElephantX, posElephantY); 
		
		region = new TextureRegion(texture, 211, 0, (int)wHeart, (int)hHeart);        
		heart100 = new Sprite(region);
		
		region = new TextureRegion(noon, 0, 0, (int)screenWidth, (int)screenHeight);
		bg = new Sprite(region);
		bg.setPosition(0, 0);
	}  
	                         
	/**
	 * Draw order sets the stacking: the elephant goes first, then the moving texts, then the HUD
	 * on top. bg is not drawn here.
	 */
	public void render(SpriteBatch batch, float delta){
		if(state == ViewState.BEGIN){
			aniElephantShow.update(elephant, delta);
		}
		elephant.draw(batch);  
		if(aniBeforeGame.getIsStart()){
			// getProgress advances the animation by delta and returns the current x, so each
			// running animation is advanced once per frame.
			bf2bi.draw(batch, TXT_COMMING, aniBeforeGame.getProgress(delta), posRunTextY);
		}
		if(aniAfterGame.getIsStart()){
			if(levelScore > 0){
				bf2bi.draw(batch, levelResultText, aniAfterGame.getProgress(delta), posRunTextY + 50);
				String txtScore = String.format(TXT_PLUS_FORMAT, levelScore);
				float posScore = screenWidth / 2 - bf2bi.getBounds(txtScore).width / 2;
				bf2bi.draw(batch, txtScore, posScore, posRunTextY - 50);
			}else{
				bf2bi.draw(batch, levelResultText, aniAfterGame.getProgress(delta), posRunTextY);
			}
		}
		// Each heart is reset to the empty frame (x 267) and then switched to the full frame (x
		// 212) when i < life. With 2 lives, hearts 0 and 1 are full and heart 2 is empty.
		for(int i = 0; i < 3; i++){
			heart[i].setRegion(267, 0, (int)wHeart, (int)hHeart);
			if(i < gameplay.getLife()){
				heart[i].setRegion(212, 0, (int)wHeart, (int)hHeart);
			}
			heart[i].draw(batch);
		}
		bgScore.draw(batch);
		String score = String.format(TXT_INT_FORMAT, gameplay.getScore());
		// Centres the number in the score box: box centre minus half the text width, 40 px above
		// the box bottom.
		float w = bf.getBounds(score).width / 2;
		bf.draw(batch, score, posScoreX + wScore / 2 - w, posScoreY + 40);
		bgHit.draw(batch);
		String hit = String.format(TXT_INT_FORMAT, gameplay.getHit100());  
		w = bf.getBounds(hit).width / 2; 
		bf.draw(batch, hit, posHitX + wHit / 2 - w, posHitY + 40);
		if(ani100Heart.getIsStart()){            
			ani100Heart.update(heart100, delta);
			heart100.draw(batch);
		}
		
		// While held, the pressed frame is one button width to the right (113 + 75 = 188).
		btnPause.setRegion(113, 92, (int)wPause, (int)hPause);
		if(ctrl.isPauseDown()){
			btnPause.setRegion((int)(113 + wPause), 92, (int)wPause, (int)hPause);
		}  
		btnPause.draw(batch);
		
		// The on icon is at (113, 172) and the off icon at (265, 92), each with its pressed frame
		// 75 px to the right.
		if(bSoundOn){                      
			spSound.setRegion(113, 172, (int)wSound, (int)hSound);
			if(ctrl.isSoundDown()){
				spSound.setRegion((int)(113 + wSound), 172, (int)wSound, (int)hSound);
			} 
			spSound.draw(batch); 
		}else{
			spSound.setRegion(265, 92, (int)wSound, (int)hSound);
			if(ctrl.isSoundDown()){
				spSound.setRegion((int)(265 + wSound), 92, (int)wSound, (int)hSound);
			}   
			spSound.draw(batch);
		}
		// The return value is ignored; advancing this animation is what eventually fires its end
		// listener.
		if(aniGameEnd.getIsStart()){
			aniGameEnd.getProgress(delta);
		}
		// The state is set back to Begin before nextGame runs, so the result sequence starts only
		// once per Next.
		if(gameplay.getState() == Status.Next){
			gameplay.setState(Status.Begin);
			nextGame();
		}
	}
	
}
