/*
 * Runs an enemy that never walks on its own but shoots from changing heights, using the same
 * animation state machine as the walkers. Each update first spawns any pending shot at an offset
 * from the body. It then runs a long randomized attack timer; when the timer expires with the hero
 * in horizontal range, the enemy is moved instantly to one of three heights in landY and an attack
 * starts, with the shot following after attackDelay. Out of range it only faces its direction and
 * plays walk frames. A surviving bullet hit also moves it to a random height, turns it toward the
 * shooter and knocks it back.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Yasop extends Enemy {
    protected float speed = 100;

    protected static final int IDLE = 0;
    protected static final int WALK = 1;

    private static final int JUMP = 2;

    private static final int ATTACKED = 3;
    private static final int ATTACK_HERO = 4;
    private static final int HIT_BY_BULLET = 5;

    private static final int DIE = 6;

    protected boolean isMoveRight;
    protected int state = -1;
    /**
     * Set while a non-looping animation plays, and cleared by the clip listener's onComplete.
     */
    protected boolean waitingOnComplete;
    /**
     * Frame indices into the enemy10 clip; walk and idle hold frame 16, and the attack list shows
     * each of frames 14 to 20 for two ticks.
     */
    protected int[] walkFrames = {16,16,16,16},
            attackHeroFrames = {14,14,15,15,16,16,17,17,18,18,19,19,20,20},
            attackedFrames = {14,14,14,14},
            hitByBulletFrames = {14,14,14,14},
            idleFrames ={16,16,16,16};
    protected int dieFrame = 14;

    protected Clip clip;

    /**
     * 1 while the hero is within range horizontally, 0 otherwise; written by checkRangeAttack.
     */
    private float attackRange;
    private float waitTime;
    /**
     * Gives a 0.3-second delay before the first attack check.
     */
    private float nextAttackTime = 0.3f;
    private float attackCountdown;
    /**
     * Must be set through setHero before update, because checkRangeAttack reads its position.
     */
    private Hero hero;
    // heights the enemy randomly moves between
    private int landY [] = {592, 432, 272};


    public Yasop(){
        health = 15;
        sp = 1;
        damage = 8;
        damageHeal = 5;
        damageSpeed = 600;
        damageRadius = 30;
        damageTime=10;
        damageSpin = 0;
        // The hero must be within 600 units to the left or right to trigger an attack.
        range = 600;
        // The shot spawns 0.55 s after the attack animation starts.
        attackDelay = 0.55f;
        cashrangeX = 100;
        cashrangeY = 0;
        track = false;

        attackImage = "eatk_bullet2";

        noGravity = true;

        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy10"),250,250);

        setSize(40,140);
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

            if (attackCountdown>0) {
                attackCountdown -= delta;
                if (attackCountdown <= 0) {
                    SuperPlatformer.media.playSound("eatk_gun");
                    // The shot origin is offset by -120 in x and +50 in y whichever way the enemy
                    // faces, and the facing flag is passed along.
                    level.enemysAttack(isMoveRight, getX()-120, getY()+50, attackImage, damage,damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);

                }
            }

            if (nextAttackTime >= 0) {
                nextAttackTime -= delta;
                 checkRangeAttack();
                if (nextAttackTime < 0) {
                    if (checkRangeAttack()) {

                        // Math.random() is below 1, so the cast yields 0, 1 or 2, a valid index
                        // into landY. For example, 0.7 gives 2.1, which becomes index 2 and height
                        // 272.
                        int randomLand = (int)(Math.random()*3);

                        this.setY(landY[randomLand]);
                        chState(ATTACK_HERO);
                        attackHero();
                    }
                    // After each expiry the next check waits 10 to 13 seconds. The out-of-range
                    // branch below resets it to 0.4 on each frame the hero is away.
                    nextAttackTime = (float) (Math.random() * 3 + 10);
                }
            }

            // Unlike a walker, no velocity is set here; the enemy only mirrors its sprite and
            // plays walk frames.
            if (attackRange<=0){
                if (waitTime<=0){
                    chState(WALK);
                    nextAttackTime = 0.4f;
                    if (isMoveRight){
                        this.setScaleX(-1);
                    }
                    else {
                        this.setScaleX(1);
                    }
                }
            }
            else{
                chState(IDLE);
            }

            if(waitTime>0)waitTime-=delta;
        }

        super.update(delta);
    }

    @Override
    public void flip() {
        if (isMoveRight) {
            isMoveRight = false;
            this.setScaleX(1);
        }
        else
        {
            isMoveRight = true;
            this.setScaleX(-1);
        }
    }

    @Override
    public void hitWall(Entity ent) {
        flip();
    }

    @Override
    public void attackedByHero(Hero hero,float damageMultiplier) {
        super.attackedByHero(hero, damageMultiplier);

        // A surviving enemy pauses for 0.2 s and is thrown away from the hero. A hero on its left
        // gives +800 with 250 upward.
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

            waitTime = 0.4f;
            chState(HIT_BY_BULLET);

            // Each surviving bullet hit also relocates the enemy to one of the three heights,
            // chosen at random.
            int randomLand = (int)(Math.random()*3);

            setY(landY[randomLand]);

            // The enemy faces the bullet's side while being pushed away from it. A bullet from the
            // left sets facing to left and velocity to +400.
            if(bullet.getX()<getX()){


                isMoveRight=false;
                this.setScaleX(1);
                setVX(400);
            }
            else{

                isMoveRight=true;
                this.setScaleX(-1);
                setVX(-400);
            }

        }
        else{
            // The upward kick comes before die turns gravity on, so the body rises before it
            // falls.
            setVY(200);
            die();
        }

    }

    @Override
    public void attackHero(Hero hero) {
        // A hero at exactly the same x counts as being on the left.
        if (hero.getX()>getX()){
            isMoveRight = true;
        }
        else{
            isMoveRight = false;
        }
    }



    public void attackHero(){
        chState(ATTACK_HERO);
        // The shot is scheduled even if chState refused the attack animation because a one-shot
        // was still playing.
        attackCountdown = attackDelay;
    }

    private boolean checkRangeAttack() {
        // Only horizontal distance counts. Example: with the enemy at 800 and the hero at 150, the
        // distance is -650, outside 600, so the flag becomes 0 and false is returned.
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
        // Forced so the death frame overrides any playing one-shot; gravity is re-enabled so the
        // body falls.
        chState(DIE, true);
        noGravity = false;
        super.die();
    }

    protected void chState(int newstate){
        chState(newstate, false);
    }

    protected void chState(int newstate,boolean forced){
        // Repeating the current state does nothing, so loops are not restarted each frame. A
        // playing one-shot blocks unforced changes until onComplete.
        if (state==newstate) return;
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
                state = oldState;
        }
    }

}
