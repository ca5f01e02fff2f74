/*
 * Keeps an enemy in place with no speed and gravity off. It plays its spike-forming frames once
 * when built, and afterwards shows a single frame in whatever state it enters. It takes damage
 * from hero hits and bullets, has no aiming or shooting logic, and on death plays a sound and
 * detaches its clip. setInvisible can swap in a smaller clip instead.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Wall extends Enemy {
    protected float speed = 0;

    protected static final int WALK = 1;

    private static final int JUMP = 2;

    private static final int ATTACKED = 3;
    private static final int ATTACK_HERO = 4;
    private static final int HIT_BY_BULLET = 5;

    private static final int DIE = 6;

    protected boolean isMoveRight;
    /**
     * -1 matches no constant, so the first chState call always takes effect.
     */
    protected int state = -1;
    protected boolean waitingOnComplete;
    /**
     * Played once, without looping, by the constructor.
     */
    protected int[] createSpike = {0,1,1,2,2,3,3};

    protected Clip clip;

    private float waitTime;


    public Wall(){
        health = 5;
        damage = 3;


        noGravity = true;

        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy_wall"),160,160);

        setSize(150,150);
        setClip(clip);

        clip.setFPS(12);
        clip.playFrames(createSpike,false);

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

    /**
     * Only the value 1 has an effect: it cuts a new clip from the "null" region, resizes the
     * entity to 60 by 62 and keeps gravity off. Any other value leaves the wall as built.
     */
    public void setInvisible(int invisible) {
        if (invisible == 1) {
            clip = new Clip(SuperPlatformer.atlas.findRegion("null"), 64, 64);
            setSize(60, 62);
            setClip(clip);
            noGravity = true;

        }
    }

    public void update(float delta){
        if(!hasDied){

            if(waitTime>0)waitTime-=delta;
        }

        super.update(delta);
    }

    @Override
    public void attackedByHero(Hero hero,float damageMultiplier) {
        super.attackedByHero(hero, damageMultiplier);

        // A surviving wall only enters its hit state, with no knockback.
        if (health>0){

            waitTime = 0.5f;
            chState(ATTACKED);


        }
        else{
            die();
        }
    }


    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);
        // A surviving bullet hit changes no state; on the killing hit the wall gets an upward
        // velocity of 200 before die.
        if (health>0){

            waitTime = 0.4f;

        }
        else{
            setVY(200);
            die();
        }

    }

    @Override
    public void attackHero(Hero hero) {

    }

    protected void die() {
        // DIE is not forced here, so a pending one-shot can refuse it; setClip(null) then detaches
        // the clip in either case.
        SuperPlatformer.media.playSound("eatk_mr3");
        chState(DIE);
        setClip(null);
        super.die();
    }

    protected void chState(int newstate){
        chState(newstate, false);
    }

    protected void chState(int newstate,boolean forced){
        if (state==newstate) return;
        if (waitingOnComplete){
            if (forced==false){
                return;
            }
            waitingOnComplete = false;
        }
        int oldState = state;

        state = newstate;

        // Each handled state except JUMP shows frame 3, the last frame of createSpike; JUMP keeps
        // whatever frame is showing.
        switch (state){

            case WALK:
                clip.singleFrame(3);
                break;
            case JUMP:
                break;
            case ATTACKED:
                clip.singleFrame(3);
                waitingOnComplete = true;
                break;
            case ATTACK_HERO:
                clip.singleFrame(3);
                waitingOnComplete = true;
                break;
            case HIT_BY_BULLET:
                clip.singleFrame(3);
                waitingOnComplete = true;
                break;
            case DIE:
                clip.singleFrame(3);
                break;
            default:
                // Any value without a case, including 0, restores the previous state.
                state = oldState;
        }
    }

}
