/*
 * Drives a flying boss through a per-frame update that walks it rightward, hops it between three
 * heights and launches ranged attacks. A random timer rolls a number from 0 to 100 that picks a
 * one-shot attack clip. After attackDelay, the same roll picks the matching projectile pattern, so
 * the two if-chains in update share randomSkill. Every animation change goes through chState,
 * which refuses normal requests while a one-shot clip plays, until the clip listener reports
 * completion. Hit handlers refresh the health bar, set waitTime to hold back the walking code, and
 * call die once health reaches zero.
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

/**
 * Flying boss that patrols rightward, hops between three fixed lanes and picks one of four ranged
 * attacks at random. setHero, setLevel and setHealthBar must be called before the first update or
 * hit, because update and the hit handlers use all three without null checks.
 */
public class Boss3 extends Enemy {

    /**
     * State codes handled by chState; any other code leaves the current state untouched.
     */
    protected static final int IDLE = 0;
    protected static final int WALK = 1;
    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    private static final int ATTACK_HERO = 4;
    private static final int HIT_BY_BULLET = 5;
    private static final int DIE = 6;
    private static final int ATTACK_HERO2 = 7;
    private static final int ATTACK_MULTI = 8;
    private static final int ATTACK_UNTI = 9;

    private Hero hero;
    /**
     * Seconds until the next attack roll: starts at 0.3, is later reset to between 0.5 and 3, and
     * is held at 0.25 while the hero is out of range.
     */
    private float nextAttackTime;
    /**
     * Seconds during which update leaves horizontal velocity alone after a hit, so knockback is
     * not overwritten.
     */
    private float waitTime;
    /**
     * Seconds from choosing an attack to launching its projectile; armed by attackHero().
     */
    private float attackCountdown;
    private float moveDelay;
    /**
     * Denominator for the health bar; it must equal the starting health (300) for the bar to start
     * full.
     */
    private float fullHealth;
    /**
     * Roll in [0, 100) made when an attack is chosen and read again when its projectile fires, so
     * the thresholds 15, 30 and 60 must stay identical in both places.
     */
    private float randomSkill;

    protected float speed = 330;
    protected boolean waitingOnComplete;
    protected boolean isMoveRight;

    /**
     * -1 matches no state code, so the first chState call is never skipped as a repeat.
     */
    protected int state = -1;
    /**
     * Unset slots stay 0, so walking plays frames 0,1,2,3,2,1,0. idleFrames gets the same pattern.
     */
    protected int[] walkFrames = new int[7];
    /**
     * Seconds left before randomMove may start another lane change.
     */
    private float moveTime;
    protected int[] attackHeroFrames = new int[]{7,8,9,8,8,9,9,10};
    protected int[] attackHeroFrames2 = new int[]{1,2,3,14,15,15,16,16,17,17,18,18,19,19,20,20};
    protected int[] attackMultiFrames = new int[]{11,12,11,12,13};
    protected int[] attackUntiFrames = new int[]{21,22,22,22,22,23,23,23,23,24,25,26,27};
    protected int[] attackedFrames = new int[]{4,4};
    protected int[] hitByBulletFrames = new int[]{4,4};
    protected int[] idleFrames = new int[7];
    protected int dieFrame = 5;

    private BossHealthBar bossHealthBar;

    /**
     * Pending lane-change flags: randomMove sets them and move clears them on arrival.
     */
    private boolean bossMoveUp;
    /**
     * Current lane, 1 to 3, updated only when a move reaches its target height.
     */
    private int moveLane = 2;
    private boolean bossMoveDown;

    protected Clip clip;


