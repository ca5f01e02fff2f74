/*
 * Runs one enemy that stays airborne with gravity off, fires a projectile at the hero when the
 * hero is within horizontal range, and then jumps to one of three landing spots. update chains its
 * timers in order: attackCountdown releases the shot and arms warpCountdown, warpCountdown moves
 * the body, nextAttackTime paces range checks and attack starts, and waitTime holds off walking
 * after a hit. The damage handlers apply knockback and a one-shot animation, and chState ignores
 * ordinary changes until that animation completes. setHero and setLevel must be called before the
 * first update.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Kizaru extends Enemy {

    protected float speed = 100;
    /**
     * Starts at -1, which matches no state, so the first chState call always starts an animation.
     */
    protected int state = -1;
    protected boolean isMoveRight;
    /**
     * Set by one-shot states and cleared by the clip listener; while true only forced state
     * changes go through.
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
     * Looping walk of 15 entries, about 1.25 seconds per loop at 12 fps.
     */
    protected int[] walkFrames = new int[]{0,0,1,1,1,1,2,2,3,2,2,1,1,0,0};

    /**
     * Played once per attack; 12 entries at 12 fps hold the lock for about one second.
     */
    protected int[] attackHeroFrames = new int[]{7,8, 8,9,9,10,10,11,11,12,12,13};
    protected int[] attackedFrames = new int[]{5,5,6,6};


    protected int[] hitByBulletFrames = new int[]{5,5, 6,6};

    protected int[] idleFrames = new int[]{0,1,2,3,2,1,0};

    protected int dieFrame = 3;

    private float nextAttackTime = 0.3f;


    /**
     * Seconds left before the jump to a landing spot; armed only after a shot is released.
     */
    private float warpCountdown;
    /**
     * Paired by index with landY: landX is added to X, while landY replaces Y outright.
     */
    private int[] landX = {0,120,240};
    /**
     * Indexes 0 to 2 select one landing spot; both arrays must keep the same length, matching the
     * random index range of 3.
     */
    private int[] landY = {592,432,272};
    private float attackCountdown;
    private float waitTime;
    /**
     * Used as a flag: 1 when the last range check found the hero within range, 0 otherwise.
     */
    private float attackRange;

    protected Clip clip;

    private Hero hero;

    public Kizaru() {


        // Works out to 24 hit points.
        health = 60 * 0.4f;
        sp = 1;
        damage = 7;
        damageHeal = 5;
        damageSpeed = 1000;
        damageRadius = 50;
        damageTime = 10;
        damageSpin = 0;
        range = 850;
        attackDelay = 0.4f;
        cashrangeX = 100;
        cashrangeY = 0;
        track = false;
        attackImage = "eatk_kizaru";
        attackExpImage = 2;
        noGravity = true;

        // Animation cells are 250 by 250; the body set next is 40 by 155.
        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy14"),
                250, 250);
        setSize(40, 155);
        setClip(clip);
        clip.setFPS(12);
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {
            }

            @Override
            public void onComplete() {
                // Clears the one-shot lock so update can choose walk or idle again.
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

        if (!hasDied) {

            // The sound plays when the shot is released, not when the attack animation starts.
            if (attackCountdown > 0) {
                attackCountdown -= delta;
                if (attackCountdown <= 0) {

                    SuperPlatformer.media.playSound("eatk_kizaru");
                    // The shot spawns 40 left of and 30 above the enemy's position, whichever way
                    // it faces.
                    level.enemysAttack(isMoveRight, getX()-40, getY()+30
                            , attackImage, damage, damageHeal, damageSpeed,
                            damageRadius, damageTime, damageGravity, track, cashrangeX,
                            cashrangeY, attackExpImage, damageSpin);
                    // Jumps away half a second after each shot.
                    warpCountdown = 0.5f;
                }
            }

            if(warpCountdown>0)
            {
                warpCountdown -= delta;
                if(warpCountdown<=0) {
                    // Math.random() is below 1, so the index is 0, 1 or 2; for example, 0.7 gives
                    // 2, moving X by 240 and setting Y to 272.
                    int randomLand = (int) (Math.random() * 3);
                    setX(getX() + landX[randomLand]);
                    setY(landY[randomLand]);
                }
            }

            if (nextAttackTime >= 0) {
                nextAttackTime -= delta;
                checkRangeAttack();
                if (nextAttackTime < 0) {

                    // Both calls refresh attackRange; only this second result decides whether the
                    // attack starts.
                    if (checkRangeAttack()) {
                        chState(ATTACK_HERO);
                        attackHero();
                    }

                    // Next attack within 0 to 2 seconds, sooner on average than a 1 to 4 second
                    // gap.
                    nextAttackTime = (float) (Math.random() * 2);
                }
            }

            // Out of range with no wait left: walk and pin the timer at 0.4, so an attack starts
            // about 0.4 seconds after the hero comes into range.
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
     * Facing right pairs with scaleX -1 and facing left with 1.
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
     * A survivor is knocked 800 away from the hero and 250 upward and locked in the hit animation;
     * otherwise it dies.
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

    /**
     * Push of 200 away from the attack, with no vertical push.
     */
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
     * Besides a 400 push away from the bullet, the enemy turns to face the side the bullet came
     * from; for example, a bullet on the left sets isMoveRight false and scaleX 1 while the push
     * goes right.
     */
    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);
        if (health > 0) {
            waitTime = 0.4f;
            chState(HIT_BY_BULLET);
            if (bullet.getX() < getX()) {
                isMoveRight = false;
                setScaleX(1);
                setVX(400);
            } else {
                isMoveRight = true;
                setScaleX(-1);
                setVX(-400);
            }
        } else {
            setVY(200);
            die();
        }
    }

    /**
     * Only sets the facing flag toward the given hero; the scale follows when update next walks.
     */
    @Override
    public void attackHero(Hero hero) {
        if (hero.getX() > getX())
            isMoveRight = true;
        else
            isMoveRight = false;

    }

    /**
     * Starts the attack animation and arms the shot, which update releases attackDelay (0.4)
     * seconds later.
     */
    public void attackHero() {
        chState(ATTACK_HERO);
        attackCountdown = attackDelay;
    }

    /**
     * True when the horizontal gap to the hero is within range either way; with range 850, a gap
     * of -800 counts.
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
        // Forced so the death frame overrides any locked one-shot animation, then gravity is
        // turned back on.
        chState(DIE, true);
        noGravity = false;
        super.die();
    }

    protected void chState(int newstate) {
        chState(newstate, false);
    }

    /**
     * Equal states are skipped so looping clips don't restart. A held lock blocks non-forced
     * changes and is cleared by forced ones. Unknown state numbers restore the old state.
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
