/*
 * Base type for sprite motion. It holds velocity, speed, elapsed time and a LEFT/RIGHT state;
 * update here only advances time and reset zeroes it. getClone lets each sprite hold its own copy
 * of a prototype.
 */
package com.torvinix.android.butterflycrushcrush.model;

import com.badlogic.gdx.math.Vector2;

public abstract class Movement implements Cloneable {
	public enum MovementStatus{
		LEFT,
		RIGHT
	};
	protected Vector2 velocity;
	protected float speed;
	protected float time;
	protected MovementStatus state;
	
	public MovementStatus getState(){ return state; }
	public void setState(MovementStatus state){ this.state = state; }
	public Vector2 getVelocity(){ return velocity; }
	public float getSpeed(){ return speed; }
	public void setVelocity(Vector2 velocity){ this.velocity = velocity; }
	public Movement setSpeed(float speed){ this.speed = speed; return this; }
	public void update(float delta, Vector2 position){ time += delta; }
	public void reset(){ time = 0.0f; }
	/**
	 * Object.clone makes a shallow copy, so the velocity vector is shared with the source. The
	 * method returns null if cloning throws.
	 */
	public Movement getClone()
	{
		Movement m = null;
		try
		{
			m = (Movement) clone();
		}catch(CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return m;
	}
}
