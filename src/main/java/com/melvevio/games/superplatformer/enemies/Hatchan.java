/*
 * Runs one enemy that stays airborne with gravity off and fires a projectile through the level
 * when the hero comes within horizontal range. Each update counts down three timers:
 * attackCountdown releases a pending shot, nextAttackTime paces range checks and attack starts,
 * and waitTime holds off walking after a hit. The damage handlers apply knockback, set a short
 * wait and start a one-shot animation, and chState ignores ordinary state changes until that
 * animation completes. setHero and setLevel must be called before the first update, because the
 * range check reads the hero and the shot is spawned through the level.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Hatchan extends Enemy {

    protected float speed = 100;
    /**
     * Starts at -1, which matches no state, so the first chState call with any known state passes
     * the equality check and starts its animation.
     */
    protected int state = -1;
    protected boolean isMoveRight;
    /**
     * True while a one-shot animation (hit, bullet hit or attack) plays; non-forced chState calls
     * are dropped until the clip listener clears it.
     */
    protected boolean waitingOnComplete;


    protected static final int IDLE = 0;
    protected static final int WALK = 1;
    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    private static final int ATTACK_HERO = 4;
    private static final int DIE = 6;
    private static final int HIT_BY_BULLET = 5;


    /**
     * Looping cycle of 20 entries, each cell held for three ticks; at 12 fps one loop lasts about
     * 1.7 seconds.
     */
    protected int[] walkFrames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3,
            2, 2, 2, 1, 1, 1, 0, 0};

    /**
     * Played once per attack; 10 entries at 12 fps hold the state lock for about 0.83 seconds.
     */
    protected int[] attackHeroFrames = new int[]{5, 5, 6, 6,7,7, 8, 8, 9, 9};
    protected int[] attackedFrames = new int[]{4, 4, 4, 4};


    protected int[] hitByBulletFrames = new int[]{4, 4, 4, 4};

    protected int[] idleFrames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3,3,
            2, 2, 2, 1, 1, 1, 0, 0};

    protected int dieFrame = 5;

    /**
     * Counts down to the next attack decision; the starting 0.3 makes the first check come shortly
     * after spawning.
     */
    private float nextAttackTime = 0.3f;

    /**
     * Seconds left before the shot armed by attackHero() is released; zero or less means no shot
     * is pending.
     */
    private float attackCountdown;
    private float waitTime;
    /**
     * Used as a flag: 1 when the last range check found the hero within range, 0 otherwise.
     */
    private float attackRange;

    protected Clip clip;

    private Hero hero;

    public Hatchan() {


        // Works out to 12 hit points.
        health = 60 * 0.2f;
        sp = 1;
        damage = 5;
        damageHeal = 10;
        damageSpeed = 500;
        damageRadius = 25;
        damageTime = 10;
        damageSpin = 0;
        range = 700;
        attackDelay = 0.1f;
        cashrangeX = 100;
        cashrangeY = 0;
        track = false;
        attackImage = "eatk_hatchan";
        noGravity = true;

        // Animation cells are 250 by 250 inside the atlas region, while the body size set next is
        // only 40 by 140.
        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy5"),
                250, 250);
        setSize(40, 140);
        setClip(clip);
        clip.setFPS(12);
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {
            }

            @Override
            public void onComplete() {
                // Clears the lock set by one-shot states, so update can switch back to walking or
                // idling.
                waitingOnComplete = false;
            }
        });

    }

    public void setHero(Hero hero) {
        this.hero = hero;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public void update(float delta) {

        // A pending shot fires before the attack timer can start a new one, and the walk/idle
        // choice comes after both; that choice is ignored while a fresh attack animation holds the
        // lock.
        if (!hasDied) {

            if (attackCountdown > 0) {
                attackCountdown -= delta;
                // Fires once, on the frame the countdown crosses zero, at this enemy's position in
                // the facing direction.
                if (attackCountdown <= 0) {

                    level.enemysAttack(isMoveRight, getX(), getY(),
                            attackImage, damage, damageHeal, damageSpeed,
                            damageRadius, damageTime, damageGravity, track,
                            cashrangeX, cashrangeY, attackExpImage, damageSpin);

                }
            }

            if (nextAttackTime >= 0) {
                nextAttackTime -= delta;
                // Refreshes attackRange on every frame while the timer runs, so the walk/idle
                // choice below follows the hero's distance.
                checkRangeAttack();
                if (nextAttackTime < 0) {

                    if (checkRangeAttack()) {
                        chState(ATTACK_HERO);
                        attackHero();
                        SuperPlatformer.media.playSound("eatk_hatchan");
                    }

                    // Next attack comes 1 to 4 seconds later; for example, Math.random() of 0.5
                    // gives 2.5 seconds.
                    nextAttackTime = (float) (Math.random() * 3 + 1);
                }
            }

            // Trace: while the hero is out of range and no wait remains, the enemy walks and the
            // timer is pinned at 0.4. Once the hero steps in, attackRange becomes 1, the state
            // turns to IDLE and the timer runs down, so the attack starts about 0.4 seconds later.
            if (attackRange <= 0) {

                if(waitTime<=0) {
                    chState(WALK);

                    nextAttackTime = 0.4f;
                    if (isMoveRight) {
                        setScaleX(-1);
                    } else {
                        setScaleX(1);
                    }
                }

            } else {

                chState(IDLE);
            }

            // Can end slightly negative; any value at or below zero lets walking resume.
            if (waitTime > 0)
                waitTime -= delta;
        }

        super.update(delta);
    }

    /**
     * Facing right is drawn with scaleX -1 and facing left with 1; the flag and the scale change
     * together.
     */
    @Override
    public void flip() {
        if (isMoveRight) {
            isMoveRight = false;
            setScaleX(1);
        } else {
            isMoveRight = true;
            setScaleX(-1);
        }
    }

    @Override
    public void hitWall(Entity ent) {
        flip();
    }

    /**
     * A surviving enemy is knocked away from the hero at 800 sideways and 250 upward and locked in
     * the hit animation; otherwise it dies.
     */
    @Override
    public void attackedByHero(Hero hero, float damageMultiplier) {
        super.attackedByHero(hero, damageMultiplier);
        if (health > 0) {
            waitTime = 0.2f;
            chState(ATTACKED);
            if (hero.getX() < getX())
                setVX(800);
            else
                setVX(-800);
            setVY(250);
        } else {
            die();
        }
    }

    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);
        if (health > 0) {
            waitTime = 0.2f;
            chState(ATTACKED);
            if (attack.getX() < getX()) {
                setVX(200);
            } else {
                setVX(-200);
            }
        } else {
            die();
        }
    }

    /**
     * Knockback of 400 away from the bullet with a 0.4 second wait; a lethal hit adds an upward
     * push of 200 before dying.
     */
    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);
        if (health > 0) {
            waitTime = 0.4f;
            chState(HIT_BY_BULLET);
            setVX(bullet.getX() < getX() ? 400 : -400);

        } else {
            setVY(200);
            die();
        }
    }

    /**
     * Only turns the facing flag toward the given hero; the sprite scale follows on the next
     * walking update.
     */
    @Override
    public void attackHero(Hero hero) {
        if (hero.getX() > getX())
            isMoveRight = true;
        else
            isMoveRight = false;

    }

    /**
     * Starts the attack animation and arms the shot; with attackDelay 0.1, update releases the
     * shot about 0.1 seconds later.
     */
    public void attackHero() {
        chState(ATTACK_HERO);
        attackCountdown = attackDelay;
    }

    /**
     * Example: enemy at x 300 and hero at x 900 give a gap of 600, which is within 700, so this
     * returns true and sets attackRange to 1.
     */
    private boolean checkRangeAttack() {

        float space = hero.getX() - getX();
        if (space <= range && space >= -range) {
            attackRange = 1;
            return true;
        }

        attackRange = 0;
        return false;
    }

    @Override
    protected void die() {
        // Forced, so the death frame replaces any one-shot animation still playing; gravity is
        // then turned back on.
        chState(DIE, true);
        noGravity = false;
        super.die();
    }

    protected void chState(int newstate) {
        chState(newstate, false);
    }

    /**
     * Same-state requests do nothing, so looping clips don't restart every frame. A held lock
     * rejects non-forced requests, and forced ones clear it. An unknown state number restores the
     * old state and plays nothing.
     */
    protected void chState(int newstate, boolean forced) {
        if (state != newstate) {
            if (waitingOnComplete) {
                if (forced) {
                    waitingOnComplete = false;
                } else
                    return;
            }
            int oldState = state;
            state = newstate;
            switch (state) {
                case IDLE:
                    clip.playFrames(idleFrames, true);
                    break;
                case WALK:
                    clip.playFrames(walkFrames, true);
                    break;
                case JUMP:

                    clip.singleFrame(18);
                    break;
                case ATTACKED:
                    clip.playFrames(attackedFrames, false);
                    waitingOnComplete = true;
                    break;
                case HIT_BY_BULLET:
                    clip.playFrames(hitByBulletFrames, false);
                    waitingOnComplete = true;
                    break;
                case ATTACK_HERO:
                    clip.playFrames(attackHeroFrames, false);
                    waitingOnComplete = true;
                    break;
                case DIE:
                    clip.singleFrame(dieFrame);
                    break;
                default:
                    state = oldState;
            }


        }
    }
}
