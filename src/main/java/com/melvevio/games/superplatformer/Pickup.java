/*
 * A 24-unit square drop that falls under gravity with the usual drag. The level lands it and calls
 * giveTo on overlap, which adds amount to the hero's health or energy depending on the health
 * flag.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.games.platformerLib.Entity;

/** A drop that falls to the ground and gives the hero its amount of health or energy. */
public class Pickup extends Entity {
    public final boolean health;
    public final int amount;

    public Pickup(boolean health, float x, float y, int amount) {
        this.health = health;
        this.amount = amount;
        setX(x);
        setY(y);
        setSize(24, 24);
        setClip(SuperPlatformer.picture(SuperPlatformer.atlas.findRegion(health ? "drop_health" : "drop_energy")));
    }

    public void giveTo(Hero hero) {
        if (health) {
            hero.health += amount;
        } else {
            hero.energy += amount;
        }
    }
}
