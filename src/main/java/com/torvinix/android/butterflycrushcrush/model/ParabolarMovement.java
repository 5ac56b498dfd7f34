/*
 * Moves a position along a curve: velocity grows linearly with the time accumulated in timeX, so
 * displacement grows with its square.
 */
package com.torvinix.android.butterflycrushcrush.model;

import com.badlogic.gdx.math.Vector2;

public class ParabolarMovement extends Movement {
	// elapsed time and power on axis x and y
	private float timeX, powerX, powerY;

	public float getPowerX() {
		return powerX;
	}

	public void setPowerX(float powerX) {
		this.powerX = powerX;
	}

	public float getPowerY() {
		return powerY;
	}

	public void setPowerY(float powerY) {
		this.powerY = powerY;
	}

	public ParabolarMovement() {
		speed = 50f;
		state = MovementStatus.LEFT;
		velocity = new Vector2();
		powerX = 1f;
		powerY = 1f;
	}

	// Update pos of object
	@Override
	public void update(float delta, Vector2 position) {
		super.update(delta, position);

		timeX += delta;

		// Speed 50, powerX 1 and timeX 2 give 100 per second, negated when heading LEFT; the copy
		// below keeps the stored velocity unscaled by delta.
		velocity.x = speed * (timeX) * powerX;
		if (state == MovementStatus.LEFT)
			velocity.x *= -1;

		velocity.y = speed * (timeX) * powerY;

		position.add(velocity.cpy().scl(delta));
	}
}
