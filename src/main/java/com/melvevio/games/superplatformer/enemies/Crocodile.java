/*
 * Runs an enemy that walks in its facing direction, turns at walls, and stands to fire a single
 * projectile when the hero is within 350 horizontally. update drives three timers: a sight check
 * at random intervals under 1 s that turns it toward the hero, an attack roll at random intervals
 * under 3 s, and attackCountdown, which launches the shot attackDelay after the attack clip
 * starts. checkRangeAttack stores its result in attackRange, which then picks walking or idling in
 * the same frame. update reads hero every frame, so setHero must come first.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Crocodile extends Enemy {

    protected static final int IDLE = 0;
    protected static final int WALK = 1;
    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    private static final int ATTACK_HERO = 4;
    private static final int HIT_BY_BULLET = 5;
    private static final int DIE = 6;


    private Hero hero;
    private float nextAttackTime;
    private float waitTime;
    private float attackCountdown;

    protected float speed = 100;
    protected boolean waitingOnComplete;
    protected boolean isMoveRight;
    /**
     * 1 while the hero is within range, 0 otherwise; refreshed every frame by checkRangeAttack.
     */
    private float attackRange;

    protected int state = -1;
    /**
     * Unset slots of idleFrames stay 0, so idling plays frames 0,1,2,3,2,1,0.
     */
    protected int[] walkFrames = new int[]{14,15,16,17,18,19,20};
    protected int[] attackHeroFrames = {21,21,22,22,23,23,24,24,25,25};
    protected int[] attackedFrames = new int[]{4,4,5,5};
    protected int[] hitByBulletFrames = new int[]{4,4,5,5};
    protected int[] idleFrames = new int[7];
    protected int[] dieFrames = new int[]{26,26,27,27,6,6};
    /**
     * Starts at 0, so the first update already checks for the hero.
     */
    private float seeHeroTime;

    protected Clip clip;


    public Crocodile() {


        idleFrames[1] = 1;
        idleFrames[2] = 2;
        idleFrames[3] = 3;
        idleFrames[4] = 2;
        idleFrames[5] = 1;

        // Frames are cut from the enemy12 atlas region in 250 by 250 cells.
        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy12"),250,250);
        nextAttackTime = 0.3f;

        health = 20;
        sp = 1;
        damage = 10;
        damageHeal = 1;
        damageSpeed = 250;
        damageRadius = 60;
        damageTime = 0.3f;
        attackDelay = 0.3f;
        range = 350;
        cashrangeX = 200;
        cashrangeY = 0;
        track = false;
        attackImage = "eatk_sand";
        // Holds its height until die turns gravity back on.
        noGravity = true;

        setSize(50,145);
        setClip(clip);
        clip.setFPS(12);
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                // Releases chState's lock so the next non-forced request is accepted.
                waitingOnComplete = false;
            }
        });
    }

    public void setHero(Hero hero){
        this.hero = hero;
    }

    public void setLevel(Level level){
        this.level = level;
    }

    @Override
    public void update(float delta) {
        if(!hasDied){
            if(attackCountdown > 0){
                attackCountdown-=delta;
                if(attackCountdown <= 0){

                    SuperPlatformer.media.playSound("enemy_attack");
                    // Single shot built from the enemy's own attack fields, e.g. eatk_sand with
                    // damage 10 and damageSpeed 250.
                    level.enemysAttack(isMoveRight,getX(),getY(), attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
                }
            }


            // Uses >= so the initial 0 passes: 0 - delta goes negative at once.
            if(seeHeroTime >= 0) {
                seeHeroTime -= delta;
                if(seeHeroTime < 0) {
                    checkIfSeeHero();
                    // Next sight check comes in [0, 1) seconds.
                    seeHeroTime = (float) (Math.random() * 1);
                }
            }

            // Each negative value is reset at once, so the timer is never negative at the start of
            // update and this block runs every frame.
            if(nextAttackTime >= 0) {
                nextAttackTime -= delta;

                // Called every frame for its effect on attackRange, even when no roll is due.
                checkRangeAttack();
                if(nextAttackTime < 0) {

                    // Out of range, the attack is skipped and only the timer is reset.
                    if(checkRangeAttack()) {
                        chState(ATTACK_HERO);
                        attackHero();
                    }
                    // Can come out close to 0, so attacks may follow each other quickly.
                    nextAttackTime = (float) (Math.random() * 3);
                }
            }

            // Out of range, the enemy walks its facing way and the timer is pinned at 0.25, so an
            // attack is rolled about 0.25 s after the hero enters range. In range, it switches to
            // IDLE.
            if(attackRange <= 0) {
                if(waitTime <= 0){
                    chState(WALK);
                    nextAttackTime = 0.25f;
                    if(isMoveRight) {
                        setScaleX(-1);
                        setVX(speed);
                    }else{
                        setScaleX(1);
                        setVX(-speed);
                    }
                }

            }else{
                chState(IDLE);
            }

            if(waitTime > 0)
                waitTime -= delta;
        }

        super.update(delta);
    }

    @Override
    public void flip() {
        // Throughout this class, scaleX -1 means facing right and 1 means facing left.
        if(isMoveRight){
            isMoveRight = false;
            setScaleX(1);
        }else{
            isMoveRight = true;
            setScaleX(-1);
        }
    }

    @Override
    public void hitWall(Entity ent) {
        flip();
    }

    @Override
    public void attackedByHero(Hero hero, float damageMultiplier) {
        super.attackedByHero(hero,damageMultiplier);
        if(health > 0){
            waitTime = 0.2f;
            chState(ATTACKED);
            // Knocked 800 away from the hero and 250 upward; the 0.2 s waitTime keeps update from
            // resetting the speed.
            if(hero.getX() < getX()){
                setVX(800);
            }else {
                setVX(-800);
            }
            setVY(250);
        }else{
            die();
        }
    }

    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);
        if(health > 0){
            waitTime = 0.1f;
            chState(ATTACKED);

            if(attack.getX() < getX()){
                setVX(200);
            }else {
                setVX(-200);
            }

        }else{
            die();
        }

    }

    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);
        if(health > 0){
            waitTime = 0.4f;
            chState(HIT_BY_BULLET);
            // Pushed 400 away from the bullet; on a killing hit, it is given 200 upward speed
            // before die.
            setVX(bullet.getX() < getX() ? 400 : -400);
        }else{
            setVY(200);
            die();
        }
    }


    @Override
    public void attackHero(Hero hero) {
        // Sets only the projectile direction; scaleX and walking direction follow only after a
        // later flip or sight check.
        if(hero.getX() > getX()){
            isMoveRight = true;
        }else{
            isMoveRight = false;
        }
    }

    public void attackHero(){
        attackCountdown = attackDelay;
    }

    private void checkIfSeeHero() {
        // Only an upper bound on the height gap: a hero more than rangeY above the bottom is
        // ignored, while one below always passes. Within rangeX, the enemy turns toward the hero;
        // equal x leaves the facing as is.
        if(hero.getY() - getBottom() < rangeY) {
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

    private boolean checkRangeAttack() {
        float space = hero.getX() - getX();
        if(space <= range && space >= -range ){
            // Side effect read later in the same update to choose between walking and idling.
            attackRange = 1;
            return true;
        } else{
            attackRange = 0;
            return false;
        }
    }


    @Override
    protected void die() {
        // Forced; DIE plays dieFrames as a one-shot clip, so it then locks out non-forced changes
        // until the clip completes.
        chState(DIE, true);
        noGravity = false;
        super.die();
    }



    protected void chState(int newstate){
        chState(newstate,false);
    }

    protected void chState(int newstate,boolean force) {


        // Repeats are ignored, so the looping WALK and IDLE clips, requested every frame, are not
        // restarted.
        if(state == newstate) return;


        // While a one-shot clip plays, only a forced change gets through; onComplete clears the
        // flag otherwise.
        if(waitingOnComplete) {
            if (force) {
                waitingOnComplete = false;
            }else{
                return;
            }
        }

        int oldState = state;
        state = newstate;

        switch (state) {

            case IDLE:
                clip.playFrames(idleFrames,true);
                break;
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
                clip.playFrames(dieFrames, false);
                waitingOnComplete = true;
                break;

            default:
                // Unknown codes undo the assignment, leaving state and clip unchanged.
                state = oldState;
                break;
        }
    }
}