    public Boss3() {

        walkFrames[1] = 1;
        walkFrames[2] = 2;
        walkFrames[3] = 3;
        walkFrames[4] = 2;
        walkFrames[5] = 1;


        idleFrames[1] = 1;
        idleFrames[2] = 2;
        idleFrames[3] = 3;
        idleFrames[4] = 2;
        idleFrames[5] = 1;

        // Frames are cut from the boss3 atlas region in 250 by 250 cells.
        clip = new Clip(SuperPlatformer.atlas.findRegion("boss3"),250,250);
        nextAttackTime = 0.3f;

        fullHealth =  300;
        health = 300;
        sp = 1;
        damage = 10;
        damageHeal = 1;
        damageSpeed = 450;
        damageRadius = 20;
        damageTime = 10;
        def = 0;
        defRange = 0;
        attackDelay = 0.5f;
        moveDelay = 0.5f;
        range = 750;
        cashrangeX = 200;
        cashrangeY = 0;
        track = false;
        // Flying, so the lane heights set in move are not pulled down; die turns gravity back on.
        noGravity = true;
        attackImage = "eatk_boss3_basic";
        attackExpImage = 4;

        setSize(50,150);
        setClip(clip);
        clip.setFPS(12);
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                // Releases chState's lock so the next non-forced state request is accepted.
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

    public void setHealthBar(BossHealthBar healthBar){
        bossHealthBar = healthBar;
        // Starts the bar at the current rate but hidden; showHealthBar reveals it on a hit or when
        // the hero comes within range.
        bossHealthBar.setValue(getHealthRate());
        bossHealthBar.setVisible(false);
    }

    private float getHealthRate() {
        // Fraction of health left, e.g. 150 / 300 = 0.5.
        return health / fullHealth;
    }

    @Override
    public void update(float delta) {

        if(!hasDied){
            // Fires once the delay armed by attackHero runs out; the branch taken matches the clip
            // chosen earlier from the same randomSkill.
            if(attackCountdown > 0){
                attackCountdown-=delta;
                if(attackCountdown <= 0){
                    if(randomSkill <= 15)
                    {
                        SuperPlatformer.media.playSound("eatk_boss3_unti");
                        // Heaviest attack: 2.5 times damage, 25 with damage 10, with its own
                        // values in the slots the other calls fill with damageHeal, damageSpeed
                        // and damageRadius.
                        level.enemysAttack(isMoveRight,getX(),getY(),"eatk_boss3_unti", damage*2.5f, 15, 200, 80, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
                    }
                    else if(randomSkill <= 30)
                    {
                        SuperPlatformer.media.playSound("eatk_boss3_atk");
                        // 1.5 times damage, 15 with damage 10, with the gravity argument forced to
                        // true.
                        level.enemysAttack(isMoveRight,getX(),getY(),"eatk_boss3_skill", damage*1.5f, damageHeal, 750, 60, damageTime, true, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
                    }
                    else if(randomSkill <= 60)
                    {
                        SuperPlatformer.media.playSound("eatk_boss3_multi");
                        // One shot at each lane height used by move, whatever lane the boss is in,
                        // each with half damage and no spin.
                        level.enemysAttack(isMoveRight,getX(),592,"eatk_boss3_multi", damage/2, damageHeal, 750, 40, damageTime, true, track, cashrangeX, cashrangeY, attackExpImage, 0);
                        level.enemysAttack(isMoveRight,getX(),432,"eatk_boss3_multi", damage/2, damageHeal, 750, 40, damageTime, true, track, cashrangeX, cashrangeY, attackExpImage, 0);
                        level.enemysAttack(isMoveRight,getX(),272,"eatk_boss3_multi", damage/2, damageHeal, 750, 40, damageTime, true, track, cashrangeX, cashrangeY, attackExpImage, 0);
                    }
                    else
                    {
                        SuperPlatformer.media.playSound("eatk_boss3_atk");
                        level.enemysAttack(isMoveRight,getX(),getY(),"eatk_boss3_basic", damage, damageHeal, 800, 30, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
                    }
                }
            }

            if(nextAttackTime > 0) {
                nextAttackTime -= delta;
                // Strict < means the roll happens only after the timer crosses zero. The roll
                // splits 15% UNTI, 15% HERO2, 30% MULTI and 40% HERO; e.g. 42.7 selects
                // ATTACK_MULTI.
                if(nextAttackTime < 0) {
                    randomSkill = (float)Math.random()*100;
                    if(randomSkill <= 15)
                        chState(ATTACK_UNTI);
                    else if(randomSkill <= 30)
                        chState(ATTACK_HERO2);
                    else if(randomSkill <= 60)
                        chState(ATTACK_MULTI);
                    else
                        chState(ATTACK_HERO);

                    // Arms the projectile even when chState dropped the clip request because
                    // another one-shot clip was still playing.
                    attackHero();
                    // Next roll comes 0.5 to 3 seconds later: a Math.random() * 3 value below 0.5
                    // is raised to attackDelay.
                    nextAttackTime = Math.max(attackDelay, (float) (Math.random() * 3));
                }

                // Runs each frame while the countdown is positive and no hit's waitTime holds it,
                // so a knockback is not overwritten. The boss faces and moves right, and within 550
                // of the hero it moves at four times speed, 1320 with speed 330.
                if(waitTime <= 0) {
                    setScaleX(1);
                    setVX(speed);
                    chState(WALK);

                    if(checkMoveAttack()) {
                        setVX(speed * 4);
                    }
                }
            }

            // Out of range, the timer is pinned at 0.25 every frame, so no roll happens; the first
            // roll comes about 0.25 s after the hero gets within 750. In range, the check also
            // shows the health bar.
            if(!checkRangeAttack()) {
                nextAttackTime = 0.25f;
            }

            if(waitTime > 0)
                waitTime -= delta;

            if(moveTime > 0)
                moveTime -= delta;
            else {
                // Once moveTime runs out, this runs every frame until one of its 30% rolls starts
                // a lane change.
                randomMove();
            }

            // Called every frame so an unfinished lane change keeps moving.
            move();
        }

        super.update(delta);
    }

    private void randomMove() {
        float rate = (float)(Math.random()*100);
        // A roll of 30 or less starts a lane change and blocks new ones for moveDelay (0.5 s).
        if(rate <= 30)
        {
            moveTime = moveDelay;

            // Yields 1 or 2 with equal odds, since Math.random() * 2 + 1 lies in [1, 3).
            int rand = (int)((Math.random()*2) + 1);

            if(rand == 1)
            {
                bossMoveUp = true;
                bossMoveDown = false;
            }
            else
            {
                bossMoveUp = false;
                bossMoveDown = true;
            }

        }
    }

    // lanes 1, 2 and 3 sit at y = 272, 432 and 592
    private void move() {
        // Vertical speed is set every frame until the boss passes the target height. It then snaps
        // to that height, stops and updates moveLane. Up from lane 3, or down from lane 1, only
        // clears the flag.
        if(bossMoveUp)
        {
            if(moveLane == 2)
            {
                setVY(moveSpeed);

                if(getY() >= 592)
                {
                    setVY(0);
                    setY(592);
                    moveLane = 3;
                    bossMoveUp = false;
                }
            }
            else if(moveLane == 1)
            {
                setVY(moveSpeed);

                if(getY() >= 432)
                {
                    setVY(0);
                    setY(432);
                    moveLane = 2;
                    bossMoveUp = false;
                }
            }
            else
                bossMoveUp = false;

            // Up takes priority: any pending down request is dropped once up has been handled.
            bossMoveDown = false;
        }

        if(bossMoveDown)
        {
            if(moveLane == 3)
            {
                setVY(-moveSpeed);

                if(getY() <= 432)
                {
                    setVY(0);
                    setY(432);
                    moveLane = 2;
                    bossMoveDown = false;
                }
            }
            else if(moveLane == 2)
            {
                // moveLane changes only on arrival, so a reversal before arrival is measured from
                // the lane left; e.g. rising from lane 2 and then told down, the boss heads for
                // 272.
                setVY(-moveSpeed);

                if(getY() <= 272)
                {
                    setVY(0);
                    setY(272);
                    moveLane = 1;
                    bossMoveDown = false;
                }
            }
            else
                bossMoveDown = false;

            bossMoveUp = false;
        }
    }

    @Override
    public void hitWall(Entity ent) {

            // Keeps pushing right at speed instead of turning around.
            setVX(speed);
    }


    @Override
    public void attackedByHero(Hero hero, float damageMultiplier) {

        super.attackedByHero(hero,damageMultiplier);
        // Every hero hit shows the bar with the new rate.
        showHealthBar();


        if(health > 0){
            // Holds the walk code off for 0.2 s and zeroes vertical speed.
            waitTime = 0.2f;
            chState(ATTACKED);
            setVY(0);
        }else{
            die();
        }
    }


    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);

        showHealthBar();

        if(health > 0){
            waitTime = 0.1f;
            chState(ATTACKED);

            // Knocks the boss 200 away from the attack's x; the 0.1 s waitTime keeps update from
            // overwriting this.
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
        showHealthBar();
        if(health > 0){
            // Longest hold, 0.4 s, with no knockback.
            waitTime = 0.4f;
            chState(HIT_BY_BULLET);
        }else{
            die();
        }
    }

    @Override
    public void attackedBy(Foxy slidingEnemy) {
        super.attackedBy(slidingEnemy);
        // Kills outright whatever the health. If a one-shot clip blocks this request, the forced
        // call in die still sets DIE.
        chState(DIE);
        die();
    }


    @Override
    public void attackHero(Hero hero) {
        // Sets the isMoveRight flag passed to enemysAttack, aiming projectiles at the hero's side;
        // walking ignores it.
        if(hero.getX() > getX()){
            isMoveRight = true;
        }else{
            isMoveRight = false;
        }
    }

    public void attackHero(){
        // Starts the gap between attack clip and projectile, 0.5 s with attackDelay 0.5.
        attackCountdown = attackDelay;
    }

    private boolean checkRangeAttack() {
        // Horizontal distance only, accepted within 750 on either side; e.g. a hero 760 to the
        // left gives -760 and fails.
        float space = hero.getX() - getX();
        if(space <= range && space >= -range ){
            showHealthBar();
            return true;
        } else{
            return false;
        }
    }

    private boolean checkMoveAttack() {
        float space = hero.getX() - getX();
        // Tighter 550 band inside which update quadruples walking speed.
        if(space <= 550 && space >= -550 ){
            return true;
        } else{
            return false;
        }
    }

    private void showHealthBar() {
        bossHealthBar.setValue(getHealthRate());
        bossHealthBar.setVisible(true);
    }


    @Override
    protected void die() {
        // Forced so it overrides a playing clip; with gravity restored, the boss falls.
        chState(DIE, true);
        bossHealthBar.setVisible(false);
        noGravity = false;
        super.die();
    }



    protected void chState(int newstate){
        chState(newstate,false);
    }

    protected void chState(int newstate,boolean force) {


        // Repeats are ignored so the looping WALK clip, requested every frame, is not restarted.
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
                clip.singleFrame(0);
                break;
            // Each non-looping case sets waitingOnComplete, locking out other requests until the
            // clip ends.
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
            case ATTACK_HERO2:
                clip.playFrames(attackHeroFrames2, false);
                waitingOnComplete = true;
                break;
            case ATTACK_MULTI:
                clip.playFrames(attackMultiFrames, false);
                waitingOnComplete = true;
                break;
            case ATTACK_UNTI:
                clip.playFrames(attackUntiFrames, false);
                waitingOnComplete = true;
                break;

            default:
                // Unknown codes undo the assignment, leaving state and clip as they were.
                state = oldState;
                break;
        }
    }
}
