/*
 * Drives a patrolling enemy through a small animation state machine. Each update first fires any
 * pending shot through the level. It then runs a randomized attack timer that checks the hero's
 * horizontal distance. Finally it either walks the way it faces or idles, depending on the range
 * flag that the check left behind. Hero hits, attacks and bullets apply knockback and set a short
 * wait before walking resumes, and they play one-shot animations. chState keeps a one-shot
 * animation from being cut off until the clip reports completion, unless the change is forced, as
 * on death.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

/**
 * Enemy that re-aims and attacks while the hero is within range, and otherwise walks the way it
 * faces.
 */
public class Spandam extends Enemy {
    /**
     * Walking speed, applied as +speed when facing right and -speed when facing left.
     */
    protected float speed = 100;

    protected static final int IDLE = 0;
    protected static final int WALK = 1;

    private static final int JUMP = 2;

    private static final int ATTACKED = 3;
    private static final int ATTACK_HERO = 4;
    private static final int HIT_BY_BULLET = 5;

    private static final int DIE = 6;

    protected boolean isMoveRight;
    /**
     * Starts at -1, which matches no state constant, so the first chState call always switches and
     * starts an animation.
     */
    protected int state = -1;
    /**
     * True while a non-looping animation plays; chState sets it and the clip's onComplete listener
     * clears it.
     */
    protected boolean waitingOnComplete;
    /**
     * Frame indices into the enemy3 clip; the walk and idle lists loop, and the others play once.
     */
    protected int[] walkFrames = {0,1,2,2,1,0},
            attackHeroFrames = {5,6,7,8,9},
            attackedFrames = {3,3,3,3},
            hitByBulletFrames = {3,3,3,3},
            idleFrames ={0,1,2,2,1,0};
    protected int dieFrame = 4;

    protected Clip clip;

    /**
     * Range flag written by checkRangeAttack: 1 while the hero is within range horizontally, 0
     * otherwise.
     */
    private float attackRange;
    /**
     * Seconds left before walking may resume after a hit.
     */
    private float waitTime;
    private float nextAttackTime = 0.3f;
    /**
     * Seconds until a scheduled shot spawns; zero or below means no shot is pending.
     */
    private float attackCountdown;
    /**
     * Must be set through setHero before update runs, because checkRangeAttack reads its position.
     */
    private Hero hero;

    public Spandam(){
        health = 8;
        sp = 1;
        damage = 4;
        damageHeal = 5;
        damageSpeed = 400;
        damageRadius = 20;
        damageTime=10;
        damageSpin = 0;
        // The hero must be within 450 units to the left or right to trigger an attack.
        range = 450;
        // Seconds between the start of the attack animation and the spawning of the shot.
        attackDelay = 0.1f;
        cashrangeX = 100;
        cashrangeY = 0;
        track = false;

        attackImage = "eatk_spandam";

        noGravity = true;

        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy3"),250,250);

        setSize(40,120);
        setClip(clip);

        clip.setFPS(12);

        clip.addListener(new Clip.ClipListener(){
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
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

    public void update(float delta){
        if(!hasDied){

            // A scheduled shot fires on the frame the countdown crosses zero, from the enemy's own
            // position and with its current facing.
            if (attackCountdown>0) {
                attackCountdown -= delta;
                if (attackCountdown <= 0) {
                    SuperPlatformer.media.playSound("eatk_spandam");
                    level.enemysAttack(isMoveRight, getX(), getY(), attackImage, damage,damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
                }
            }

            // The unconditional check keeps attackRange current each frame. Example: with 0.05
            // left and a delta of 0.1, the timer drops to -0.05. The hero is checked, an attack
            // starts if the hero is in range, and the timer is rerolled to between 1 and 4
            // seconds.
            if (nextAttackTime >= 0) {
                nextAttackTime -= delta;
                 checkRangeAttack();
                if (nextAttackTime < 0) {
                    if (checkRangeAttack()) {
                        chState(ATTACK_HERO);
                        attackHero();
                    }
                    nextAttackTime = (float) (Math.random() * 3 + 1);
                }
            }

            // While the hero is out of range and no hit pause runs, nextAttackTime is held at 0.4,
            // so the first attack check comes about 0.4 s after the hero enters range.
            if (attackRange<=0){
                if (waitTime<=0){
                    chState(WALK);
                    nextAttackTime = 0.4f;
                    // Scale -1 mirrors the sprite for rightward movement, and 1 is used for
                    // leftward movement.
                    if (isMoveRight){
                        this.setScaleX(-1);
                        setVX(speed);
                    }
                    else {
                        this.setScaleX(1);
                        setVX(-speed);
                    }
                }
            }
            else{
                // In range, only the idle animation is requested; velocity is not changed here.
                chState(IDLE);
            }

            if(waitTime>0)waitTime-=delta;
        }

        super.update(delta);
    }

    @Override
    public void hitWall(Entity ent) {
        flip();
    }

    @Override
    public void attackedByHero(Hero hero,float damageMultiplier) {
        super.attackedByHero(hero, damageMultiplier);

        // A surviving enemy pauses walking for 0.2 s and is thrown away from the hero. A hero on
        // its left gives +800, so it flies right, with 250 upward.
        if (health>0){

            waitTime = 0.2f;
            chState(ATTACKED);

            if(hero.getX()<getX()){
                setVX(800);
            }
            else{
                setVX(-800);
            }
            setVY(250);
        }
        else{
            die();
        }
    }


    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);

        // Same pattern as a hero hit, but with a 200 push and no lift.
        if (health>0){
            waitTime = 0.2f;
            chState(ATTACKED);

            if(attack.getX()<getX()){
                setVX(200);
            }
            else{
                setVX(-200);
            }

        }
        else{
            die();
        }
    }

    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);
        if (health>0){

            // Bullets pause it longer, for 0.4 s, and push it 400 away from the side the bullet
            // came from.
            waitTime = 0.4f;
            chState(HIT_BY_BULLET);
            setVX(bullet.getX() < getX() ? 400 : -400);

        }
        else{
            // The upward kick is set before die, which turns gravity back on, so the body rises
            // before falling.
            setVY(200);
            die();
        }

    }

