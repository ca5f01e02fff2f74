/*
 * RobLucci is a hovering enemy that teleports before each attack. It shares Perona's update loop:
 * range check, idle or walk, a randomized attack timer, and a delayed projectile launch. When the
 * attack timer expires with the hero in range, it jumps right by a random offset from landX to an
 * absolute height from landY. It then plays a sound, starts the attack animation, and arms the
 * projectile countdown. Walking here only turns the sprite and never sets VX. A bullet hit that
 * does not kill it also moves it to a random height. As with Perona, hero and level must be set
 * before update() runs.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class RobLucci  extends Enemy{

    protected final static int IDLE = 0 ;
    protected final static int WALK = 1 ;
    private final static int JUMP = 2;
    private final static int ATTACKED = 3 ;
    private final static int ATTACK_HERO = 4 ;
    private final static int HIT_BY_BULLET = 5;
    private final static int DIE = 6;

    protected float speed = 100;
    protected int state = -1;
    protected int[] walkFrames = {0 , 0, 1,1,2,2,2,1,1,0};
    /**
     * 13 frames at 12 fps last about 1.08 s, during which waitingOnComplete blocks non-forced
     * state changes. The projectile leaves after attackDelay (0.5 s), partway through the
     * animation.
     */
    protected int[] attackHeroFrames = {3,3,4,4,14,15,16,17,18,18,19,19,20};
    protected int[] attackedFrames = {5,5,5,5};
    protected int[] hitByBulletFrames  = {5,5,5,5};
    protected int[] idleFrames = {0,1,1,2,2,2,1,1,0};
    protected int dieFrame = 6;
    protected Clip clip;

    protected boolean waitingOnComplete;

    // teleport offsets and landing heights picked at random
    private int[] landX = {75,150,250};
    private int[] landY = {592,432,272};

    /**
     * Seconds left before the projectile launches; attackHero() sets it, and it is positive only
     * until the launch.
     */
    private float attackCountdown;
    /**
     * Seconds until the next teleport-and-attack decision; update() resets it to 0.4 on every
     * frame the hero is out of range.
     */
    private float nextAttackTime = 0.3f;
    private float waitTime;
    /**
     * Set to 1 or 0 by checkRangeAttack() and read by update() to choose between idling and
     * walking.
     */
    private float attackRange;
    private Hero hero;
    protected boolean isMoveRight;


    public RobLucci(){

        health = 24;
        sp = 1;
        damage = 10;
        damageHeal = 5;
        damageSpeed = 600;
        damageRadius = 40;
        damageTime = 10;
        damageSpin = 0;
        range = 600;
        attackDelay = 0.5f;
        cashrangeX = 100;
        cashrangeY = 0;
        track = false;
        attackImage = "eatk_roblucci";

        // The enemy floats while alive; die() turns gravity back on.
        noGravity = true;

        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy16"), 250 ,250);
        setSize(40,145);
        setClip(clip);
        clip.setFPS(12);
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                // Releases the chState() lock once a one-shot animation ends.
                waitingOnComplete = false;
            }
        });
    }


    public void setHero(Hero h){
        this.hero = h;
    }

    public void setLevel(Level l){
        this.level = l;
    }

    @Override
    public void update(float delta) {

        if(!hasDied) {

            if (attackCountdown > 0) {
                attackCountdown -= delta;
                if (attackCountdown <= 0) {
                    SuperPlatformer.media.playSound("eatk_roblucci");
                    // The projectile starts 120 to the left of x, whichever way the enemy faces.
                    level.enemysAttack(isMoveRight,getX()-120, getY(), attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime,  damageGravity, track,cashrangeX,cashrangeY,attackExpImage,damageSpin);

                }
            }

            if (nextAttackTime >= 0) {
                nextAttackTime -= delta;
                // This call only refreshes attackRange; the call inside the expiry check decides
                // whether to attack.
                checkRangeAttack();
                if (nextAttackTime < 0) {
                    if(checkRangeAttack()) {
                        // (int)(random*3) picks index 0, 1 or 2. X and height are drawn
                        // independently, and landX is added: each jump moves right by 75, 150 or
                        // 250.
                        int randomLand = (int)(Math.random()*3);
                        setX(getX() + landX[randomLand]);
                        randomLand = (int)(Math.random()*3);
                        // The height is set absolutely, not as an offset, so the enemy lands on
                        // one of three fixed heights whatever its current y.
                        setY(landY[randomLand]);
                        chState(ATTACK_HERO);
                        // With attackDelay 0.5, the projectile launches about 0.5 s after the
                        // teleport, from the new position.
                        attackHero();
                        SuperPlatformer.media.playSound("eatk_wave");
                    }

                    // After each decision, the next one waits a random [1, 4) seconds.
                    nextAttackTime = (float) (Math.random() * 3 + 1);

                }

            }


            // Out of range and not stunned, the enemy only turns its sprite toward isMoveRight; no
            // speed is set here.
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

            if (waitTime > 0) {
                waitTime -= delta;
            }
        }
        super.update(delta);
    }

    @Override
    public void hitWall(Entity ent) {
        flip();
    }

    @Override
    public void attackedByHero(Hero hero, float damageMultiplier){
        super.attackedByHero(hero,damageMultiplier);
        if(health > 0){

            waitTime = 0.2f;
            chState(ATTACKED);
            // A surviving enemy is knocked 800 away from the hero and 250 upward, and stunned for
            // 0.2 s.
            if(hero.getX() < getX()) setVX(800);
            else setVX(-800);

            setVY(250);
        }else{
            die();
        }
    }

    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);
        if(health > 0){
            waitTime = 0.2f;
            chState(ATTACKED);
            if(attack.getX() < getX()) setVX(200);
            else setVX(-200);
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
            // The new height is drawn from landY with the same 0–2 index, and x stays where it is.
            int randomLand = (int)(Math.random()*3);
            setY(landY[randomLand]);
        }else{
            setVY(200);
            die();
        }
    }

    @Override
    public void attackHero(Hero h){
        // The enemy faces the hero; an equal x counts as left.
        if(h.getX() > getX()) isMoveRight = true;
        else isMoveRight = false;

    }


    public void attackHero(){
        chState(ATTACK_HERO);
        attackCountdown = attackDelay;
    }

    private boolean checkRangeAttack()
    {
        boolean rangeAttack = false;
        float space = hero.getX()-getX();
        // Inclusive on both sides: with range 600, a distance of exactly ±600 counts as in range.
        if(space <= range && space >= -range) {
            attackRange = 1;
            rangeAttack = true;
        }
        else {
            attackRange = 0;
            rangeAttack = false;
        }

        return rangeAttack;
    }

    @Override
    protected void die() {
        // Forced, so a dying enemy leaves an unfinished one-shot animation at once.
        chState(DIE, true);
        noGravity = false;
        super.die();
    }

    protected void chState(int newstate){
        chState(newstate,false);
    }
    protected void chState(int newstate, boolean forced){
        // The same state is a no-op, which stops looping animations from restarting every frame.
        if( state != newstate){

            if(waitingOnComplete){
                if(forced)
                    waitingOnComplete = false;
                else
                    return;
            }

            int oldState = state;
            state = newstate;
            switch(state){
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
                    // Codes outside 0–6 are refused, and the previous state is kept.
                    state = oldState;
                    break;

            }
        }
    }
}
