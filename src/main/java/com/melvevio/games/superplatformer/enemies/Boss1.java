/*
 * Drives a gravity-free boss enemy that walks sideways, hops between three fixed vertical lanes
 * and fires one of four projectile attacks at random. Each update call counts down a set of
 * timers. nextAttackTime picks the next attack and starts its animation, and attackCountdown then
 * fires the matching projectile through the level. moveTime gates random lane changes, and
 * waitTime holds off walking after a hit. randomSkill is the state that links the animation pick
 * to the projectile pick. chState won't interrupt a one-shot animation until the clip listener
 * reports it finished, unless the change is forced on death. setHero, setLevel and setHealthBar
 * must all be called before the first update, because update, the hit handlers and die read all
 * three.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.BossHealthBar;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Boss1 extends Enemy
{
    /**
     * Walking speed; when the hero is within 550 units, update quadruples it to 1320.
     */
    protected float speed = 330f;

    /**
     * State codes for chState; any other value is rejected there and the old state is kept.
     */
    protected final static int IDLE = 0;
    protected final static int WALK = 1;
    private final static int JUMP = 2;
    private final static int ATTACKED = 3;
    private final static int ATTACK_HERO = 4;
    private final static int HIT_BY_BULLET = 5;
    private final static int DIE = 6;
    private final static int ATTACK_HERO2 = 7;
    private final static int ATTACK_GROUND = 8;
    private final static int ATTACK_UNTI = 9;

    /**
     * -1 matches no state code, so the first chState call always passes the same-state check and
     * starts a clip.
     */
    protected int state = -1;

    protected int[] walkFrames = {0, 1, 2, 3, 2, 1, 0};
    /**
     * Most attack frame lists repeat each frame twice, so at the 12 fps set in the constructor
     * these 14 entries last about 1.17 s and the 8 of attackHeroFrames2 about 0.67 s.
     */
    protected int[] attackHeroFrames = {14, 14, 15, 15, 16, 16, 17, 17, 18, 18, 19, 19, 20, 20};
    protected int[] attackHeroFrames2 = {21, 21, 22, 22, 23, 23, 24, 24};
    protected int[] attackMultiFrames = {7, 8, 9, 10, 10};
    protected int[] attackUntiFrames = {28, 28, 29, 29, 30, 30, 31, 31, 32, 32, 33, 33, 34, 34};
    protected int[] attackedFrames = {5,5};
    protected int[] hitByBulletFrames = {5, 5};
    protected int[] idleFrames = {0,1,2,3,2,1,0};

    protected int dieFrame = 24;

    private Hero hero;

    /**
     * Set while a one-shot clip plays and cleared by the clip listener on completion; while it is
     * set, only a forced chState can change the animation.
     */
    protected boolean waitingOnComplete;

    /**
     * Facing passed to every projectile; attackHero(Hero) sets it from the hero's x, not from the
     * walk direction.
     */
    protected boolean  isMoveRight;

    /**
     * Seconds left of hit recovery; while it is positive, update does not reset the walk velocity.
     */
    private float waitTime;

    protected Clip clip;
    private BossHealthBar bossHealthBar;

    /**
     * moveTime counts down to the next random lane roll; moveDelay (1 s) is the pause after each
     * roll that starts a move and after each fired attack.
     */
    private float moveTime;
    private float moveDelay;
    private boolean bossMoveUp;
    private boolean bossMoveDown;
    /**
     * Current lane: 1 is y 272, 2 is y 432 and 3 is y 592.
     */
    private int moveLane = 2;
    /**
     * Seconds until the next attack roll; update holds it at 0.25 while the hero is out of range.
     */
    private float nextAttackTime = 0.3f;
    private float fullHealth = 150;
    private float attackCountdown;
    private float randomSkill;

    public Boss1() {
        health = 150f;
        // Copied from health so getHealthRate starts at 1.0.
        fullHealth = health;
        sp = 1f;
        damage = 5f;
        damageHeal = 1;
        damageSpeed = 550f;
        damageRadius = 20f;
        damageTime = 10f;
        def = 0f;
        defRange = 0f;
        attackDelay = 0.2f;
        moveDelay = 1f;
        range = 700f;
        cashrangeX = 200;
        cashrangeY = 0;
        track = false;
        // Without gravity the boss holds its lane height; die turns gravity back on.
        noGravity = true;
        attackImage = "eatk_shuriken";

        // Frames are 250 by 250 cells of the boss1 atlas region, while the body is sized 60 by
        // 115.
        clip = new Clip(SuperPlatformer.atlas.findRegion("boss1"),250,250);
        setSize(60,115);
        setClip(clip);
        clip.setFPS(12);
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                // Unblocks chState once a non-looping attack or hit clip ends.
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

    public void setHealthBar(BossHealthBar healthBar) {
        this.bossHealthBar = healthBar;
        // The bar starts hidden; showHealthBar reveals it when the hero comes within range or
        // lands a hit.
        bossHealthBar.setValue(getHealthRate());
        bossHealthBar.setVisible(false);
    }

    private float getHealthRate() {
        // Fraction of health left; for example, 75 of 150 gives 0.5.
        return health / fullHealth;
    }

    @Override
    public void update(float delta) {
        if(!hasDied) {
            if (attackCountdown > 0) {
                attackCountdown -= delta;
                if (attackCountdown <= 0) {
                    // The thresholds split the roll into 15% unti at damage*3 (15), 15% lane
                    // barrage, 30% skill shot and 40% basic shot at damage/2 (2.5).
                    if(randomSkill <= 15){
                        SuperPlatformer.media.playSound("eatk_boss1_unti");
                        level.enemysAttack(isMoveRight, getX(), getY(),"eatk_boss1_unti",damage*3,15,450,20,damageTime,damageGravity,track,cashrangeX,cashrangeY,attackExpImage, 800);
                    }
                    else if(randomSkill <= 30){
                        SuperPlatformer.media.playSound("eatk_boss1_multi");
                        // choice is 1 or 2, so each outer lane (592 and 272) fires with a 1 in 2
                        // chance. The middle lane (432) always fires.
                        int choice = (int) (Math.random()*2 + 1);
                        if (choice == 1) {
                            level.enemysAttack(isMoveRight, getX(), 592, "eatk_boss1_multi", damage / 2, damageHeal * 1, 750, 25, damageTime, true, track, cashrangeX, cashrangeY, attackExpImage, 0);
                        }
                        level.enemysAttack(isMoveRight, getX(), 432, "eatk_boss1_multi", damage / 2, damageHeal * 1, 750, 25, damageTime, true, track, cashrangeX, cashrangeY, attackExpImage, 0);
                        choice = (int) (Math.random()*2 + 1);
                        if (choice == 1) {
                            level.enemysAttack(isMoveRight, getX(), 272, "eatk_boss1_multi", damage / 2, damageHeal * 1, 750, 25, damageTime, true, track, cashrangeX, cashrangeY, attackExpImage, 0);
                        }
                    }
                    else if(randomSkill <= 60){
                        SuperPlatformer.media.playSound("eatk_atk");
                        level.enemysAttack(isMoveRight, getX(), getY(),"eatk_boss1_skill",damage,damageHeal,damageSpeed,damageRadius,damageTime,damageGravity,track,cashrangeX,cashrangeY,attackExpImage, 800);
                    }
                    else{
                        SuperPlatformer.media.playSound("eatk_boss1_atk");
                        level.enemysAttack(isMoveRight, getX(), getY(),"eatk_boss1_basic",damage/2,damageHeal,700,damageRadius,damageTime,damageGravity,track,cashrangeX,cashrangeY,attackExpImage, 1000);
                    }
                    // Holds off the next random lane change for one second after each shot.
                    moveTime = moveDelay;
                }
            }

            if (nextAttackTime > 0) {
                nextAttackTime -= delta;
                if (nextAttackTime < 0) {
                    // randomSkill is rolled here and read again when attackCountdown ends, so the
                    // animation chosen now and the projectile fired later share the 15/30/60
                    // thresholds. Keep both if-chains in step.
                    randomSkill = (float) Math.random() * 100f;
                    if(randomSkill <= 15){
                        chState(ATTACK_UNTI);
                    }
                    else if(randomSkill <= 30){
                        chState(ATTACK_GROUND);
                    }
                    else if(randomSkill <= 60){
                        chState(ATTACK_HERO2);
                    }
                    else{
                        chState(ATTACK_HERO);
                    }
                    // This arms attackCountdown: the projectile leaves attackDelay seconds (0.2 s)
                    // after the attack animation starts.
                    attackHero();
                    // The next roll comes between 0.2 and 3 seconds later, because Math.max lifts
                    // short random waits to attackDelay.
                    nextAttackTime = Math.max(attackDelay, (float) (Math.random()*3));
                }

                // A hit's waitTime holds the walk off, so its knockback is not overwritten.
                if (waitTime <= 0) {
                    // This runs on every frame that nextAttackTime is still positive.
                    // chState(WALK) only takes effect once an attack clip has finished, and
                    // repeated calls do nothing while the boss is already walking.
                    setScaleX(1);
                    setVX(speed);
                    chState(WALK);
                    if(checkMoveAttack()){
                        setVX(speed*4);
                    }
                }
            }
            // Out of range, the timer is reset every frame, so no attack roll happens until the
            // hero has stayed within 700 units for 0.25 s.
            if(!checkRangeAttack()){
                nextAttackTime = .25f;
            }

            if (waitTime > 0) {
                waitTime -= delta;
            }
            if (moveTime > 0) {
                moveTime -= delta;
            } else {
                // Rolls only once moveTime has run out, and then again each frame until a roll
                // starts a move.
                randomMove();
            }
            // Runs every frame so that a lane change started earlier keeps moving until it reaches
            // its target height.
            move();
        }
        // Runs whether or not the boss has died; the timers above only run while it is alive.
        super.update(delta);

    }

    private void randomMove() {
        // Each call has a 30% chance to start a lane change, split evenly between up and down. A
        // miss leaves moveTime at or below zero, so the next frame rolls again.
        float percent = (float) Math.random() * 100f;
        if (percent <= 30) {
            moveTime = moveDelay;
            // Math.random()*2 + 1 lies in [1, 3), so the cast gives 1 or 2.
            int choice = (int) (Math.random()*2 + 1);
            if (choice == 1) {
                bossMoveUp = true;
                bossMoveDown = false;
            } else {
                bossMoveDown = true;
                bossMoveUp = false;
            }
        }

    }

    // Moves between three vertical lanes at y = 272, 432 and 592
    private void move() {

        // Each move covers at most one lane. Running the up branch clears the down flag, so if
        // both flags were set, up wins.
        if (bossMoveUp) {
            if (moveLane == 2) {
                setVY(moveSpeed);
                // Velocity is set each frame until the boss passes the target; y is then snapped
                // to the lane height so any overshoot is removed.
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

                bossMoveUp = false;
            }
            bossMoveDown = false;
        }

        // A new roll can arrive while a lane change is under way. randomMove then replaces both
        // flags, and the boss heads for the new target based on its current lane number.
        if (bossMoveDown) {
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
                bossMoveDown = false;

            }
            bossMoveUp = false;

        }

    }


    @Override
    public void hitWall(Entity ent) {

        // Any wall contact sends the boss right at walking speed, whichever side the wall is on.
        setVX(speed);

    }

    @Override
    public void attackedByHero(Hero hero, float damageMultiplier) {
        super.attackedByHero(hero, damageMultiplier);
        showHealthBar();
        // Health is checked after the base handler has run.
        if (health > 0) {
            waitTime = 0.2f;

            // If an attack clip is still playing, waitingOnComplete blocks this change and only
            // waitTime takes effect.
            chState(ATTACKED);
            // Stops vertical motion for this frame; move sets it again on the next update if a
            // lane change is still flagged.
            setVY(0);
        } else {
            die();
        }

    }

    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);
        showHealthBar();
        if (health > 0) {
            waitTime = 0.1f;

            chState(ATTACKED);

            // Knockback of 200 away from the attack's x; the 0.1 s waitTime keeps update from
            // overwriting it with the walk speed.
            if (attack.getX() < getX()) {
                setVX(200);
            } else {
                setVX(-200);
            }

        } else {
            die();
        }
    }

    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);
        showHealthBar();
        if (health > 0) {
            // The longest recovery of the three hit handlers.
            waitTime = 0.4f;
            chState(HIT_BY_BULLET);
        } else {
            die();
        }
    }

    @Override
    public void attackedBy(Foxy slidingEnemy) {
        super.attackedBy(slidingEnemy);

        // Skips the health check, so this hit kills however much health remains.
        chState(DIE);
        die();
    }

    @Override
    public void attackHero(Hero hero) {
        // When the x values are equal, the boss faces left.
        if (hero.getX() > getX()) {
            isMoveRight = true;
        } else {
            isMoveRight = false;
        }
    }

    public void attackHero() {
        // Arms the countdown that update uses to fire the projectile chosen by randomSkill.
        attackCountdown = attackDelay;
    }

    private boolean checkRangeAttack(){
        boolean inRange = false;
        float space = hero.getX() - getX();
        // A symmetric window of range (700) on either side; finding the hero inside it also
        // reveals the health bar.
        if (space <= range && space >= -range) {
            inRange = true;
            showHealthBar();
        }
        return inRange;
    }

    private boolean checkMoveAttack(){
        boolean inRange = false;
        float space = hero.getX() - getX();
        // A tighter 550-unit window that triggers the fast walk.
        if (space <= 550 && space >= -550) {
            inRange = true;
        }
        return inRange;
    }

    private void showHealthBar() {
        bossHealthBar.setValue(getHealthRate());
        bossHealthBar.setVisible(true);
    }

    @Override
    protected void die() {
        // Forced so that the death frame replaces any attack or hit clip still playing.
        chState(DIE, true);
        bossHealthBar.setVisible(false);
        // Gravity comes back on so the body falls out of its lane.
        noGravity = false;
        super.die();
    }

    protected void chState(int newstate) {

        chState(newstate, false);
    }

    protected void chState(int newstate, boolean forced) {
        // Same-state calls return early, so per-frame WALK requests do not restart the clip.
        if (state == newstate) {
            return;
        }

        // A forced change clears the flag before switching; the new state may set it again.
        if (waitingOnComplete) {
            if (forced) {
                waitingOnComplete = false;
            } else {
                return;
            }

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
                // JUMP and DIE show one still frame and do not set waitingOnComplete.
                clip.singleFrame(0);
                break;
            case ATTACKED:
                clip.playFrames(attackedFrames, false);
                waitingOnComplete = true;
                break;
            case ATTACK_HERO:
                clip.playFrames(attackHeroFrames, false);
                waitingOnComplete = true;
                break;
            case ATTACK_HERO2:
                clip.playFrames(attackHeroFrames2, false);
                waitingOnComplete = true;
                break;
            case ATTACK_GROUND:
                clip.playFrames(attackMultiFrames, false);
                waitingOnComplete = true;
                break;
            case ATTACK_UNTI:
                clip.playFrames(attackUntiFrames, false);
                waitingOnComplete = true;
                break;
            case HIT_BY_BULLET:
                clip.playFrames(hitByBulletFrames, false);
                waitingOnComplete = true;
                break;
            case DIE:
                clip.singleFrame(dieFrame);
                break;
            // state was already overwritten, so an unknown code restores the previous value and
            // leaves the clip as it was.
            default:
                state = oldState;
                break;
        }

    }

}
