/*
 * Moves a position at constant horizontal speed, leftward when state is LEFT, while vertical
 * velocity swings as the cosine of time / curve half-turns, tracing a wave.
 */
package com.torvinix.android.butterflycrushcrush.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class CurveMovement extends Movement {
    private float curve;

    public float getCurve() {
        return curve;
    }

    public void setCurve(float curve) {
        this.curve = curve;
    }

    public CurveMovement() {
        speed = 50.0f;
        curve = 1;
        state = MovementStatus.LEFT;
        velocity = new Vector2();
    }

    @Override
    public void update(float delta, Vector2 position) {
        super.update(delta, position);
        // With curve 1 and speed 50, y velocity is +50 at time 0, 0 at 0.5 and -50 at 1, so one
        // wave spans 2 seconds.
        float rad = (time / curve) * MathUtils.PI;
        velocity.x = speed;
        if (state == MovementStatus.LEFT)
            velocity.x *= -1;
        velocity.y = MathUtils.cos(rad) * speed;
        position.add(velocity.cpy().scl(delta));
        // Resetting at 2 * curve keeps rad within one period.
        if (time >= 2 * curve)
            time = 0;
    }
    
}
