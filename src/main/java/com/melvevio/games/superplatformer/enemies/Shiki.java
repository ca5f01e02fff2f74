/*
 * Implements a gravity-free ranged enemy with the same timer-driven attack loop as the other
 * enemies here, plus vertical movement between three fixed heights. Each update advances the
 * attack timers and chooses IDLE when the hero is within 700 px horizontally and WALK otherwise.
 * It then rolls for a lane change whenever moveTime has run out and calls move() to carry out any
 * pending change. Shots are spawned through Level.enemysAttack 40 px left of the enemy's x.
 * setHero and setLevel must be called before the first update, which reads both.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Shiki extends Enemy {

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
     * Repeated indices hold a pose for one to four ticks at 12 FPS; the walk and idle sequences
     * are identical.
     */
    protected int[] walkFrames = {0, 0, 1, 1, 1, 1, 2, 2, 3, 2, 2, 1, 1, 0, 0};
    protected int[] attackHeroFrames = {6, 7, 8, 8, 9, 9, 10, 10, 11, 11};
    protected int[] attackedFrames = {4, 4, 4, 4};
    protected int[] hitByBulletFrames = {4, 4, 4, 4};
    protected int[] idleFrames = {0, 0, 1, 1, 1, 1, 2, 2, 3, 2, 2, 1, 1, 0, 0};
    protected int dieFrame = 4;

    /**
     * Starts at 0.3 s; the walking branch of update resets it to 0.4 on every update while the
     * hero is out of range.
     */
    private float nextAttackTime = 0.3f;
    private float attackRange;
    /**
     * At most one of these two flags is true: randomMove sets one and clears the other, and move
     * clears the opposite flag whenever it handles one.
     */
    private boolean bossMoveDown;
    private boolean bossMoveUp;
    /**
     * Current lane, 1 to 3, starting in the middle; the lanes sit at y 272, 432 and 592.
     */
    private int moveLane = 2;
    /**
     * After a successful roll this holds moveDelay (1.5 s); while it is zero or below, randomMove
     * rolls again on every update.
     */
    private float moveTime;
    private float moveDelay = 1.5f;

    protected Clip clip;

    public Shiki() {
        health = 20;
        sp = 1f;
        damage = 10;
        damageHeal = 5;
        damageSpeed = 350f;
        damageRadius = 60f;
        damageTime = 10f;
        damageSpin = 0;
        range = 700f;
        attackDelay = 0.4f;
        cashrangeX = 100f;
        cashrangeY = 0f;
        track = false;
        attackImage = "eatk_shiki";
        attackExpImage = 2;
        noGravity = true;

        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy15"), 250, 250);

        setSize(40, 160);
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

    @Override
    public void update(float delta) {
        if (!hasDied) {
            if (attackCountdown > 0) {
                attackCountdown -= delta;

                // Fires once, as attackCountdown crosses zero, from 40 px left of the enemy's x
                // whichever way it faces.
                if (attackCountdown <= 0) {
                    SuperPlatformer.media.playSound("eatk_shiki");
                    level.enemysAttack(isMoveRight, getX() - 40, getY(),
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

            // While the hero is out of range, this timer is pinned at 0.4. Once the hero is within
            // 700 px it runs out after at most 0.4 s, ATTACK_HERO plays, and the shot follows 0.4
            // s later. The next check then comes after a random 0 to 2 s.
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
                    nextAttackTime = (float) (Math.random() * 2);
                }
            }
            // If the hero is out of range while waitTime is still positive after a hit, neither
            // state is requested, so the hit animation keeps playing.
            if (attackRange <= 0) {
                if (waitTime <= 0) {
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

            if (waitTime > 0) waitTime -= delta;

            // No roll happens while moveTime is positive, so after a successful roll the next one
            // is at least 1.5 s away; a failed roll retries on the next update.
            if (moveTime > 0) moveTime -= delta;
            else randomMove();

            // Called every frame because move() sets the velocity again and checks the target
            // height on each call.
            move();
        }

        super.update(delta);
    }

    // 40% chance to start moving up or down one lane
    private void randomMove() {
        float percent = (float) (Math.random()) * 100;
        if (percent <= 40) {
            moveTime = moveDelay;
            // Math.random() * 2 + 1 lies in [1, 3), so truncation gives 1 (up) or 2 (down) with
            // equal odds.
            int choice = (int) (Math.random() * 2 + 1);
            if (choice == 1) {
                bossMoveUp = true;
                bossMoveDown = false;
            } else {
                bossMoveDown = true;
                bossMoveUp = false;
            }
        }
    }

    private void move() {
        // An upward move sets VY to moveSpeed each frame until y reaches the next lane's height,
        // then snaps y to it, stops and updates moveLane. For example, from lane 2 at y 432 it
        // rises until y >= 592, lands at 592 and becomes lane 3.
        if (bossMoveUp) {

            if (moveLane == 2) {
                setVY(moveSpeed);

                if (getY() >= 592) {
                    setVY(0);
                    setY(592);
                    moveLane = 3;
                    bossMoveUp = false;
                }
            } else if (moveLane == 1) {
                setVY(moveSpeed);

                if (getY() >= 432) {
                    setVY(0);
                    setY(432);
                    moveLane = 2;
                    bossMoveUp = false;
                }
            } else {
                // Lane 3 is the top lane, so an up request there is dropped.
                bossMoveUp = false;
            }

            // Clearing the opposite flag keeps the down block below from running in the same
            // frame.
            bossMoveDown = false;
        }

        if (bossMoveDown) {

            // Mirrors the upward case: lane 3 descends to 432 and lane 2 descends to 272, each
            // snapping to the target once reached.
            if (moveLane == 3) {
                setVY(-moveSpeed);
                if (getY() <= 432) {
                    setVY(0);
                    setY(432);
                    moveLane = 2;
                    bossMoveDown = false;
                }
            } else if (moveLane == 2) {
                setVY(-moveSpeed);
                if (getY() <= 272) {
                    setVY(0);
                    setY(272);
                    moveLane = 1;
                    bossMoveDown = false;
                }
            } else {
                // Lane 1 is the lowest lane, so a down request there is dropped.
                bossMoveDown = false;
            }

            bossMoveUp = false;
        }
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
        // upward, and blocks walking for 0.2 s.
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
            // An Attack gives a 200 push away from it with 0.2 s of waitTime.
            waitTime = .2f;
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
     * Only sets the facing flag toward the hero; it starts no attack.
     */
    public void attackHero(Hero hero) {
        if (hero.getX() > getX()) {
            isMoveRight = true;
        } else {
            isMoveRight = false;
        }
    }

    public void attackHero() {
        // Requests ATTACK_HERO itself, so a call from outside update also starts the animation;
        // the shot follows attackDelay (0.4 s) later.
        chState(ATTACK_HERO);
        attackCountdown = attackDelay;
    }

    private float attackCountdown;

    /**
     * Checks horizontal distance only, against range 700: a hero 650 px away on either side is in
     * range, while one 750 px away is not.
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
        // Same-state requests are ignored, so the per-update IDLE and WALK calls don't restart
        // their looping clips.
        if (state == newstate)
            return;

        // An unfinished one-shot clip blocks every change unless forced; forcing drops the wait
        // flag before switching.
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
