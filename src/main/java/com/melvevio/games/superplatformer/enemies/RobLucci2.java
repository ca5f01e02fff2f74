/*
 * RobLucci2 runs the same hover, range-check and timed-attack loop as RobLucci, with a different
 * attack pattern. When its attack timer expires with the hero in range, it moves left by a random
 * landX offset to an absolute landY height. When the countdown ends, it launches two projectiles
 * at once, each time from a different point. It overrides flip() itself, so hitting a wall toggles
 * isMoveRight and mirrors the sprite. Walking only sets the facing and never sets a speed. hero
 * and level must be assigned before update() runs.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class RobLucci2 extends Enemy{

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
     * 11 frames at 12 fps last about 0.92 s. attackDelay is 0.75, so both projectiles leave near
     * the end of the animation.
     */
    protected int[] attackHeroFrames = {3,3,4,4,7,8,9,10,11,12,13};
    protected int[] attackedFrames = {5,5,5,5};
    protected int[] hitByBulletFrames  = {5,5,5,5};
    protected int[] idleFrames = {0,1,1,2,2,2,1,1,0};
    protected int dieFrame = 6;
    protected Clip clip;

    /**
     * Set when a one-shot animation starts; while it is true, only a forced chState() changes
     * state.
     */
    protected boolean waitingOnComplete;

    // teleport offsets and landing heights picked at random
    private int[] landX = {75,150,250};
    private int[] landY = {592,432,272};

    /**
     * Positive only between attackHero() and the double launch; update() counts it down.
     */
    private float attackCountdown;
    /**
     * Attack decision timer; it starts at 0.3 and is re-armed with a random [1, 4) seconds after
     * each decision.
     */
    private float nextAttackTime = 0.3f;
    private float waitTime;
    /**
     * 1 when the hero is within range, 0 otherwise. It decides between idling and walking.
     */
    private float attackRange;
    private Hero hero;
    protected boolean isMoveRight;

    public RobLucci2(){

        health = 24;
        sp = 1;
        damage = 5;
        damageHeal = 5;
        damageSpeed = 350;
        damageRadius = 30;
        // Passed to enemysAttack like the other damage fields; here it is 0.3 rather than the 10
        // used by the other two enemies.
        damageTime = 0.3f;
        damageSpin = 0;
        range = 650;
        attackDelay = 0.75f;
        cashrangeX = 100;
        cashrangeY = 0;
        track = false;
        attackImage = "eatk_roblucci2";

        // The enemy floats until die() turns gravity on.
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
                // Ends the wait on a one-shot animation, so chState() accepts normal changes
                // again.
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
                    SuperPlatformer.media.playSound("eatk_roblucci2");
                    // The first projectile starts 90 to the left of x at the current y. The second
                    // starts at x with y reduced by 50, so each launch sends two shots.
                    level.enemysAttack(isMoveRight,getX()-90, getY(), attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime,  damageGravity, track,cashrangeX,cashrangeY,attackExpImage,damageSpin);
                    level.enemysAttack(isMoveRight,getX(), getY()-50, attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime,  damageGravity, track,cashrangeX,cashrangeY,attackExpImage,damageSpin);
                    // The launch sound plays once before and once after the two enemysAttack
                    // calls.
                    SuperPlatformer.media.playSound("eatk_roblucci2");


                }
            }

            if (nextAttackTime >= 0) {
                nextAttackTime -= delta;
                // This refreshes attackRange every frame; only the second call's result decides
                // whether to attack.
                checkRangeAttack();
                if (nextAttackTime < 0) {
                    if(checkRangeAttack()) {
                        int randomLand = (int)(Math.random()*3);
                        // This moves left by 75, 150 or 250, the mirror of RobLucci's rightward
                        // jump; the height below is drawn independently.
                        setX(getX() - landX[randomLand]);
                        randomLand = (int)(Math.random()*3);
                        setY(landY[randomLand]);
                        chState(ATTACK_HERO);
                        attackHero();
                        SuperPlatformer.media.playSound("eatk_wave");
                    }
                    nextAttackTime = (float) (Math.random() * 3 + 1);

                }

            }

            if (attackRange <= 0) {
                if (waitTime <= 0) {
                    chState(WALK);
                    // Re-armed on every out-of-range frame, so the attack follows about 0.4 s
                    // after the hero comes within range.
                    nextAttackTime = 0.4f;
                    if (isMoveRight) {
                        setScaleX(-1);
                    } else {
                        setScaleX(1);
                    }
                }
            } else {
                // The animation switches to idle only; VX keeps its value.
                chState(IDLE);

            }

            if (waitTime > 0) {
                waitTime -= delta;
            }
        }
        super.update(delta);
    }


    @Override
    public void flip(){
        // Facing and sprite scale change together: moving right uses scale -1, matching what
        // update() sets while walking.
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
    public void attackedByHero(Hero hero, float damageMultiplier){
        super.attackedByHero(hero,damageMultiplier);
        if(health > 0){

            waitTime = 0.2f;
            chState(ATTACKED);
            // Knockback of 800 away from the hero plus 250 upward, with a 0.2 s stun before
            // walking can resume.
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
            // A hit from an Attack pushes back less (200) than a hero hit and gives no upward
            // push.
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
            // After a bullet hit it jumps to a random height from landY, keeping x.
            waitTime = 0.4f;
            chState(HIT_BY_BULLET);
            int randomLand = (int)(Math.random()*3);
            setY(landY[randomLand]);
        }else{
            setVY(200);
            die();
        }
    }

    @Override
    public void attackHero(Hero h){
        // Sets the facing toward the hero; an equal x counts as left.
        if(h.getX() > getX()) isMoveRight = true;
        else isMoveRight = false;

    }


    public void attackHero(){
        chState(ATTACK_HERO);
        // attackCountdown gets attackDelay, so the double launch in update() follows 0.75 s later.
        attackCountdown = attackDelay;
    }

    private boolean checkRangeAttack()
    {
        boolean rangeAttack = false;
        float space = hero.getX()-getX();
        // Both bounds are inclusive: with range 650, a distance of exactly ±650 still counts as in
        // range.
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
        // Forced so death shows at once even during an attack or hit animation; gravity is then
        // switched on.
        chState(DIE, true);
        noGravity = false;
        super.die();
    }

    protected void chState(int newstate){
        chState(newstate,false);
    }
    protected void chState(int newstate, boolean forced){
        // Repeating the current state does nothing, so looping walk or idle frames are not
        // restarted.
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
                    // Any code outside 0–6 is refused, and the previous state is kept.
                    state = oldState;
                    break;

            }
        }
    }
}