    @Override
    public void attackHero(Hero hero) {
        // Sets facing, which decides both the walking direction and the shot's direction; a hero
        // at exactly the same x counts as being on the left.
        if (!(hero.getX()>getX())){
            isMoveRight = false;
        }
        else{
            isMoveRight = true;
        }
    }



    public void attackHero(){
        chState(ATTACK_HERO);
        // The countdown is set even if chState refused the attack animation because a one-shot was
        // still playing.
        attackCountdown = attackDelay;
    }

    private boolean checkRangeAttack() {
        // Only horizontal distance counts. Example: with the enemy at 600 and the hero at 1000,
        // the distance is 400, inside 450, so the flag becomes 1 and true is returned.
        float space = hero.getX()-getX();

        if (space<=range && space>=-range){
            attackRange = 1;
        }
        else{
            attackRange = 0;
            return false;
        }
        return true;
    }

    protected void die() {
        // Forced so the death frame replaces any one-shot still playing; gravity is re-enabled so
        // the body falls.
        chState(DIE, true);
        noGravity = false;
        super.die();
    }

    protected void chState(int newstate){
        chState(newstate, false);
    }

    protected void chState(int newstate,boolean forced){
        // Asking for the current state does nothing, so looping animations are not restarted on
        // every frame.
        if (state==newstate) return;
        // A playing one-shot blocks unforced changes until onComplete; a forced change takes over
        // and clears the block.
        if (waitingOnComplete){
            if (forced==false){
                return;
            }
            waitingOnComplete = false;
        }
        int oldState = state;

        state = newstate;

        switch (state){
            case IDLE:
                clip.playFrames(idleFrames,true);
                break;
            case WALK:
                clip.playFrames(walkFrames,true);
                break;
            case JUMP:
                clip.singleFrame(18);
                break;
            case ATTACKED:
                clip.playFrames(attackedFrames,false);
                waitingOnComplete = true;
                break;
            case ATTACK_HERO:
                clip.playFrames(attackHeroFrames,false);
                waitingOnComplete = true;
                break;
            case HIT_BY_BULLET:
                clip.playFrames(hitByBulletFrames,false);
                waitingOnComplete = true;
                break;
            case DIE:
                clip.singleFrame(dieFrame);
                break;
            default:
                // Values with no case restore the previous state and leave the animation
                // untouched.
                state = oldState;
        }
    }

}
