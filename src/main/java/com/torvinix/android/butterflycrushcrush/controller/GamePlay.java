/*
 * Holds the running game's score, lives, timer and current level, and advances them from net
 * catches and level-end events. init resets every counter and builds the first level from the
 * factory, and start switches to Play. Each frame, update tests the swinging net against the
 * level's butterflies, and render advances and draws the level. When a level reports Stop, the
 * inner listener grades it by catch rate, awards a bonus or takes a life, and loads the next
 * level. Registered IGamePlayListener objects hear of catches, lost lives, heart bonuses,
 * background changes and game end.
 */
package com.torvinix.android.butterflycrushcrush.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.torvinix.android.butterflycrushcrush.MainGdxGame;
import com.torvinix.android.butterflycrushcrush.model.Butterfly;
import com.torvinix.android.butterflycrushcrush.model.GameLevel;
import com.torvinix.android.butterflycrushcrush.model.GameLevelFactory;
import com.torvinix.android.butterflycrushcrush.model.IGameLevelStatusChangedLisener;

import java.util.ArrayList;

public class GamePlay {
	
	public enum Status {Begin, Play, Pause, Next, End}
	
	private static final String PREF_HISCORE = "hiscore";
	private Preferences prefs;

	public static final int MAX_LIFE = 3;
	/**
	 * Every CHG_WAVE finished levels, the listeners get changeBG.
	 */
	public static final int CHG_WAVE = 8;
	/**
	 * Points given in place of a life when the heart bonus is reached at full life.
	 */
	public static final int LIFE_SCORE = 1000;
	/**
	 * Number of counted catches in hit100 that earns a life or LIFE_SCORE.
	 */
	public static final int HEART_BONUS = 50;
	/**
	 * Seconds the net cannot catch after touching an enemy.
	 */
	public static final float MAX_STUN_TIME = 1f;
	private IGameLevelStatusChangedLisener evtLevelStatusChange;
	private ArrayList<IGamePlayListener> lstListeners;
	private MainGdxGame main;
	
	private boolean bNewHiScore;
	/**
	 * state of current game
	 */
	private Status state;
	private int life;
	/**
	 * Counts perfect levels from 0; any imperfect level sets it to 5, so later perfect levels push
	 * it past 5 and achievement 1 unlocks only after five perfect levels in a row from game start.
	 */
	private int excel;
	private int score;
	private float time;
	private int hit; // total butterflies caught
	private int hit100; // butterflies caught toward the heart bonus
	private int levelHit; // butterflies caught in current level
	private int levelHitScore; // score for successful level
	private int numWave; // how many waves chasing?
	/**
	 * Seconds left before the net can catch again; 0 means not stunned.
	 */
	private float stunTime;
	
	/**
	 * factory for creating a level
	 */
	private GameLevelFactory levelFactory;
	private GameLevel level;

	public int getLife() {
		return this.life;
	}

	public int getScore() {
		return this.score;
	}

	public float getTime() {
		return this.time;
	}

	public Status getState() {
		return this.state;
	}

