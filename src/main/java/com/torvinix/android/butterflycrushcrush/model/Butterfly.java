/*
 * Animates one sprite-sheet figure that a Movement carries across the screen, and keeps its bound,
 * polygon, score and enemy flag. The caller sets width, height and a Movement, then calls
 * create(frame) to cut the frames. Each render advances the animation clock, lets the Movement
 * shift position, draws the current frame and moves the bound and polygon to match.
 */
package com.torvinix.android.butterflycrushcrush.model;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Butterfly {
	private Rectangle bound;
	private Polygon polygon;
	private int width;
	private int height;
	private int score;
	private Animation animation;
	private float aniTimer;
	private Texture texture;
	/**
	 * textureY is the sheet row where this butterfly's frames start, and the frames sit side by
	 * side from x 0.
	 */
	private int textureY;
	private Vector2 position;
	private boolean enemy;

	private Movement move;

	public Rectangle getBound() {
		return bound;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getAniTimer() {
		return aniTimer;
	}

	public Polygon getPolygon() {
		return polygon;
	}

	public Animation getAnimation() {
		return animation;
	}

	public Texture getTexture() {
		return texture;
	}

	public Vector2 getPosition() {
		return position;
	}

	public Movement getMove() {
		return move;
	}

	public void setBound(Rectangle bound) {
		this.bound = bound;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setAniTimer(float aniTimer) {
		this.aniTimer = aniTimer;
	}

	public void setPolygon(Polygon polyPath) {
		this.polygon = polyPath;
	}

	public void setAnimation(Animation ani) {
		this.animation = ani;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public void setPosition(Vector2 position) {
		this.position = position;
	}

	public void setMove(Movement move) {
		this.move = move;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public boolean isEnemy() {
		return enemy;
	}

	public void setEnemy(boolean enemy) {
		this.enemy = enemy;
	}

	public Butterfly(Texture texture, int y)

	{
		bound = new Rectangle();
		polygon = new Polygon();
		position = new Vector2();
		this.texture = texture;
		textureY = y;
	}

	/**
	 * setWidth and setHeight must come first, since the bound and regions are cut from them.
	 */
	public void create(int frame) {
		bound.set(0, 0, width, height);
		TextureRegion[] r1 = new TextureRegion[frame];
		for (int i = 0; i < frame; i++) {
			r1[i] = new TextureRegion(texture, width * i, textureY, width,
					height);

		}
		// Each frame lasts 0.15 s. With frame 3, the regions start at x 0, width and 2 * width on
		// row textureY.
		animation = new Animation(0.15f, r1);
		aniTimer = 0.0f;
	}

	public void render(SpriteBatch batch, float delta) {
		aniTimer += delta;
		// Both Movement subclasses add to this vector in place, so the butterfly's own position
		// changes without reassignment.
		move.update(delta, position);
		batch.draw(animation.getKeyFrame(aniTimer, true), position.x,
				position.y);

		polygon.setVertices(new float[] { 0, 0, width, 0, width, height, 0,
				height });
		polygon.setPosition(position.x, position.y);
		bound.setPosition(position.x, position.y);
		// The reset happens at 2.4 s, which is 16 frames of 0.15 s. The looped key frame then
		// jumps back to the first region, and this lines up with the cycle only when the frame
		// count divides 16, for example 4 or 8.
		if (aniTimer > 4f * 0.6f) {
			aniTimer = 0;
		}

	}
}
