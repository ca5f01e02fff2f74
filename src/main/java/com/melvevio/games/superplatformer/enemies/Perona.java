/*
 * Perona is an enemy that hovers in place and fires projectiles at the hero. Each update()
 * measures the horizontal distance to the hero through checkRangeAttack(). If the hero is out of
 * range, it walks; if the hero is in range, it idles and fires after a randomized timer. Firing is
 * split in two steps: attackHero() starts attackCountdown, and update() launches the projectile
 * through level.enemysAttack once that countdown runs out. Every animation change goes through
 * chState(), which uses waitingOnComplete, cleared by the clip listener, so that one-shot
 * animations can finish before anything else replaces them. setHero() and setLevel() must be
 * called before the first update(), because update() reads both.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Perona  extends Enemy{

    /**
     * State codes that chState() switches on; chState() refuses any other value and keeps the old
     * state.
     */
    protected final static int IDLE = 0 ;
    protected final static int WALK = 1 ;
    private final static int JUMP = 2;
    private final static int ATTACKED = 3 ;
    private final static int ATTACK_HERO = 4 ;
    private final static int HIT_BY_BULLET = 5;
    private final static int DIE = 6;

    protected float speed = 100;
    /**
     * -1 matches no state code, so the first chState() call always starts an animation.
     */
    protected int state = -1;
    protected int[] walkFrames = {0 , 1,2,3,2, 1,0};
    /**
     * At 12 fps these 8 frames last about 0.67 s, which is longer than attackDelay (0.4 s), so the
     * projectile is launched while the attack animation is still playing.
     */
    protected int[] attackHeroFrames = { 5,5,6,6,7,7,8,8};
    protected int[] attackedFrames = {4,4,4,4};
    protected int[] hitByBulletFrames  = {4,4,4,4};
    protected int[] idleFrames = {0,1,2,3,2,1,0};
    protected int dieFrame = 4;
    protected Clip clip;

    /**
     * True while a non-looping animation plays. While it is set, only a forced chState() can
     * change state, until onComplete clears it.
     */
    protected boolean waitingOnComplete;

    /**
     * Seconds left before the projectile launches. It is positive only between attackHero() and
     * the launch.
     */
    private float attackCountdown;
    /**
     * Seconds left until an attack may be chosen. Starting at 0.3 allows a first attack 0.3 s
     * after spawning if the hero is already in range.
     */
    private float nextAttackTime = 0.3f;
    /**
     * Stun time after a hit. While it is positive, update() does not switch back to walking.
     */
    private float waitTime;
    /**
     * Set by checkRangeAttack(): 1 when the hero is within range, 0 otherwise.
     */
    private float attackRange;
    private Hero hero;
    protected boolean isMoveRight;

    public Perona(){

        health = 10;
        sp = 1;
        damage = 4;
        damageHeal = 50;
        damageSpeed = 300;
        damageRadius = 20;
        damageTime = 10;
        damageSpin = 0;
        range = 800;
        attackDelay = 0.4f;
        cashrangeX = 200;
        cashrangeY = 0;
        track = false;
        attackImage = "eatk_perona";
        attackExpImage = 5;
        // Keeps the enemy floating while it is alive; die() turns gravity back on.
        noGravity = true;
        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy7"), 250 ,250);
        setSize(40,140);
        setClip(clip);
        clip.setFPS(12);
        // The clip reports when a non-looping animation ends, which releases the chState() lock.
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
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
            // The launch fires only on the frame that takes the countdown from positive to zero or
            // below. The branch then stays idle until attackHero() sets the countdown again.
            if (attackCountdown > 0) {
                attackCountdown -= delta;
                if (attackCountdown <= 0) {
                    SuperPlatformer.media.playSound("eatk_perona");
                    level.enemysAttack(isMoveRight,getX(), getY(), attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime,  damageGravity, track,cashrangeX,cashrangeY,attackExpImage,damageSpin);

                }
            }

            if (nextAttackTime >= 0) {
                nextAttackTime -= delta;
                // This call only refreshes attackRange for the walk/idle choice below; its result
                // is not used.
                checkRangeAttack();
                if (nextAttackTime < 0) {
                    if(checkRangeAttack()) {
                        chState(ATTACK_HERO);
                        attackHero();
                    }
                    // The next attack comes after a random delay in [1, 4) seconds. Because the
                    // value is positive again, range checks keep running each frame.
                    nextAttackTime = (float) (Math.random() * 3 + 1);

                }

            }

            // Out of range and not stunned, the enemy walks. nextAttackTime is reset to 0.4 on
            // every such frame, so the attack timer cannot expire while the hero is away. For
            // example, when the hero steps into range, the timer counts down from 0.4 and the
            // attack starts about 0.4 s later.
            if (attackRange <= 0) {
                if (waitTime <= 0) {
                    chState(WALK);
                    nextAttackTime = 0.4f;
                    // Walking right uses scale -1, so the sprite art faces left by default.
                    if (isMoveRight) {
                        setScaleX(-1);
                        setVX(speed);
                    } else {
                        setScaleX(1);
                        setVX(-speed);
                    }
                }
            } else {
                // Only the animation changes here; VX keeps whatever value it had.
                chState(IDLE);

            }

            if (waitTime > 0) {
                waitTime -= delta;
            }
        }
        // This runs even after death, so the base class keeps updating the entity.
        super.update(delta);
    }

    @Override
    public void hitWall(Entity ent) {
        flip();
    }

    @Override
    public void attackedByHero(Hero hero, float damageMultiplier){
        super.attackedByHero(hero,damageMultiplier);
        // health has already been lowered by the super call. A surviving enemy is stunned for 0.2
        // s and knocked 800 away from the hero and 250 upward.
        if(health > 0){

            waitTime = 0.2f;
            chState(ATTACKED);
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
            // A bullet hit stuns longer than a melee hit (0.4 s) but causes no knockback.
            waitTime = 0.4f;
            chState(HIT_BY_BULLET);
        }else{
            setVY(200);
            die();
        }
    }

    @Override
    public void attackHero(Hero h){
        // The enemy turns toward the hero; an equal x counts as left.
        if(h.getX() > getX()) isMoveRight = true;
        else isMoveRight = false;

    }


    public void attackHero(){
        chState(ATTACK_HERO);
        // The chState() call is a no-op when update() has already switched to ATTACK_HERO; what
        // matters here is arming attackCountdown with attackDelay.
        attackCountdown = attackDelay;
    }

    private boolean checkRangeAttack()
    {
        boolean rangeAttack = false;
        float space = hero.getX()-getX();
        // The bounds are inclusive. With range 800, a distance of exactly -800 or 800 counts as in
        // range, while 800.5 does not.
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
        // Forced, so death overrides an unfinished hit or attack animation.
        chState(DIE, true);
        noGravity = false;
        super.die();
    }

    protected void chState(int newstate){
        chState(newstate,false);
    }
    protected void chState(int newstate, boolean forced){
        // Asking for the current state does nothing, so looping animations are not restarted every
        // frame.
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
                    // Shows the still frame 18 instead of a frame sequence.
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
                    // Unknown codes restore the previous state, so state always holds a valid code
                    // or its starting -1.
                    state = oldState;
                    break;

            }
        }
    }
}
