/*
 * Runs one enemy that stays airborne with gravity off, fires a heavy projectile at the hero within
 * horizontal range, and jumps to one of three landing spots after each shot. In update,
 * attackCountdown releases the shot and arms warpCountdown, warpCountdown moves the body,
 * nextAttackTime paces range checks and attack starts, and waitTime holds off walking after a hit.
 * Damage handlers apply knockback and a one-shot hit animation, and chState ignores ordinary state
 * changes until that animation completes. setHero and setLevel must be called before the first
 * update, since the range check reads the hero and the shot goes through the level.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Kizaru2 extends Enemy {

    protected float speed = 100;
    /**
     * Starts at -1, which matches no state, so the first chState call always plays an animation.
     */
    protected int state = -1;
    protected boolean isMoveRight;
    /**
     * True while a one-shot animation plays; the clip listener clears it, and until then only
     * forced state changes apply.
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
     * Uses cells 14 to 20 of the same sheet; 10 entries at 12 fps hold the attack lock for about
     * 0.83 seconds.
     */
    protected int[] attackHeroFrames = new int[]{14,15, 16,17,17,18,18,19,19,20};
    protected int[] attackedFrames = new int[]{5,5,6,6};


    protected int[] hitByBulletFrames = new int[]{5,5, 6,6};

    /**
     * Seven entries ping-pong through cells 0 to 3 and back.
     */
    protected int[] idleFrames = new int[]{0,1,2,3,2,1,0};

    protected int dieFrame = 3;

    private float nextAttackTime = 0.3f;


    /**
     * Seconds left before the jump to a landing spot; armed half a second after each shot.
     */
    private float warpCountdown;
    /**
     * Paired by index with landY: landX is added to X, while landY is an absolute Y.
     */
    private int[] landX = {0,120,240};
    /**
     * Indexes 0 to 2 pick one landing spot, so both arrays need at least three entries.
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

    public Kizaru2() {


        health = 60 * 0.4f;
        sp = 1;
        // Damage 14 with projectile speed 400 and radius 80; health works out to 24.
        damage = 14;
        damageHeal = 5;
        damageSpeed = 400;
        damageRadius = 80;
        damageTime = 10;
        damageSpin = 0;
        range = 850;
        attackDelay = 0.4f;
        cashrangeX = 100;
        cashrangeY = 0;
        track = false;
        attackImage = "eatk_kizaru2";
        attackExpImage = 2;
        noGravity = true;

        // Same atlas region as Kizaru, with 250 by 250 cells and a 40 by 155 body.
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

            if (attackCountdown > 0) {
                attackCountdown -= delta;
                if (attackCountdown <= 0) {

                    SuperPlatformer.media.playSound("eatk_kizaru2");
                    // The shot spawns 40 left of the enemy at its own Y, whichever way it faces.
                    level.enemysAttack(isMoveRight, getX()-40, getY()
                            , attackImage, damage, damageHeal, damageSpeed,
                            damageRadius, damageTime, damageGravity, track, cashrangeX,
                            cashrangeY, attackExpImage, damageSpin);
                    warpCountdown = 0.5f;
                }
            }

            if(warpCountdown>0)
            {
                warpCountdown -= delta;
                if(warpCountdown<=0) {
                    // Math.random() is below 1, so the index is 0, 1 or 2; for example, 0.2 gives
                    // 0, which keeps X and sets Y to 592.
                    int randomLand = (int) (Math.random() * 3);
                    setX(getX() + landX[randomLand]);
                    setY(landY[randomLand]);
                }
            }

            if (nextAttackTime >= 0) {
                nextAttackTime -= delta;
                checkRangeAttack();
                if (nextAttackTime < 0) {

                    // Two sounds per attack: one here when the animation starts, and another when
                    // the shot is released after attackDelay.
                    if (checkRangeAttack()) {
                        chState(ATTACK_HERO);
                        attackHero();
                        SuperPlatformer.media.playSound("eatk_lasor");
                    }

                    // Next attack within 0 to 2 seconds.
                    nextAttackTime = (float) (Math.random() * 2);
                }
            }

            // Out of range with no wait left: walk and pin the timer at 0.4. Once the hero enters
            // range, the timer runs down and the attack begins about 0.4 seconds later.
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
     * Right-facing pairs with scaleX -1 and left-facing with 1.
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
     * A survivor is knocked 800 away from the hero and 250 upward; a lethal hit goes straight to
     * die().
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
     * A survivor turns to face the bullet's side while being pushed 400 the other way; a lethal
     * hit gets an upward push of 200 first.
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
     * Only sets the facing flag toward the given hero; no animation or countdown starts.
     */
    @Override
    public void attackHero(Hero hero) {
        if (hero.getX() > getX())
            isMoveRight = true;
        else
            isMoveRight = false;

    }

    /**
     * Starts the attack animation and arms the shot; update releases it 0.4 seconds later.
     */
    public void attackHero() {
        chState(ATTACK_HERO);
        attackCountdown = attackDelay;
    }

    /**
     * Example: enemy at x 1000 and hero at x 100 give a gap of -900, beyond -850, so this returns
     * false and sets attackRange to 0.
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
        // Forced so the death frame replaces a locked animation; gravity is then turned back on.
        chState(DIE, true);
        noGravity = false;
        super.die();
    }

    protected void chState(int newstate) {
        chState(newstate, false);
    }

    /**
     * Equal states are skipped so looping clips aren't restarted. A held lock blocks non-forced
     * changes and is cleared by forced ones. Unknown state numbers restore the previous state.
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
