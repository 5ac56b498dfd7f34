/*
 * Moves a position along a widening loop. rad sweeps time / curve half-turns, velocity follows its
 * sine and cosine, and the magnitude speed * timeX / circleSpeed keeps growing, so each lap is
 * larger. State LEFT mirrors the horizontal part.
 */
package com.torvinix.android.butterflycrushcrush.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class CircleMovement extends Movement {
    //curve cannot be zero
    private float timeX;
    private float circleSpeed;
    private float curve;

    public float getCurve() {
        return curve;
    }

    public void setCurve(float curve) {
        this.curve = curve;
    }

    public float getCircleSpeed() {
        return circleSpeed;
    }

    public void setCircleSpeed(float circleSpeed) {
        this.circleSpeed = circleSpeed;
    }

    public float getTimeX() {
        return timeX;
    }

    public void setTimeX(float timeX) {
        this.timeX = timeX;
    }

    public CircleMovement() {
        speed = 50.0f;
        state = MovementStatus.LEFT;
        velocity = new Vector2();
        curve = 1;
        // timeX starts at 10, so with speed 50 and circleSpeed 1 the first speed is 500 units per
        // second, and it grows by 50 each second.
        timeX = 10.0f;
        circleSpeed = 1;
    }

    @Override
    public void update(float delta, Vector2 position) {
        super.update(delta, position);
        timeX += delta;
        // With curve 1, time 0.5 gives rad pi/2, so velocity points along +x, or -x for LEFT, with
        // y at 0.
        float rad = (time / curve) * MathUtils.PI;
        float radSpeed = timeX / circleSpeed;
        velocity.x = MathUtils.sin(rad) * speed * radSpeed;

        if (state == MovementStatus.LEFT)
            velocity.x *= -1;

        velocity.y = MathUtils.cos(rad)
                * speed
                * radSpeed;

        position.add(velocity.cpy().scl(delta));
        // Time from 0 to 2 * curve gives rad from 0 to 2 pi, one full turn. The reset keeps rad
        // bounded.
        if (time >= 2 * curve)
            time = 0;
    }

}
