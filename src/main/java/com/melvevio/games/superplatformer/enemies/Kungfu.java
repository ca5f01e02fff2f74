/*
 * Drives a short-range melee-style enemy that walks until the hero is within 300 units
 * horizontally, then stands and strikes at random intervals. Each tick it updates the pending-shot
 * countdown, the range check that decides between walking and idling, and the post-hit pause.
 * Unlike enemies that scan for the hero, it changes facing only on wall contact, bullet hits and
 * attackHero(Hero). Animation changes go through chState, whose lock holds the attack and hit
 * animations until the clip reports completion. setHero and setLevel are needed before update
 * runs.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Kungfu extends Enemy{

	protected static final int IDLE = 0;
	protected static final int WALK = 1;
	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	private static final int ATTACK_HERO = 4;
	private static final int HIT_BY_BULLET = 5;
	private static final int DIE = 6;
			
	protected float speed = 100;
	protected Clip clip;

	/**
	 * At -1, the first valid chState request always plays its animation instead of being skipped
	 * as a repeat.
	 */
	protected int state = -1;

	/**
	 * The lock is set by one-shot states and cleared by the clip listener or a forced request.
	 */
	protected boolean isMoveRight,waitingOnComplete;
	
	protected int[] walkFrames = new int[]{0,1,1,2,2,5,5};
	protected int[] attackHeroFrames = new int[]{7,8,9,10,11,12,13};
	
	protected int[] attackedFrames = new int[]{6,6,6,6};
	
	protected int[] hitByBulletFrames = new int[]{6,6,6,6};
	/**
	 * Frame indexes for clip.playFrames; a repeated index holds that frame one step longer.
	 */
	protected int[] idleFrames = new int[]{0,1,1,2,2,3,3,4,4,5,5,4,3,2,1};
	
	protected int dieFrame = 6;
	
	private float nextAttackTime = 0.3f;
	/**
	 * attackRange is a 1-or-0 flag written by checkRangeAttack. waitTime blocks walking for a
	 * moment after each hit.
	 */
	private float waitTime,attackCountdown,attackRange;
	private Hero hero;
	
	
	public Kungfu(){
		health = 8;
		sp = 1;
		damage = 4;
		damageHeal = 5;
		damageSpeed = 400;
		damageRadius = 20;
		damageTime = 0.25f;
		damageSpin = 0;
		range = 300;
		attackDelay = 0.1f;
		cashrangeX = 100;
		cashrangeY = 0;
		track = false;
		attackImage = "eatk_kungfu";
		
		noGravity = true;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("enemy4"),250,250);
		
		setSize(40,70);
		setClip(clip);
		clip.setFPS(12);
		
		clip.addListener(new Clip.ClipListener() {
			
			@Override
			public void onFrame(int num){}
			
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
	
	@Override
	public void update(float delta) {
		
		if (!hasDied){
			
			// The shot spawns once, attackDelay (0.1 s) after attackHero(), on the tick
			// attackCountdown crosses zero.
			if (attackCountdown > 0){
				attackCountdown -= delta;
				if (attackCountdown <= 0){
					level.enemysAttack(isMoveRight, this.getX(), this.getY(), attackImage, damage,damageHeal,damageSpeed,damageRadius,damageTime,damageGravity,track,cashrangeX,cashrangeY,attackExpImage,damageSpin);
				}
			}

			
		
		// The timer is always reset to at least 1 s or 0.4 s, so this block runs every tick and
		// keeps attackRange current. Walking out of range pins it at 0.4. When the hero steps
		// within 300 units, the first strike comes about 0.4 s later and its shot 0.1 s after
		// that.
		if (nextAttackTime >= 0){
			nextAttackTime -= delta;
			checkRangeAttack();
			if (nextAttackTime < 0){
				if (checkRangeAttack()){
					chState(ATTACK_HERO);
					attackHero();
					
					// The sound plays when the attack starts, not when the shot spawns.
					SuperPlatformer.media.playSound("eatk_atk");
				}
				
				nextAttackTime = (float)(Math.random()*3+1);
				
			}
		}
		
		// Walking resumes only when the hero is out of range and the post-hit pause is over. In
		// range, the IDLE request waits behind any locked animation.
		if (attackRange <= 0){
			if (waitTime <= 0){
			chState(WALK);
			nextAttackTime = 0.4f;
			
				if (isMoveRight){
					setScaleX(-1);
					setVX(speed);
				} else {
					setScaleX(1);
					setVX(-speed);
				}
			}
		} else chState(IDLE);
		
		if (waitTime >0) waitTime-=delta;
		}
		
		
		
		super.update(delta);
		
	}
	

	/**
	 * Scale -1 goes with moving right and 1 with moving left throughout.
	 */
	@Override
	public void flip() {
		if (isMoveRight){
			isMoveRight = false;
			setScaleX(1);
		} else {
			isMoveRight = true;
			setScaleX(-1);
		}
	}

	/**
	 * Every wall contact reverses direction, so it paces between walls.
	 */
	@Override
	public void hitWall(Entity ent) {
		flip();
		
	}
	
	/**
	 * A hero at a smaller x pushes it right at 800 and up at 250; 0.2 s of waitTime keeps walking
	 * from overwriting that push.
	 */
	@Override
	public void attackedByHero(Hero hero,float damageMultiplier){
		super.attackedByHero(hero,damageMultiplier);
		
		if (health > 0){
			waitTime = 0.2f;
		chState(ATTACKED);
		if (hero.getX() < this.getX()) setVX(800);
		else setVX(-800);
		this.setVY(250);
		} else die();
	}
	
	@Override
	public void attackedBy(Attack attack){
		super.attackedBy(attack);
		if (health > 0){
			waitTime = 0.2f;
			chState(ATTACKED);
			if (attack.getX() < this.getX()) setVX(200);
			else setVX(-200);
		} else die();
	}
	
	/**
	 * Turns toward the bullet's side and is knocked the opposite way at 400; a killing bullet adds
	 * an upward 200 first.
	 */
	@Override
	public void attackedBy(Bullet bullet){
		super.attackedBy(bullet);
		
		
		if (health > 0){
			waitTime = 0.4f;
		chState(HIT_BY_BULLET);
		if (bullet.getX() < this.getX()) {
			isMoveRight = false;
			setScaleX(1);
			setVX(400);
		}
		else {
			isMoveRight = true;
			setScaleX(-1);
			setVX(-400);
		}
		} else {
			setVY(200);
			die();
		}
	}
	
	/**
	 * Changes only the facing flag, not the scale.
	 */
	@Override
	public void attackHero(Hero hero){
		
		if (hero.getX() > this.getX()) isMoveRight = true;
		else isMoveRight = false;
	}
	
	/**
	 * The countdown is armed even if a locked hit animation refuses ATTACK_HERO.
	 */
	public void attackHero(){
		chState(ATTACK_HERO);
		attackCountdown = attackDelay;
		
	}
	
	
	/**
	 * Checks only horizontal distance, inclusive of range at both signs, and stores the result in
	 * attackRange as a side effect.
	 */
	private boolean checkRangeAttack(){
		boolean inRange = false;
		float space = hero.getX() - this.getX();
		if (space <= range && space >= - range){
			attackRange  = 1;
			inRange = true;
		} else {
			attackRange  = 0;
			inRange = false;
		}
		return inRange;
	}
	
	
	
	/**
	 * The forced request overrides any lock so the death frame shows at once; gravity is restored
	 * so the body drops.
	 */
	@Override
	protected void die(){
		
		chState(DIE, true);
		
		this.noGravity = false;
		super.die();
	}
	
	protected void chState(int newstate) {
		chState(newstate,false);
	}

	/**
	 * One-shot states (ATTACKED, ATTACK_HERO, HIT_BY_BULLET) set the lock after starting their
	 * clip. A state not in the switch restores oldState.
	 */
	protected void chState(int newstate , boolean forced) {

		if (state == newstate) return;

		if (waitingOnComplete) {

			if (forced) waitingOnComplete = false;
			else return;// dun change state if waitingOnComplete
		}

		int oldState = state;

		state = newstate;

		switch (state) {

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
				waitingOnComplete  = true;
				
				break;
				
				case HIT_BY_BULLET:
					clip.playFrames(hitByBulletFrames,false);
					waitingOnComplete = true;
					
					break;
					
				case DIE:
					clip.singleFrame(dieFrame);
					break;
				
			default:
				state = oldState; // unknown state revert
				break;

		}

	}
	
	
}
