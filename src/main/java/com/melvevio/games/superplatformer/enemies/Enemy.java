/*
 * Base class for all enemies. It holds the numbers that subclasses fill in and gives the default
 * reactions to hits. Each hit subtracts from health. A sliding Foxy's hit also calls die once
 * health reaches 0 or less. die marks the enemy dead and turns gravity on. After that Level stops
 * colliding with the enemy and removes it once it has fallen below y 0.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;

/**
 * What every enemy shares: its numbers, the hits it takes and its death. The subclasses set the
 * numbers and react to the hits; the values they leave alone keep the defaults given here.
 */
public abstract class Enemy extends Entity {

    public float health;
    public float sp;
    public float damage;
    public float damageHeal;
    public float damageSpeed;
    public float damageRadius;
    public float damageTime;
    public float damageSpin;
    public float def;
    public float defRange;
    public float attackDelay = 0.3f;
    public float range;
    /** How far the enemy sees the hero, sideways and above its feet. */
    public float rangeX = 600;
    public float rangeY = 300;
    public float cashrangeX;
    public float cashrangeY;
    /** Speed of a lane change. */
    public float moveSpeed = 250;

    public boolean damageGravity;
    public boolean track;
    public boolean hasDied;

    public String attackImage;
    public int attackExpImage;

    /**
     * Set by Level.place before the enemy's first update.
     */
    protected Level level;

    public void setHero(Hero hero) {
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * Damage is the hero's strikeDamage times the multiplier. Level's strike passes 1, which gives
     * 5 by default.
     */
    public void attackedByHero(Hero hero, float damageMultiplier) {
        health -= hero.strikeDamage * damageMultiplier;
    }

    public void attackedBy(Attack attack) {
        health -= attack.damage;
    }

    public void attackedBy(Bullet bullet) {
        health -= bullet.damage;
    }

    /** A sliding Foxy ran into this enemy. */
    public void attackedBy(Foxy slidingEnemy) {
        health -= slidingEnemy.damage;
        // The hasDied check keeps die from running twice for one enemy.
        if (health <= 0 && !hasDied) {
            die();
        }
    }

    /** Called while this enemy touches the hero. */
    public void attackHero(Hero hero) {
    }

    /** Turns the picture round. */
    public void flip() {
        // Negates scaleX, so two flips restore the picture.
        setScaleX(-scaleX);
    }

    protected void die() {
        hasDied = true;
        // The body falls out of the level.
        noGravity = false;
    }
}
