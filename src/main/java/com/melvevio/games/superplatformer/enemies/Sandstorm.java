/*
 * Defines an enemy with no gravity that plays a one-shot creation animation and then falls back to
 * looping idle frames on every update. Hits from the hero or from bullets lower health through the
 * base Enemy methods. A surviving hero hit starts a one-shot reaction clip that blocks other state
 * requests until the clip listener clears waitingOnComplete. Reaching zero health leads to die().
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Sandstorm extends Enemy {

    /**
     * State codes passed to chState; 2 has no case here, so chState(2) falls to the default branch
     * and keeps the current state.
     */
    protected static final int IDLE = 0;
    protected static final int WALK = 1;
    private static final int ATTACKED = 3;
    private static final int ATTACK_HERO = 4;
    private static final int HIT_BY_BULLET = 5;
    private static final int DIE = 6;

    private float waitTime;
    protected float speed = 0f;
    /**
     * -1 matches no case, so the first chState(IDLE) call starts the idle clip.
     */
    protected int state = -1;
    /**
     * Set when a non-looping clip starts and cleared by the clip listener's onComplete; while it
     * is true, unforced chState calls are ignored.
     */
    protected boolean waitingOnComplete;
    protected boolean isMoveRight;

    protected int[] createStorm = {0, 1, 2, 3, 4, 5, 6, 7};
    protected int[] idleFrames = {0, 1, 2, 3, 4, 5, 6, 7};

    protected Clip clip;

    public Sandstorm() {

        health = 40;
        damage = 8;
        noGravity = true;

        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy_sandstorm"), 250, 250);

        setSize(160, 150);
        setClip(clip);
        clip.setFPS(12);

        // waitingOnComplete stays false here, so the first update's chState(IDLE) is free to
        // replace this clip with the looping idle frames.
        clip.playFrames(createStorm, false);

        // onComplete is what lets chState accept a new state again after a one-shot clip; frame
        // callbacks do nothing.
        clip.addListener(new Clip.ClipListener() {
            public void onFrame(int num) {
            }

            public void onComplete() {
                waitingOnComplete = false;
            }
        });

        SuperPlatformer.media.playSound("eatk_sandstorm");

    }

    /**
     * Only the value 1 has an effect: it swaps in a clip with 64x64 frames from the "null" atlas
     * region and resizes to 60x62. Any other value leaves the enemy unchanged.
     */
    public void setInvisible(int invisible) {
        if (invisible == 1) {
            //invisible
            clip = new Clip(SuperPlatformer.atlas.findRegion("null"), 64, 64);
            setSize(60, 62);
            setClip(clip);
            noGravity = true;
        }
    }

    @Override
    public void update(float delta) {
        if (!hasDied) {
            // IDLE is requested on every update, so any non-looping state falls back to the looping
            // idle clip as soon as its clip completes.
            chState(IDLE);
            if (waitTime > 0) waitTime -= delta;

        }

        super.update(delta);
    }

    @Override
    public void attackedByHero(Hero hero, float damageMultiplier) {
        super.attackedByHero(hero, damageMultiplier);
        if (health > 0) {
            // ATTACKED plays the idle frames once and sets the wait flag, so the per-update IDLE
            // request is refused until those frames finish.
            waitTime = .5f;
            chState(ATTACKED);
        } else {
            die();
        }
    }

    public void attackedBy(Bullet bullet){
        super.attackedBy(bullet);

        // A bullet hit that leaves health above zero changes only waitTime, not the state; a fatal
        // one adds an upward velocity of 200 before die().
        if (health > 0) {
            waitTime = .4f;
        } else {
            setVY(200);
            die();
        }
    }

    /**
     * Has no body, so calling it has no effect for this enemy.
     */
    public void attackHero(Hero hero) {

    }

    @Override
    protected void die() {
        // The sound plays first, then DIE is requested without forcing, then the clip is detached
        // before the base die() runs.
        SuperPlatformer.media.playSound("spike_exp");
        chState(DIE);
        setClip(null);
        super.die();
    }

    protected void chState(int newstate) {
        chState(newstate, false);
    }

    protected void chState(int newstate, boolean forced) {
        // Requesting the current state again does nothing, which keeps the per-update IDLE call
        // from restarting the loop every frame.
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
                clip.playFrames(idleFrames, false);
                waitingOnComplete = true;
                break;
            case ATTACKED:
                clip.playFrames(idleFrames, false);
                waitingOnComplete = true;
                break;
            case ATTACK_HERO:
                clip.playFrames(idleFrames, false);
                waitingOnComplete = true;
                break;
            case HIT_BY_BULLET:
                // Shows frame 3 as a single still image, yet still sets the wait flag.
                clip.singleFrame(3);
                waitingOnComplete = true;
                break;
            case DIE:
                clip.playFrames(idleFrames, false);
                waitingOnComplete = true;
                break;
            default:
                // Unknown codes restore the previous state, so the field only holds a code handled
                // above or the initial -1.
                state = oldState;
        }
    }
}
