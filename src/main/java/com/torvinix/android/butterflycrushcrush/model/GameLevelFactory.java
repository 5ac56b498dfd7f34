/*
 * Builds randomized GameLevel instances for the current level number. getLevel picks a layout by
 * curlevel. Each layout method then creates butterflies (fireflies when bNoon is false) and bees
 * through NetFactory, places them with getPosition, and gives each a cloned Movement whose speed
 * is scaled by getSpeedLevel. The sprites are then shuffled and one TimeLine per sprite is pushed
 * onto the level's timeline stack. Every sprite receives the texture under key 1 of textureMap, so
 * callers fill that map through getTextureMap before asking for a level. setCurrentLevel and
 * setNoon change state that each later build reads.
 */
package com.torvinix.android.butterflycrushcrush.model;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.torvinix.android.butterflycrushcrush.model.Movement.MovementStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class GameLevelFactory
{
	private static final float SPRITE_WIDTH = 42;
	private static final float SPRITE_HEIGHT = 40;
	/**
	 * Highest slot getTestLevel draws from with random(13), which is inclusive. getMafiaLevel
	 * passes it directly, which selects slot 13, the bottom band.
	 */
	private static final int MAX_POSITION = 13;
	/**
	 * Read by getSpeedLevel, where the multiplier steps up by this amount every SPEED_UP_LVL
	 * levels.
	 */
	private static final int SPEED_UP_MUL = 2;
	private static final int SPEED_UP_LVL = 10;
	
	/**
	 * Returned as the map itself by getTextureMap, so callers fill it in place. Only key 1 is read
	 * here; if it is missing, HashMap.get yields null and that null is passed on to NetFactory.
	 */
	private HashMap<Integer, Texture> textureMap = new HashMap<Integer, Texture>();
	private NetFactory factoryNet = new NetFactory();
	private int curlevel;
	private float screenWidth;
	private float screenHeight;
	private float middleWidth;
	private float middleHeight;
	/**
	 * Chooses newButterfly when true and newFirefly when false, and is read again on every build.
	 */
	private boolean bNoon;	
	
	public void setNoon(boolean f){ bNoon = f; }
	public void setCurrentLevel(int c){ curlevel = c; }
	
	/**
	 * Caches the screen centre so getPosition slots 4, 5, 14 and 15 can use it.
	 */
	public GameLevelFactory(float w, float h, boolean f)
	{
		screenWidth = w;
		screenHeight = h;
		middleWidth = w / 2.0f;
		middleHeight = h / 2.0f;
		bNoon = f;
	}
	
	/**
	 * Returns a new vector for spawn slot pos, randomized within that slot's range. Slots 0–3 sit
	 * at x = -SPRITE_WIDTH or x = screenWidth, and slots 14–15 sit at y = screenHeight. Any pos
	 * outside 0–15 matches no case and comes back as (0,0).
	 */
	private Vector2 getPosition(int pos)
	{
		Vector2 res = new Vector2();
		
		switch(pos)
		{
		case 0:	// LEFTY
			res.set(-SPRITE_WIDTH, MathUtils.random(340.0f, 465.f));
			break;
		case 1: // LEFTM
			res.set(-SPRITE_WIDTH, MathUtils.random(100.0f, 225.f));
			break;
		case 2: // RIGHTY
			res.set(screenWidth, MathUtils.random(340.0f, 465.f));
			break;
		case 3: // RIGHTM
			res.set(screenWidth, MathUtils.random(100.0f, 225.f));
			break;
		case 4: // center
			res.set(middleWidth, middleHeight);
			break;
		case 5: // top
			res.set(MathUtils.random(middleWidth - 100.0f, middleWidth + 100.0f), 100.0f);
			break;
		case 6: // house
			res.set(MathUtils.random(389.0f, 463.0f), MathUtils.random(202.0f, 282.0f));
			break;
		case 7: // left
			res.set(400.0f, MathUtils.random(300.0f, 400.0f));
			break;
		case 8: // right
			res.set(590.0f, MathUtils.random(300.0f, 400.0f));
			break;
		case 9: // top
			res.set(MathUtils.random(450.0f, 550.0f), 445.0f);
			break;
		case 10: // bottom
			res.set(MathUtils.random(450.0f, 550.0f), 300.0f);
			break;
		case 11: // small left
			res.set(MathUtils.random(160.0f, 200.0f), MathUtils.random(390.0f, 410.0f));
			break;
		case 12: // small right
			res.set(MathUtils.random(810.0f, 850.0f), MathUtils.random(390.0f, 410.0f));
			break;
		case 13: // bottom
			res.set(MathUtils.random(200.0f, 850.0f), MathUtils.random(150.0f, 200.0f));
			break;
		case 14: // mutibottom left
			res.set(MathUtils.random(0.0f, middleWidth), screenHeight);
			break;
		case 15: // mutibottom right
			res.set(MathUtils.random(screenWidth - middleWidth, screenWidth), screenHeight);
			break;
		}
		
		return res;
	}
	
	/**
	 * An inclusive integer range that grows with the level: level 3 gives random(7, 25).
	 */
	private int getButterflyCount()
	{
		return MathUtils.random(curlevel * 1 + 4, curlevel * 6 + 7);
	}
	
	/**
	 * Level 3 gives random(2, floor(3.6) = 3), so 2 or 3 bees. Levels 2 and below are forced to 0,
	 * which also covers the -1 lower bound at level 0.
	 */
	private int getBeeCount()
	{
		int count = MathUtils.random(curlevel - 1, MathUtils.floor(curlevel * 1.2f));
		
		if(curlevel <= 2)
			count = 0;
		
		return count;
	}
	
	private float getSpeedLevel()
	{
		// integer division: speed only increases every SPEED_UP_LVL levels
		float ret = curlevel / SPEED_UP_LVL * SPEED_UP_MUL;
		// Levels 0–9 divide to 0, so the multiplier falls back to 1. Level 10 gives 2 and level 25
		// gives 4.
		if(ret == 0) ret = 1.0f;
		return ret;
	}
	
	/**
	 * random(3) picks a variant from 0 to 3 inclusive, which is passed on to NetFactory.
	 */
	private Butterfly getButterfly()
	{
		Butterfly but;
		if(bNoon){
			but = factoryNet.newButterfly(textureMap.get(1), MathUtils.random(3));
		}else{
			but = factoryNet.newFirefly(textureMap.get(1), MathUtils.random(3));
		}
		return but;
	}
	
	public HashMap<Integer, Texture> getTextureMap(){ return textureMap; }
	
	/**
	 * Levels up to 3 use getTestLevel, 4 and 5 use getCircleLevel, and 6 to 9 each have one fixed
	 * layout. Above 9, random(5) returns 0 to 5 inclusive, so any of the six layouts can come up.
	 */
	public GameLevel getLevel()
	{
		GameLevel res = null;
		if(curlevel > 9)
		{
			int ch = MathUtils.random(5);
			switch(ch)
			{
			case 0:
				res = getTestLevel();
				break;
			case 1:
				res = getCircleLevel();
				break;
			case 2:
				res = getRandomCircleLevel();
				break;
			case 3:
				res = getMafiaLevel();
				break;
			case 4:
				res = getMeteorLevel();
				break;
			case 5:
				res = getRandomMeteorLevel();
				break;
			}
		}else if(curlevel > 8){
			res = getRandomMeteorLevel();
		}else if(curlevel > 7){
			res = getMeteorLevel();
		}else if(curlevel > 6){
			res = getMafiaLevel();
		}else if(curlevel > 5){
			res = getRandomCircleLevel();
		}else if(curlevel > 4){
			res = getCircleLevel();
		}else if(curlevel > 3){
			res = getCircleLevel();
		}else{
			res = getTestLevel();
		}
		return res;
	}
	
	/**
	 * Spawns sprites on the side edges or in any slot up to 13, with straight or curved moves, and
	 * releases one sprite per time unit.
	 */
	public GameLevel getTestLevel()
	{
		GameLevel res = new GameLevel(screenWidth, screenHeight);
		
		res.init();
		float speedlvl = getSpeedLevel();
		// Prototypes: indices 0 and 1 move RIGHT, 2 and 3 move LEFT. Each sprite gets a clone, so
		// the speed set on it leaves the prototype and the other sprites unchanged.
		Movement m[] = { new StraightMovement(), new CurveMovement(), new StraightMovement(), new CurveMovement()  };
		m[0].setState(MovementStatus.RIGHT);
		m[1].setState(MovementStatus.RIGHT);
		m[2].setState(MovementStatus.LEFT);
		m[3].setState(MovementStatus.LEFT);
		ArrayList<Butterfly> lstButBee = new ArrayList<Butterfly>();
		
		// make butterfly
		int numBut = getButterflyCount();
		// Only butterflies are counted; the bees added below are not included.
		res.setCount(numBut);
		int i;
		for(i = 0;i < numBut; ++i)
		{
			Butterfly but;
			if(bNoon){
				but = factoryNet.newButterfly(textureMap.get(1), MathUtils.random(3));
			}else{
				but = factoryNet.newFirefly(textureMap.get(1), MathUtils.random(3));
			}
			int pos = MathUtils.random(MAX_POSITION);
			but.getPosition().set(getPosition(pos));
			// Left-edge slots 0 and 1 take a RIGHT prototype and right-edge slots 2 and 3 take a
			// LEFT one, so sprites move inward. Slots 4–13 may take any of the four.
			if(pos == 0 || pos == 1)
				but.setMove(m[MathUtils.random(0, 1)].getClone().setSpeed(MathUtils.random(50.0f, 200.0f) * speedlvl));
			else if(pos == 2 || pos == 3){
				but.setMove(m[MathUtils.random(2, 3)].getClone().setSpeed(MathUtils.random(50.0f, 200.0f) * speedlvl));
			}
			else
				but.setMove(m[MathUtils.random(3)].getClone().setSpeed(MathUtils.random(50.0f, 200.0f) * speedlvl));
			lstButBee.add(but);
		}
		// end make butterfly
		// make bee
		int numBee = getBeeCount();
		for(i = 0;i < numBee; ++i)
		{
			Butterfly bee;
			// Bees start in slot 6. The flag passed to newBee is true with the RIGHT curve m[1]
			// and false with the LEFT curve m[3].
			if(MathUtils.randomBoolean())
			{
				bee = factoryNet.newBee(textureMap.get(1), true);
				bee.setPosition(getPosition(6));
				bee.setMove(m[1].getClone().setSpeed(MathUtils.random(50.0f, 200.0f) * speedlvl));
			}else{
				bee = factoryNet.newBee(textureMap.get(1), false);
				bee.setPosition(getPosition(6));
				bee.setMove(m[3].getClone().setSpeed(MathUtils.random(50.0f, 200.0f) * speedlvl));
			}
			lstButBee.add(bee);
		}
		// end make bee
		
		Collections.shuffle(lstButBee);
		// TIMELINE
		TimeLine[] tls = new TimeLine[lstButBee.size()];
		int n = lstButBee.size();
		for(i = 0; i < n; ++i)
		{
			TimeLine tl = new TimeLine();
			// Times run 1, 2, 3 … over the shuffled order, one sprite per time step.
			tl.setTime(i + 1);
			tl.getButterflies().add(lstButBee.get(i));
			tls[i] = tl;
		}
		// Pushing from the last TimeLine back to the first makes tls[0], the earliest, the last
		// one pushed.
		for(i = tls.length-1; i >= 0; --i){
			res.getStackTimeline().push(tls[i]);
		}
		// END TIMELINE
		
		return res;
	}
	
	/**
	 * All sprites start from one side slot: LEFT movement starts at slot 8 (x = 590), RIGHT
	 * movement at slot 7 (x = 400).
	 */
	public GameLevel getCircleLevel()
	{
		GameLevel res = new GameLevel(screenWidth, screenHeight);
		
		res.init();
		float speedlvl = getSpeedLevel();
		CircleMovement m = new CircleMovement();
		int posType;
		if(MathUtils.randomBoolean()){
			m.setState(MovementStatus.LEFT);
			posType = 8;
		}else{
			m.setState(MovementStatus.RIGHT);
			posType = 7;
		}
		m.setCurve(1.0f);
		
		ArrayList<Butterfly> lstButBee = new ArrayList<Butterfly>();
		// make butterfly
		int numBut = getButterflyCount();
		res.setCount(numBut);
		int i;
		for(i = 0;i < numBut; ++i)
		{
			Butterfly buts = getButterfly();
			buts.setPosition(getPosition(posType));
			// The cast holds because clone keeps the runtime class. Bees get speeds of 40–50
			// against 10–25 for butterflies.
			CircleMovement mt = (CircleMovement) m.getClone();
			mt.setSpeed(MathUtils.random(10.0f, 25.0f) * speedlvl);
			buts.setMove(mt);
			lstButBee.add(buts);
		}
		// end make butterfly
		// make bee
		int numBee = getBeeCount();
		for(i = 0;i < numBee; ++i)
		{
			Butterfly bee = factoryNet.newBee(textureMap.get(1), true);
			bee.setEnemy(true);
			bee.setPosition(getPosition(posType));
			CircleMovement mt = (CircleMovement) m.getClone();
			mt.setSpeed(MathUtils.random(40.0f, 50.0f) * speedlvl);
			bee.setMove(mt);
			lstButBee.add(bee);
		}
		Collections.shuffle(lstButBee);
		float time = 0.0f;
		ArrayList<TimeLine> tls = new ArrayList<TimeLine>();
		// With num = 1, each pass moves the first remaining sprite into its own TimeLine, so the
		// loop ends after one pass per sprite. Times accumulate: steps of 0.4 and 0.7 give 0.4 and
		// then 1.1.
		while(lstButBee.size() > 0){
			time += MathUtils.random(0.1f, 1.0f);
			TimeLine t = new TimeLine();
			t.setTime(time);
			ArrayList<Butterfly> lstAdds = new ArrayList<Butterfly>();
			int num = 1;
			for(i = 0; i < num; ++i)
				if(i < lstButBee.size())
					lstAdds.add(lstButBee.get(i));
			lstButBee.removeAll(lstAdds);
			t.setButterflies(lstAdds);
			tls.add(t);
		}
		// Reverse push, so the earliest TimeLine is pushed last.
		for(i = tls.size()-1; i >= 0; --i){
			res.getStackTimeline().push(tls.get(i));
		}
		// END TIMELINE
		
		return res;
	}

	/**
	 * Works like getCircleLevel, but each sprite starts in a random slot from 4 to 12.
	 */
	public GameLevel getRandomCircleLevel()
	{
		GameLevel res = new GameLevel(screenWidth, screenHeight);
		
		res.init();
		float speedlvl = getSpeedLevel();
		CircleMovement m = new CircleMovement();
		if(MathUtils.randomBoolean()){
			m.setState(MovementStatus.LEFT);
		}else{
			m.setState(MovementStatus.RIGHT);
		}
		m.setCurve(1.0f);
		// Drawn once on the prototype, so every clone in this level carries the same timeX.
		m.setTimeX(MathUtils.random(1.0f, 5.0f));
		
		ArrayList<Butterfly> lstButBee = new ArrayList<Butterfly>();
		// make butterfly
		int numBut = getButterflyCount();
		res.setCount(numBut);
		int i;
		for(i = 0;i < numBut; ++i)
		{
			Butterfly buts = getButterfly();
			buts.setPosition(getPosition(MathUtils.random(4, 12)));
			CircleMovement mt = (CircleMovement) m.getClone();
			mt.setSpeed(MathUtils.random(10.0f, 25.0f) * speedlvl);
			buts.setMove(mt);
			lstButBee.add(buts);
		}
		// end make butterfly
		// make bee
		int numBee = getBeeCount();
		for(i = 0;i < numBee; ++i)
		{
			Butterfly bee = factoryNet.newBee(textureMap.get(1), true);
			bee.setEnemy(true);
			bee.setPosition(getPosition(MathUtils.random(4, 12)));
			CircleMovement mt = (CircleMovement) m.getClone();
			mt.setSpeed(MathUtils.random(40.0f, 50.0f) * speedlvl);
			bee.setMove(mt);
			lstButBee.add(bee);
		}
		Collections.shuffle(lstButBee);
		float time = 0.0f;
		ArrayList<TimeLine> tls = new ArrayList<TimeLine>();
		while(lstButBee.size() > 0){
			// Spawn gaps here are 0.5–1.0 rather than the 0.1–1.0 used by getCircleLevel.
			time += MathUtils.random(0.5f, 1.0f);
			TimeLine t = new TimeLine();
			t.setTime(time);
			ArrayList<Butterfly> lstAdds = new ArrayList<Butterfly>();
			int num = 1;
			for(i = 0; i < num; ++i)
				if(i < lstButBee.size())
					lstAdds.add(lstButBee.get(i));
			lstButBee.removeAll(lstAdds);
			t.setButterflies(lstAdds);
			tls.add(t);
		}
		for(i = tls.size()-1; i >= 0; --i){
			res.getStackTimeline().push(tls.get(i));
		}
		// END TIMELINE
		
		return res;
	}
	
	/**
	 * All sprites start in slot 13 and share one random powerX/powerY pair. Only direction and
	 * speed vary per sprite, and spawns come every 0.1–0.2.
	 */
	public GameLevel getMafiaLevel()
	{
		GameLevel res = new GameLevel(screenWidth, screenHeight);
		
		res.init();
		float speedlvl = getSpeedLevel();
		ParabolarMovement m = new ParabolarMovement();
		m.setPowerX(MathUtils.random(1.5f, 2.0f));
		m.setPowerY(MathUtils.random(0.5f, 1.0f));
		
		ArrayList<Butterfly> lstButBee = new ArrayList<Butterfly>();
		// make butterfly
		int numBut = getButterflyCount();
		res.setCount(numBut);
		int i;
		for(i = 0;i < numBut; ++i)
		{
			Butterfly buts = getButterfly();
			buts.setPosition(getPosition(MAX_POSITION));
			ParabolarMovement mt = (ParabolarMovement) m.getClone();
			mt.setSpeed(MathUtils.random(50.0f, 60.0f) * speedlvl);
			if(MathUtils.randomBoolean())
				mt.setState(MovementStatus.LEFT);
			else
				mt.setState(MovementStatus.RIGHT);
			buts.setMove(mt);
			lstButBee.add(buts);
		}
		// end make butterfly
		// make bee
		int numBee = getBeeCount();
		for(i = 0;i < numBee; ++i)
		{
			boolean side = MathUtils.randomBoolean();
			Butterfly bee = factoryNet.newBee(textureMap.get(1), side);
			bee.setEnemy(true);
			bee.setPosition(getPosition(MAX_POSITION));
			ParabolarMovement mt = (ParabolarMovement) m.getClone();
			mt.setSpeed(MathUtils.random(50.0f, 60.0f) * speedlvl);
			// The bee's state follows the flag given to newBee: true moves RIGHT.
			if (side)
				mt.setState(MovementStatus.RIGHT);
			else
				mt.setState(MovementStatus.LEFT);
			bee.setMove(mt);
			lstButBee.add(bee);
		}
		Collections.shuffle(lstButBee);
		float time = 0.0f;
		ArrayList<TimeLine> tls = new ArrayList<TimeLine>();
		while(lstButBee.size() > 0){
			time += MathUtils.random(0.1f, 0.2f);
			TimeLine t = new TimeLine();
			t.setTime(time);
			ArrayList<Butterfly> lstAdds = new ArrayList<Butterfly>();
			int num = 1;
			for(i = 0; i < num; ++i)
				if(i < lstButBee.size())
					lstAdds.add(lstButBee.get(i));
			lstButBee.removeAll(lstAdds);
			t.setButterflies(lstAdds);
			tls.add(t);
		}
		for(i = tls.size()-1; i >= 0; --i){
			res.getStackTimeline().push(tls.get(i));
		}
		// END TIMELINE
		
		return res;
	}
	
	/**
	 * Sprites start on the top edge. LEFT movement starts in the right half (slot 15), RIGHT
	 * movement in the left half (slot 14).
	 */
	public GameLevel getMeteorLevel()
	{
		GameLevel res = new GameLevel(screenWidth, screenHeight);
		res.init();
		float speedlvl = getSpeedLevel();
		float slope = MathUtils.random(1.0f, 2.0f);
		
		StraightMovement m = new StraightMovement();
		
		int posType;
		if(MathUtils.randomBoolean()){
			m.setState(MovementStatus.LEFT);
			posType = 15;
		}else{
			m.setState(MovementStatus.RIGHT);
			posType = 14;
		}
		
		ArrayList<Butterfly> lstButBee = new ArrayList<Butterfly>();
		// make butterfly
		int numBut = getButterflyCount();
		res.setCount(numBut);
		int i;
		for(i = 0;i < numBut; ++i)
		{
			Butterfly buts = getButterfly();
			buts.setPosition(getPosition(posType));
			StraightMovement mt = (StraightMovement) m.getClone();
			mt.setSpeed(MathUtils.random(50.0f, 60.0f) * speedlvl);
			// Vertical speed is the horizontal speed times the shared slope, negated: speed 55
			// with slope 1.5 gives -82.5.
			mt.setSpeedY(-1.0f * mt.getSpeed() * slope);
			
			buts.setMove(mt);
			lstButBee.add(buts);
		}
		// end make butterfly
		// make bee
		int numBee = getBeeCount();
		for(i = 0;i < numBee; ++i)
		{
			boolean side = MathUtils.randomBoolean();
			Butterfly bee = factoryNet.newBee(textureMap.get(1), side);
			bee.setEnemy(true);
			// Bees take the level's start slot but set their state from their own side flag, so a
			// bee's direction need not match the one its start slot was chosen for.
			bee.setPosition(getPosition(posType));
			StraightMovement mt = (StraightMovement) m.getClone();
			mt.setSpeed(MathUtils.random(80.0f, 100.0f) * speedlvl);
			mt.setSpeedY(-1.0f * mt.getSpeed() * slope);
			
			if (side)
				mt.setState(MovementStatus.RIGHT);
			else
				mt.setState(MovementStatus.LEFT);
			
			bee.setMove(mt);
			lstButBee.add(bee);
		}
		Collections.shuffle(lstButBee);
		float time = 0.0f;
		ArrayList<TimeLine> tls = new ArrayList<TimeLine>();
		while(lstButBee.size() > 0){
			time += MathUtils.random(0.5f, 1.0f);
			TimeLine t = new TimeLine();
			t.setTime(time);
			ArrayList<Butterfly> lstAdds = new ArrayList<Butterfly>();
			int num = 1;
			for(i = 0; i < num; ++i)
				if(i < lstButBee.size())
					lstAdds.add(lstButBee.get(i));
			lstButBee.removeAll(lstAdds);
			t.setButterflies(lstAdds);
			tls.add(t);
		}
		for(i = tls.size()-1; i >= 0; --i){
			res.getStackTimeline().push(tls.get(i));
		}
		// END TIMELINE
		
		return res;
	}
	
	/**
	 * Works like getMeteorLevel, but each sprite picks its side on its own, pairing LEFT with slot
	 * 15 and RIGHT with slot 14. Spawns come every 0.3–0.5.
	 */
	public GameLevel getRandomMeteorLevel()
	{
		GameLevel res = new GameLevel(screenWidth, screenHeight);
		
		res.init();
		float speedlvl = getSpeedLevel();
		float slope = MathUtils.random(1.0f, 2.0f);
		
		StraightMovement m = new StraightMovement();
		
		ArrayList<Butterfly> lstButBee = new ArrayList<Butterfly>();
		// make butterfly
		int numBut = getButterflyCount();
		res.setCount(numBut);
		int i;
		for(i = 0;i < numBut; ++i)
		{
			Butterfly buts = getButterfly();
			StraightMovement mt = (StraightMovement) m.getClone();
			mt.setSpeed(MathUtils.random(50.0f, 60.0f) * speedlvl);
			mt.setSpeedY(-1.0f * mt.getSpeed() * slope);
			
			if(MathUtils.randomBoolean()){
				mt.setState(MovementStatus.LEFT);
				buts.setPosition(getPosition(15));
			}else{
				mt.setState(MovementStatus.RIGHT);
				buts.setPosition(getPosition(14));
			}
			
			buts.setMove(mt);
			lstButBee.add(buts);
		}
		// end make butterfly
		// make bee
		int numBee = getBeeCount();
		for(i = 0;i < numBee; ++i)
		{
			boolean side = MathUtils.randomBoolean();
			Butterfly bee = factoryNet.newBee(textureMap.get(1), side);
			bee.setEnemy(true);
			StraightMovement mt = (StraightMovement) m.getClone();
			mt.setSpeed(MathUtils.random(80.0f, 100.0f) * speedlvl);
			mt.setSpeedY(-1.0f * mt.getSpeed() * slope);
			
			if (side){
				mt.setState(MovementStatus.RIGHT);
				bee.setPosition(getPosition(14));
			}else{
				mt.setState(MovementStatus.LEFT);
				bee.setPosition(getPosition(15));
			}
			
			bee.setMove(mt);
			lstButBee.add(bee);
		}
		Collections.shuffle(lstButBee);
		float time = 0.0f;
		ArrayList<TimeLine> tls = new ArrayList<TimeLine>();
		while(lstButBee.size() > 0){
			time += MathUtils.random(0.3f, 0.5f);
			TimeLine t = new TimeLine();
			t.setTime(time);
			ArrayList<Butterfly> lstAdds = new ArrayList<Butterfly>();
			int num = 1;
			for(i = 0; i < num; ++i)
				if(i < lstButBee.size())
					lstAdds.add(lstButBee.get(i));
			lstButBee.removeAll(lstAdds);
			t.setButterflies(lstAdds);
			tls.add(t);
		}
		// Reverse push, as in the other layouts, so the earliest TimeLine is pushed last.
		for(i = tls.size()-1; i >= 0; --i){
			res.getStackTimeline().push(tls.get(i));
		}
		// END TIMELINE
		
		return res;
	}
}
