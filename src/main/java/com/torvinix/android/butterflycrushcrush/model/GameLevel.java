/*
 * Runs one level. TimeLine entries on a stack release their butterflies into the active pool as
 * the level clock passes each entry's time, and butterflies whose bound leaves the screen
 * rectangle are dropped. Call init and then start; update advances only while state is Start.
 * Listeners get offScreen with the count of non-enemy butterflies removed, and statusUpdate once
 * both stack and pool are empty.
 */
package com.torvinix.android.butterflycrushcrush.model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.Stack;

public class GameLevel {
    /**
     * Only the top entry is checked, so entries must be pushed latest time first, and at most one
     * entry is released per update.
     */
    private Stack<TimeLine> stackTimeline = new Stack<TimeLine>();
    private ArrayList<Butterfly> pool = new ArrayList<Butterfly>();
    private ArrayList<IGameLevelStatusChangedLisener> gameStatusListener = new ArrayList<IGameLevelStatusChangedLisener>();
    private Status state;
    private float time;
    private Rectangle rscreen;
    private int count;

    public Stack<TimeLine> getStackTimeline() {
        return stackTimeline;
    }

    public Status getState() {
        return state;
    }

    public float getTime() {
        return time;
    }

    public ArrayList<Butterfly> getPool() {
        return pool;
    }

    public void setStackTimeline(Stack<TimeLine> stackTimeline) {
        this.stackTimeline = stackTimeline;
    }

    public void setState(Status state) {
        this.state = state;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void onStatusChangeListener(IGameLevelStatusChangedLisener lst) {
        gameStatusListener.add(lst);
    }

    public GameLevel(float w, float h) {
        rscreen = new Rectangle(0, 0, w, h);
    }

    public void init() {
        time = 0;
        state = Status.Stop;
        // init leaves stackTimeline and the listeners untouched.
        pool.clear();
    }

    public void start() {
        state = Status.Start;
    }

    public void stop() {
        state = Status.Stop;
    }

    public void render(SpriteBatch batch, float delta) {
        for (Butterfly butt : pool) {
            butt.render(batch, delta);
        }
    }

    public void update(float delta) {
        if (state == Status.Start) {
            time += delta;
            // check if timeline and pool are over, then fire finish event
            if (stackTimeline.empty() && pool.isEmpty()) {
                state = Status.Stop;
                for (IGameLevelStatusChangedLisener evt : gameStatusListener) {
                    evt.statusUpdate(this);
                }
                // State Stop keeps the finish event from firing again, and returning skips the
                // off-screen check.
                return;
            }
            if (!stackTimeline.empty()) {
                if (time >= stackTimeline.peek().getTime()) {
                    TimeLine t = stackTimeline.pop();
                    pool.addAll(t.getButterflies());
                }
            }

            // Leavers are collected first because removing from pool inside its for-each loop
            // would throw ConcurrentModificationException.
            ArrayList<Butterfly> out = new ArrayList<Butterfly>();
            for (Butterfly butt : pool) {
                // Rectangle.overlaps uses strict comparisons, so a bound only touching the screen
                // edge already counts as out.
                if (!rscreen.overlaps(butt.getBound())) {
                    out.add(butt);
                }
            }

            if (out.size() > 0) {
                pool.removeAll(out);
                // Example: if three butterflies leave and one is an enemy, offScreen receives 2,
                // because enemies are removed without being counted.
                int onlyButterfly = 0;
                for (Butterfly but : out) {
                    if (!but.isEnemy()) {
                        onlyButterfly ++;
                    }
                }
                for (IGameLevelStatusChangedLisener evt : gameStatusListener) {
                    evt.offScreen(onlyButterfly);
                }
            }
        }
    }

    public enum Status {
        Start, Stop
    }
}
