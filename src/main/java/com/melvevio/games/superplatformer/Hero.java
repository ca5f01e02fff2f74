/*
 * The player's body. Each update counts down the touch spell, reads the keyboard while health is
 * above 0, and then moves as an Entity. Walking sets vx fresh every frame. A jump needs onGround,
 * which the level recomputes after each move. The strike goes through the level, and shots are
 * added to the level's bullet and attack lists. spend guards both kinds of shot, so energy never
 * goes negative, and hurt never takes health below zero.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.melvevio.games.platformerLib.Entity;

/**
 * The player's figure. The arrow keys walk and jump; Z strikes, X shoots a Bullet and C throws an
 * Attack. The shots spend energy.
 */
public class Hero extends Entity {
    public static final float FULL_HEALTH = 500, FULL_ENERGY = 100;
    public static final float WALK_SPEED = 300, JUMP_SPEED = 850;
    public static final float BULLET_ENERGY = 5, ATTACK_ENERGY = 20, ATTACK_DAMAGE = 10;
    /** How long after an enemy's touch no other touch hurts. */
    public static final float TOUCH_SPELL = 1;

    public float health = FULL_HEALTH;
    public float energy = FULL_ENERGY;
    public float strikeDamage = 5;
    public boolean facingRight = true;
    public boolean onGround;

    private final Level level;
    /**
     * Seconds left during which touch does nothing. It counts down to 0 or just below.
     */
    private float touchTime;

    public Hero(Level level) {
        this.level = level;
        setSize(40, 140);
        setClip(SuperPlatformer.picture(SuperPlatformer.atlas.findRegion("hero")));
    }

    @Override
    public void update(float delta) {
        if (touchTime > 0) {
            touchTime -= delta;
        }
        if (health > 0) {
            control();
        } else {
            // A dead hero stops walking but still falls and lands.
            vx = 0;
        }
        super.update(delta);
    }

    private void control() {
        // Reset every frame, so releasing the keys stops the hero at once. Holding both arrows
        // ends facing and moving right, since RIGHT is read last.
        vx = 0;
        if (Gdx.input.isKeyPressed(Keys.LEFT)) {
            walk(false);
        }
        if (Gdx.input.isKeyPressed(Keys.RIGHT)) {
            walk(true);
        }
        if (Gdx.input.isKeyPressed(Keys.UP) && onGround) {
            vy = JUMP_SPEED;
            onGround = false;
        }
        // isKeyJustPressed fires once per press, so holding Z, X or C does not repeat the action.
        if (Gdx.input.isKeyJustPressed(Keys.Z)) {
            level.heroStrikes();
        }
        if (Gdx.input.isKeyJustPressed(Keys.X)) {
            shoot();
        }
        if (Gdx.input.isKeyJustPressed(Keys.C)) {
            throwAttack();
        }
    }

    private void walk(boolean right) {
        facingRight = right;
        vx = right ? WALK_SPEED : -WALK_SPEED;
        setScaleX(right ? 1 : -1);
    }

    public void shoot() {
        if (spend(BULLET_ENERGY)) {
            // Fired from the hero's front edge, 20 units above its centre.
            level.bullets.add(new Bullet(facingRight, facingRight ? getRight() : getLeft(), getY() + 20));
        }
    }

    public void throwAttack() {
        if (spend(ATTACK_ENERGY)) {
            // Speed 700, radius 30, a life of 1.5 seconds, a level flight, explosion image 0 and
            // no spin.
            level.attacks.add(new Attack(true, facingRight, facingRight ? getRight() : getLeft(), getY() + 20,
                    "hero_attack", ATTACK_DAMAGE, 700, 30, 1.5f, false, 0, 0));
        }
    }

    private boolean spend(float amount) {
        // Fails without spending anything when too little is left. For example, 4 energy cannot
        // pay for a 5-energy bullet.
        if (energy < amount) {
            return false;
        }
        energy -= amount;
        return true;
    }

    public void hurt(float damage) {
        health = Math.max(0, health - damage);
    }

    /** An enemy's touch: it hurts at most once per TOUCH_SPELL. */
    public void touch(float damage) {
        // touchTime is reset only by a touch that hurts, so steady contact hurts once a second.
        if (touchTime <= 0) {
            hurt(damage);
            touchTime = TOUCH_SPELL;
        }
    }
}
