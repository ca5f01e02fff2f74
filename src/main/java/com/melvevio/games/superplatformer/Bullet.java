/*
 * A straight shot with no gravity or drag. The level removes it at its first touch of a live enemy
 * or once isSpent.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.games.platformerLib.Entity;

/** The hero's shot: it flies straight until it reaches an enemy or has gone its range. */
public class Bullet extends Entity {
    public static final float SPEED = 900, RANGE = 700;

    public float damage = 4;
    private final float startX;

    public Bullet(boolean right, float x, float y) {
        startX = x;
        setX(x);
        setY(y);
        setVX(right ? SPEED : -SPEED);
        setScaleX(right ? 1 : -1);
        setSize(16, 8);
        noGravity = true;
        drag = 0;
        setClip(SuperPlatformer.picture(SuperPlatformer.atlas.findRegion("bullet")));
    }

    public boolean isSpent() {
        // Range is measured only along x from the firing point, 700 units either way.
        return Math.abs(x - startX) > RANGE;
    }
}