	public void setLife(int life) {
		this.life = life;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setTime(float time) {
		this.time = time;
	}

	public void setState(Status state) {
		this.state = state;
	}
	
	public int getHit() {
		return hit;
	}

	public void setHit(int hit) {
		this.hit = hit;
	}

	public int getLevelHit() {
		return levelHit;
	}

	public void setLevelHit(int levelHit) {
		this.levelHit = levelHit;
	}

	public int getHit100() {
		return hit100;
	}

	public void setHit100(int hit100) {
		this.hit100 = hit100;
	}

	public GameLevelFactory getLevelFactory() {
		return levelFactory;
	}

	public void setLevelFactory(GameLevelFactory levelFactory) {
		this.levelFactory = levelFactory;
	}

	public void addGamePlayListener(IGamePlayListener evt) {
		this.lstListeners.add(evt);
	}
	
	public int getHiScore(){
		return this.prefs.getInteger(PREF_HISCORE);
	}

	public boolean isNewHiScore() {
		return this.bNewHiScore;
	}
	
	public boolean isStun() {
		// Exact comparison works because update clamps the countdown to 0.
		return this.stunTime != 0; 
	}
	public GamePlay(GameLevelFactory levelFactory, MainGdxGame m) {
		this.main = m;
		
		this.prefs = Gdx.app.getPreferences("com.blaclsmith.butterflycrushcrush.data");
		
		this.levelFactory  = levelFactory;
		
		this.evtLevelStatusChange = new IGameLevelStatusChangedLisener(){
			@Override
			public void statusUpdate(GameLevel gl) {
				
				if(gl.getState() == GameLevel.Status.Stop) {
					// Level is end !
					GamePlay.this.state = Status.Next;
					
					// Percentage of the level's butterflies caught, e.g. 7 of 10 gives 70, which
					// falls in the over-60 band worth 500 points. Enemy touches lower levelHit, so
					// they lower the rate.
					int rate = MathUtils.round(100f * GamePlay.this.levelHit / GamePlay.this.level.getCount()); 
					
					GamePlay.this.levelHitScore = 0;
					if(rate == 100) {
						GamePlay.this.levelHitScore = 2000; // 2000 score if hit all
						GamePlay.this.excel++;
						if(GamePlay.this.excel == 5)
							GamePlay.this.main.getAdsManager().unlockAcheivement(1);
					}
					else if(rate > 80) {
						GamePlay.this.levelHitScore = 1000;
						GamePlay.this.excel = 5;
					}
					else if(rate > 60) {
						GamePlay.this.levelHitScore = 500;
						GamePlay.this.excel = 5;
					}
					else if(rate > 30) {
						GamePlay.this.levelHitScore = 100;
						GamePlay.this.excel = 5;
					}
					else if(rate > 0) {
						GamePlay.this.levelHitScore = 0;
						GamePlay.this.excel = 5;
					}
					else {
						// miss chase or something.
						GamePlay.this.levelHitScore = -1; // mean that lost life
						GamePlay.this.excel = 5;
						GamePlay.this.lostLife();
					}
					
					if(GamePlay.this.levelHitScore >= 0)
						GamePlay.this.score += GamePlay.this.levelHitScore;
					
					// numWave counts finished levels and also picks the next level from the
					// factory, e.g. after the 8th finished level 8 % 8 == 0 and the background
					// changes.
					GamePlay.this.numWave++;
					if(GamePlay.this.numWave % GamePlay.CHG_WAVE == 0) {
						for(IGamePlayListener evt : GamePlay.this.lstListeners) {
							evt.changeBG();
						}
					}
					
					GamePlay.this.levelFactory.setCurrentLevel(GamePlay.this.numWave);
					GamePlay.this.level = GamePlay.this.levelFactory.getLevel();
					// The new level needs this same listener, otherwise its end would never be
					// reported.
					GamePlay.this.level.onStatusChangeListener(GamePlay.this.evtLevelStatusChange);
					
					// Per-level catches restart so the next level's rate starts from zero.
					GamePlay.this.levelHit = 0;
				}
			}

			/** 
			 * butterflies leaving the screen reduce the heart bonus counter
			 */
			@Override
			public void offScreen(int count) {
				GamePlay.this.hit100 -= count;
				
				// The heart bonus counter never goes below zero.
				if(GamePlay.this.hit100 < 0)
					GamePlay.this.hit100 = 0;
			}
		};
		
		this.lstListeners= new ArrayList<IGamePlayListener>();
	}
	
	/**
	 * Notifies listeners first, then removes one life and one level catch. At zero lives it sets
	 * End, stores the score if it beats the saved high score, and fires endGame.
	 */
	private void lostLife() {
		for(IGamePlayListener evt : this.lstListeners) {
			evt.lostLife();
		}
		
		this.life--;
		this.levelHit--;
		if(this.life <= 0) {
			// end game
			state = Status.End;
			
			// check high score
			this.bNewHiScore = false;
			int hiscore = getHiScore();
			// Only a strictly higher score replaces the stored one; an equal score is not a new
			// high score.
			if(hiscore < score) {
				hiscore = score;
				this.prefs.putInteger(PREF_HISCORE, hiscore);
				this.prefs.flush();
				
				this.bNewHiScore = true;
			}
			
			for(IGamePlayListener evt : this.lstListeners) {
				evt.endGame();
			}
			
			return;
		}
	}
	
	public int getLevelHitScore() {
		return levelHitScore;
	}

	/**
	 * Must run before start or update, since they use the level built here.
	 */
	public void init() {
		this.state = Status.Begin;
		this.life = GamePlay.MAX_LIFE;
		this.score = 0;
		this.time = 0;
		this.hit = 0;
		this.levelHit = 0;
		this.numWave = 0;
		this.hit100 = 0;
		this.stunTime = 0;
		this.excel = 0;
		
		this.levelFactory.setCurrentLevel(this.numWave);
		this.level = this.levelFactory.getLevel(); // init first level after initialize game
		this.level.onStatusChangeListener(this.evtLevelStatusChange);
	}
	
	public void start() {
		this.state = Status.Play;
		this.level.start();
	}
	
	public void pause() {
		this.state = Status.Pause;
	}

	/**
	 * The level is drawn in every state but only advanced in Play, so a paused level stays frozen
	 * on screen.
	 */
	public void render(SpriteBatch batch, float delta) {
		if(this.level!=null) {
			if(this.state == Status.Play) {
				this.level.update(delta); // update level if we play in this level
			}
			this.level.render(batch, delta);
		}
	}

	public void update(float delta, NetController net) {
		if(this.state == Status.Play) {
			this.time += delta;
			
			// Catching needs a fast enough swing and no stun; every other frame counts the stun
			// timer down.
			if(!isStun() && net.isCatch()) {
				ArrayList<Butterfly> butts = this.level.getPool();
				// Hits are gathered and removed after the loop, because removing from the pool
				// while iterating over it would throw ConcurrentModificationException.
				ArrayList<Butterfly> capture = new ArrayList<Butterfly>();
				for(Butterfly butt : butts) {
					try {
						if(Intersector.overlapConvexPolygons(net.getNet().getPolygon(), butt.getPolygon())) {
							capture.add(butt);
							if(butt.isEnemy()) {
								// Touching an enemy stuns the net and costs a life.
								this.stunTime = MAX_STUN_TIME;
								this.lostLife();
								
								if(this.life <= 0) // unlock lost all life acheivement
									this.main.getAdsManager().unlockAcheivement(2);
							} 
							else {
								for(IGamePlayListener evt : this.lstListeners) {
									evt.getScore();
								}
								this.score += butt.getScore();
								hit++;
								this.hit100++;
								this.levelHit++;
								// Example: the 50th counted catch raises life from 2 to 3, or at 3
								// lives adds 1000 points, then hit100 restarts at 0.
								if(this.hit100 >= HEART_BONUS) {
									if(this.life >= MAX_LIFE)
										this.score += LIFE_SCORE;
									else
										this.life++;
									
									this.hit100 = 0;
									
									for(IGamePlayListener evt : this.lstListeners) {
										evt.hit100Complete();
									}
								}
							}
						}
					}catch(ArrayIndexOutOfBoundsException e) {
						// just ignore it, should we try to prevent this to happen?
						Gdx.app.error("overlap", "occur");
					}
				}
				
				// hit item?
				this.level.getPool().removeAll(capture);
			}
			else {
				this.stunTime -= delta;
				if(this.stunTime <= 0) this.stunTime = 0;
			}
		}
	}
}
