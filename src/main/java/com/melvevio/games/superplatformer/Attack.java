/*
 * A round projectile built on Entity. The constructor aims it left or right, makes its box the
 * radius's square and turns drag off. update counts down its life and turns it by spin before the
 * usual movement. The level checks reaches every frame, calls explode on a hit and removes the
 * attack once isGone. explode swaps in the blast picture, freezes the attack in place and restarts
 * its life at BLAST_TIME.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.games.platformerLib.Entity;

/**
 * A thrown attack. It flies the way and at the speed given, falls if it has gravity, turns at spin
 * degrees a second and lives for its time. Once it hits it shows its explosion and is gone.
 */
public class Attack extends Entity {
    public static final float BLAST_TIME = 0.3f;

    public final boolean byHero;
    public final float damage;
    public final float radius;
    private float spin;
    private final int expImage;
    private float timeLeft;
    private boolean exploded;

    public Attack(boolean byHero, boolean right, float x, float y, String image, float damage, float speed,
                  float radius, float time, boolean gravity, int expImage, float spin) {
        this.byHero = byHero;
        this.damage = damage;
        this.radius = radius;
        this.timeLeft = time;
        this.expImage = expImage;
        this.spin = spin;
        setX(x);
        setY(y);
        setVX(right ? speed : -speed);
        setScaleX(right ? 1 : -1);
        setSize(2 * radius, 2 * radius);
        // With gravity false the attack flies level, and drag 0 keeps its speed constant.
        noGravity = !gravity;
        drag = 0;
        setClip(SuperPlatformer.picture(SuperPlatformer.atlas.findRegion(image)));
    }

    @Override
    public void update(float delta) {
        timeLeft -= delta;
        rotation += spin * delta;
        super.update(delta);
    }

    public boolean isGone() {
        return timeLeft <= 0;
    }

    public boolean isExploded() {
        return exploded;
    }

    /** True when the target's body lies within radius of this attack's centre. */
    public boolean reaches(Entity target) {
        // Gap from the centre to the nearest point of the target's box on each axis, 0 when the
        // centre lies within that span. For example, centre x 100 and a target spanning 120 to 160
        // give dx 20.
        float dx = Math.max(target.getLeft() - x, Math.max(0, x - target.getRight()));
        float dy = Math.max(target.getBottom() - y, Math.max(0, y - target.getTop()));
        // An exploded attack reaches nothing, so its blast never hits a second time.
        return !exploded && dx * dx + dy * dy <= radius * radius;
    }

    public void explode() {
        exploded = true;
        vx = 0;
        vy = 0;
        noGravity = true;
        spin = 0;
        // The blast stays in the level's list for BLAST_TIME seconds, then isGone lets the level
        // drop it.
        timeLeft = BLAST_TIME;
        setClip(SuperPlatformer.picture(SuperPlatformer.atlas.findRegion("eatk_exp", expImage)));
    }
}
