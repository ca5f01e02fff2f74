/*
 * A rectangular body with a centred position, a velocity and an optional Clip. update moves it by
 * its velocity, then applies drag to the horizontal speed and either gravity or drag to the
 * vertical speed, then advances the clip. The edge getters and overlaps derive the box from the
 * centre, and callers use them for collisions and walls. draw centres the clip's current frame on
 * x, y, so the picture's size is independent of the body's size.
 */
package com.melvevio.games.platformerLib;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.melvevio.games.Clip;

/**
 * A body in the level. x, y is its centre; width and height are its body, not its picture. Gravity
 * pulls it unless noGravity, and drag slows its free velocities down.
 */
public class Entity {
    /**
     * Downward acceleration in units per second squared, taken off vy each update unless noGravity
     * is set.
     */
    public static final float GRAVITY = 1500;

    public boolean noGravity;
    /** Share of the velocity lost per second; 0 keeps a speed for good. */
    public float drag = 5;

    protected float x, y, vx, vy;
    protected float width, height;
    protected float scaleX = 1;
    protected float rotation;
    private Clip clip;

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setClip(Clip clip) {
        this.clip = clip;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getVX() {
        return vx;
    }

    public void setVX(float vx) {
        this.vx = vx;
    }

    public float getVY() {
        return vy;
    }

    public void setVY(float vy) {
        this.vy = vy;
    }

    /** -1 mirrors the picture. */
    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getBottom() {
        return y - height / 2;
    }

    public float getTop() {
        return y + height / 2;
    }

    public float getLeft() {
        return x - width / 2;
    }

    public float getRight() {
        return x + width / 2;
    }

    /**
     * Strict comparisons, so boxes that only share an edge do not overlap.
     */
    public boolean overlaps(Entity other) {
        return getLeft() < other.getRight() && other.getLeft() < getRight()
                && getBottom() < other.getTop() && other.getBottom() < getTop();
    }

    public void update(float delta) {
        // Position moves with the velocity from before this step's drag and gravity are applied.
        x += vx * delta;
        y += vy * delta;
        // Capped at 1, so a large delta stops the body instead of reversing it. With drag 5 and a
        // delta of 1/60, about 8% of each speed is lost per frame.
        float slow = Math.min(1, drag * delta);
        vx -= vx * slow;
        if (noGravity) {
            vy -= vy * slow;
        } else {
            // Under gravity vy gets only the pull and no drag.
            vy -= GRAVITY * delta;
        }
        if (clip != null) {
            clip.update(delta);
        }
    }

    /** Called by the level when this body runs into a wall. */
    public void hitWall(Entity ent) {
    }

    public void draw(Batch batch) {
        if (clip == null) {
            return;
        }
        TextureRegion frame = clip.getFrame();
        float w = frame.getRegionWidth();
        float h = frame.getRegionHeight();
        // The origin is at the frame's centre, so scaleX -1 mirrors the picture and rotation turns
        // it about the body's centre.
        batch.draw(frame, x - w / 2, y - h / 2, w / 2, h / 2, w, h, scaleX, 1, rotation);
    }
}
