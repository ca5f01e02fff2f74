/*
 * Implements a gravity-free enemy that turns toward the hero, plays its walk animation while the
 * hero is out of range and, when within range, stands idle and fires projectiles through
 * Level.enemysAttack. update drives everything with countdown timers: seeHeroTime re-aims at
 * random intervals, nextAttackTime paces attack decisions, attackCountdown delays the shot after
 * the attack animation starts, and waitTime holds off walking after a hit. setHero and setLevel
 * must be called before the first update, because update and its helpers read both without checks.
 * chState lets one-shot clips finish before the next state, except for a forced death.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Sentomaru extends Enemy {

    protected static final int IDLE = 0;
    protected static final int WALK = 1;
    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    private static final int ATTACK_HERO = 4;
    private static final int HIT_BY_BULLET = 5;
    private static final int DIE = 6;

    private Hero hero;
    private float waitTime;
    protected float speed = 100;
    protected int state = -1;
    protected boolean waitingOnComplete;
    protected boolean isMoveRight;

    /**
     * Indices into the 250x250 frame grid cut from the enemy8 region; the walk and idle sequences
     * are identical.
     */
    protected int[] walkFrames = {0, 1, 2, 3, 2, 1, 0};
    protected int[] attackedFrames = {4, 4, 4, 4};
    protected int[] attackHeroFrames = {6, 7, 8, 9, 9, 10, 10, 10, 10, 11};
    protected int[] hitByBulletFrames = {4, 4, 4, 4};
    protected int[] idleFrames = {0, 1, 2, 3, 2, 1, 0};
    protected int dieFrame = 4;

    /**
     * Starts at 0.3 s; the walking branch of update resets it to 0.25 on every update while the
     * hero is out of range.
     */
    private float nextAttackTime = 0.3f;
    /**
     * 1 when the hero was within range at the last checkRangeAttack call, otherwise 0; update uses
     * it to choose between IDLE and WALK.
     */
    private float attackRange;

    protected Clip clip;

    public Sentomaru() {
        health = 25;
        sp = 1f;
        damage = 10;
        damageHeal = 1;
        damageSpeed = 250f;
        damageRadius = 30f;
        damageTime = 0.3f;
        attackDelay = 0.25f;
        range = 300f;
        cashrangeX = 200f;
        cashrangeY = 0f;
        track = false;
        attackImage = "eatk_punch";
        noGravity = true;

        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy8"), 250, 250);

        setSize(60, 140);
        setClip(clip);
        clip.setFPS(12);

        clip.addListener(new Clip.ClipListener() {
            public void onFrame(int num) {
            }

            public void onComplete() {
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

    /**
     * Starts at 0, so the first update re-aims at once and then schedules the next look a random 0
     * to 1 second later.
     */
    private float seeHeroTime;

    @Override
    public void update(float delta) {
        if (!hasDied) {
            // The projectile spawns only on the update that takes attackCountdown from positive to
            // zero or below, so each attackHero() call yields one shot.
            if (attackCountdown > 0) {
                attackCountdown -= delta;

                if (attackCountdown <= 0) {

                    SuperPlatformer.media.playSound("eatk_atk");
                    level.enemysAttack(isMoveRight, getX(), getY(),
                            attackImage, //attack img
                            damage,                      //damage
                            damageHeal,                     //heal
                            damageSpeed,                //speed
                            damageRadius,                  //radius
                            damageTime,
                            damageGravity,
                            track,
                            cashrangeX,
                            cashrangeY,
                            attackExpImage,                 // explosion img
                            damageSpin                               // spin
                    );
                }
            }
            if (seeHeroTime >= 0) {
                seeHeroTime -= delta;
                if (seeHeroTime < 0) {
                    checkIfSeeHero();
                    seeHeroTime = (float) (Math.random() * 1);
                }
            }

            // Because the walking branch pins this at 0.25 while the hero is out of range, it only
            // runs out once the hero is within range. Example: the hero steps to 250 px away, the
            // timer counts 0.25 s down, ATTACK_HERO starts with attackCountdown 0.25 s, so the
            // shot comes about 0.5 s after entering range; later checks wait a random 0 to 3 s.
            if (nextAttackTime >= 0) {
                nextAttackTime -= delta;
                // Called on every tick to refresh attackRange, and again at expiry to make the
                // attack decision.
                checkRangeAttack();
                if (nextAttackTime < 0) {
                    if (checkRangeAttack()) {
                        chState(ATTACK_HERO);
                        attackHero();
                    }
                    nextAttackTime = (float) (Math.random() * 3);
                }
            }
            // If the hero is out of range while waitTime is still positive after a hit, neither
            // state is requested, so the hit animation is left to play.
            if (attackRange <= 0) {
                if (waitTime <= 0) {
                    chState(WALK);
                    nextAttackTime = 0.25f;
                    if (isMoveRight) {
                        setScaleX(-1);
                    } else {
                        setScaleX(1);
                    }
                }
            } else {
                chState(IDLE);
            }

            if (waitTime > 0) waitTime -= delta;

        }

        super.update(delta);
    }


    /**
     * scaleX -1 is used while facing right and 1 while facing left, the same mapping update
     * applies.
     */
    public void flip() {
        if (isMoveRight) {
            isMoveRight = false;
            setScaleX(1);
        } else {
            isMoveRight = true;
            setScaleX(-1);
        }
    }

    public void hitWall(Entity ent) {
        flip();
    }

    @Override
    public void attackedByHero(Hero hero, float damageMultiplier) {
        super.attackedByHero(hero, damageMultiplier);
        // A surviving hero hit pushes the enemy 800 horizontally away from the hero and 250
        // upward; with the hero to its left the push is +800.
        if (health > 0) {
            waitTime = .2f;
            chState(ATTACKED);
            if (hero.getX() < getX()) {
                setVX(800);
            } else {
                setVX(-800);
            }
            setVY(250);
        } else {
            die();
        }
    }

    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);
        if (health > 0) {
            // An Attack gives a lighter 200 push and only 0.1 s of waitTime.
            waitTime = .1f;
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

    public void attackedBy(Bullet bullet){
        super.attackedBy(bullet);

        if (health > 0) {
            waitTime = .4f;
            chState(HIT_BY_BULLET);

            // The enemy turns to face the side the bullet came from and is pushed 400 away from
            // it; a fatal hit instead adds upward velocity before dying.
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
     * Only sets the facing flag toward the hero; unlike the no-argument overload it starts no
     * attack.
     */
    public void attackHero(Hero hero) {
        if (hero.getX() > getX()) {
            isMoveRight = true;
        } else {
            isMoveRight = false;
        }
    }

    public void attackHero() {
        // Arms the shot, which update fires attackDelay (0.25 s) later.
        attackCountdown = attackDelay;
    }

    private float attackCountdown;

    /**
     * rangeX and rangeY come from Enemy. The hero's y minus this enemy's bottom must be below
     * rangeY, and the hero must be within rangeX on either side, for the enemy to turn and face
     * it.
     */
    private void checkIfSeeHero() {
        if (hero.getY() - getBottom() < rangeY) {
            float distX = hero.getX() - getX();

            if (hero.getX() > getX() && distX < rangeX && distX > 0) {
                isMoveRight = true;
                setScaleX(-1);
            } else if (hero.getX() < getX() && distX > -rangeX && distX < 0) {
                isMoveRight = false;
                setScaleX(1);
            }
        }
    }

    /**
     * Checks horizontal distance only, against range 300 on either side: a hero 250 px to the left
     * gives space -250, which is in range, so the result is true.
     */
    private boolean checkRangeAttack() {
        float space = hero.getX() - getX();
        if (space <= this.range && space >= -this.range) {
            attackRange = 1f;
            return true;
        }
        attackRange = 0f;
        return false;
    }

    @Override
    protected void die() {
        // Forced so it overrides any pending one-shot clip; turning gravity back on lets the body
        // fall, and DIE shows the still dieFrame without setting the wait flag.
        chState(DIE, true);
        noGravity = false;
        super.die();
    }

    protected void chState(int newstate) {
        chState(newstate, false);
    }

    protected void chState(int newstate, boolean forced) {
        // Same-state requests are ignored, so the repeated per-update calls don't restart clips.
        if (state == newstate)
            return;

        if (waitingOnComplete) {
            if (!forced)
                return;
            waitingOnComplete = false;
        }

        int oldState = state;
        state = newstate;
        switch (state) {
            case IDLE:
                clip.playFrames(idleFrames, true);
                break;
            // Looping states leave waitingOnComplete false, so a later update can replace them at
            // any time.
            case WALK:
                clip.playFrames(walkFrames, true);
                break;
            case JUMP:
                clip.singleFrame(21);
                break;
            case ATTACKED:
                clip.playFrames(attackedFrames, false);
                waitingOnComplete = true;
                break;
            case ATTACK_HERO:
                clip.playFrames(attackHeroFrames, false);
                waitingOnComplete = true;
                break;
            case HIT_BY_BULLET:
                clip.playFrames(hitByBulletFrames, false);
                waitingOnComplete = true;
                break;
            case DIE:
                clip.singleFrame(dieFrame);
                break;
            default:
                // Unknown codes restore the previous state.
                state = oldState;
        }
    }
}
