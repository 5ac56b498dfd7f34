/*
 * Moves a position at constant velocity: speed along x, negated for LEFT, and speedY along y.
 */
package com.torvinix.android.butterflycrushcrush.model;

import com.badlogic.gdx.math.Vector2;

public class StraightMovement extends Movement {
	private float speedY;

	public float getSpeedY() {
		return speedY;
	}

	public void setSpeedY(float speedY) {
		this.speedY = speedY;
	}

	public StraightMovement() {
		speed = 50f;
		speedY = 50f;
		state = MovementStatus.LEFT;
		velocity = new Vector2();
	}

	// Update pos of object
	@Override
	public void update(float delta, Vector2 position) {
		super.update(delta, position);

		velocity.x = speed;
		if (state == MovementStatus.LEFT)
			velocity.x *= -1;

		velocity.y = speedY;

		// Delta 0.5 with both speeds at 50 moves 25 along -x and 25 along +y; cpy keeps velocity
		// in units per second.
		position.add(velocity.cpy().scl(delta));
	}
}
