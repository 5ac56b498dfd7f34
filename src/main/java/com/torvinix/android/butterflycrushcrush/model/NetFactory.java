/*
 * Builds preset nets and flying creatures. Every Butterfly variant shares width 53, height 50,
 * score 100 and create(4), and differs only in the second constructor argument and the enemy flag.
 */
package com.torvinix.android.butterflycrushcrush.model;

import com.badlogic.gdx.graphics.Texture;

public class NetFactory {

	// BUTTERFLY RULE
	private static final int BUTTERFLY_HEIGHT = 50;

	public NetCatch newTestNet() {
		NetCatch res = new NetCatch();

		res.setWidth(139);
		res.setHeight(325);
		res.setSwing(0.4f);
		res.setSwingOffset(5.f);
		res.setHandOffset(300.f);
		res.setOriginX(120.f);
		res.setOriginY(285.f);
		res.setFileSprite("data/net.png");

		// Must follow the origin setters; adjustOriginY is left at 0 and no sprite is created
		// here.
		res.updateBound();

		return res;
	}

	public Butterfly newTestButterfly(Texture texture) {
		Butterfly res = new Butterfly(texture, 0);

		res.setWidth(53);
		res.setHeight(BUTTERFLY_HEIGHT);
		res.setScore(100);
		res.setEnemy(false);
		res.create(4);

		return res;
	}

	// Create a normal butterfly based on the type
	public Butterfly newButterfly(Texture texture, int type) {
		// Type 2 gives 100, one BUTTERFLY_HEIGHT step per type.
		int ty = type * BUTTERFLY_HEIGHT;
		Butterfly res = new Butterfly(texture, ty);

		res.setWidth(53);
		res.setHeight(BUTTERFLY_HEIGHT);
		res.setScore(100);
		res.setEnemy(false);
		res.create(4);

		return res;
	}

	// Create a bee 
	public Butterfly newBee(Texture texture, boolean isRight) {
		// Bees use 450, or 400 when isRight, and are the only variant marked as enemy.
		int ty = 450;
		if (isRight)
			ty = 400;
		
		Butterfly res = new Butterfly(texture, ty);

		res.setWidth(53);
		res.setHeight(BUTTERFLY_HEIGHT);
		res.setScore(100);
		res.setEnemy(true);
		res.create(4);

		return res;
	}

	// Create a firefly
	public Butterfly newFirefly(Texture texture, int type) {
		// Same steps shifted by 200, so type 1 gives 250.
		int ty = type * BUTTERFLY_HEIGHT + 200;
		Butterfly res = new Butterfly(texture, ty);

		res.setWidth(53);
		res.setHeight(BUTTERFLY_HEIGHT);
		res.setScore(100);
		res.setEnemy(false);
		res.create(4);

		return res;
	}

}
