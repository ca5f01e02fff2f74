/*
 * Drives a gravity-free enemy that paces between walls, turns toward a nearby hero and fires a
 * projectile into the level when the hero is within horizontal range. Each update tick counts down
 * several timers: one spawns the pending shot, one re-aims at the hero, one schedules range checks
 * and attacks, and one pauses walking after a hit. Animations change only through chState, where
 * the attack and hit animations hold a lock that the clip's onComplete callback releases. setHero
 * and setLevel must be called before the first update, because update and its checks read both.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Kuma4 extends Enemy{

	/**
	 * State codes for chState; any value not listed in its switch is rejected and the previous
	 * state kept.
	 */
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
	 * Starts at -1 so the first request for any listed state is not skipped as a repeat.
	 */
	protected int state = -1;

	/**
	 * waitingOnComplete is true while a one-shot animation plays; only the clip listener or a
	 * forced chState clears it.
	 */
	protected boolean isMoveRight,waitingOnComplete;
	
	protected int[] walkFrames = new int[]{0,1,2,3,4,5,6};
	protected int[] attackHeroFrames = new int[]{14,15,16,17,18,19,20};
	
	protected int[] attackedFrames = new int[]{11,11,11,12,12};
	
	protected int[] hitByBulletFrames = new int[]{11,11,12,12};
	protected int[] idleFrames = new int[]{7,8,9,10,9,8,7};
	
	protected int dieFrame = 13;
	
	/**
	 * The first range check and attack come 0.3 s into play. attackRange is used as a flag:
	 * checkRangeAttack writes 1 for in range and 0 for out, and update walks only on 0.
	 */
	private float nextAttackTime = 0.3f;
	private float waitTime,attackCountdown,seeHeroTime,attackRange;
	private Hero hero;
	
	
	public Kuma4(){
		health = 20;
		sp = 1;
		damage = 8;
		damageHeal = 5;
		damageSpeed =2000;
		damageRadius = 50;
		damageTime = 10;
		damageGravity = false;
		range = 700;
		cashrangeX = 100;
		cashrangeY = 0;
		track = false;
		attackImage = "eatk_lasor2";
		attackExpImage = 2;
		
		noGravity = true;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("enemy1"),250,250);
		
		setSize(60,155);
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
			
			// attackHero() arms attackCountdown. The shot spawns once, on the tick it crosses
			// zero, part-way into the attack animation. An attackDelay of zero or less arms
			// nothing, so no shot fires.
			if (attackCountdown > 0){
				attackCountdown -= delta;
				if (attackCountdown <= 0){
					SuperPlatformer.media.playSound("eatk_kuma");
					level.enemysAttack(isMoveRight, this.getX(), this.getY(), attackImage, damage,damageHeal,damageSpeed,damageRadius,damageTime,damageGravity,track,cashrangeX,cashrangeY,attackExpImage,damageSpin);
				}
			}

			
		// seeHeroTime starts at 0, so the first tick already goes negative and re-aims; after that
		// it re-aims at a random interval under one second.
		if (seeHeroTime >= 0){
			seeHeroTime-=delta;
			if (seeHeroTime < 0){
				checkIfSeeHero();
				seeHeroTime = (float)(Math.random()*1);
			}
		}
		
		
		
		// This block runs every tick, since the timer is always reset to a non-negative value, so
		// attackRange is refreshed each frame. While the hero is out of range the walking branch
		// keeps resetting the timer to 0.4. Once the hero enters range it counts down from there,
		// so the first attack comes about 0.4 s later and later ones every 1 to 4 s.
		if (nextAttackTime >= 0){
			nextAttackTime -= delta;
			checkRangeAttack();
			if (nextAttackTime < 0){
				if (checkRangeAttack()){
					chState(ATTACK_HERO);
					attackHero();
				}
				
				nextAttackTime = (float)(Math.random()*3+1);
				
			}
		}
		
		// The IDLE request is refused while an attack or hit animation holds the lock, so that
		// animation plays out first.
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
		
		
		
		// Called on every tick, dead or not; only the behaviour above stops once hasDied is set.
		super.update(delta);
		
	}
	

	/**
	 * The sprite scale is paired with direction: -1 with moving right, 1 with moving left.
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

	@Override
	public void hitWall(Entity ent) {
		flip();
		
	}
	
	/**
	 * Pushes away from the hero: a hero at a smaller x gives +800, pushing right, plus an upward
	 * 250. If an attack animation still holds the lock, ATTACKED is refused, but the push and the
	 * 0.2 s walking pause still apply.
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
	 * Faces the side the bullet came from and is pushed the other way. For example, a bullet at a
	 * smaller x sets isMoveRight false and VX +400. A killing bullet adds an upward 200 before
	 * die().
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
	 * Sets only the facing flag; the scale catches up on the next walking tick or flip.
	 */
	@Override
	public void attackHero(Hero hero){
		
		if (hero.getX() > this.getX()) isMoveRight = true;
		else isMoveRight = false;
	}
	
	public void attackHero(){
		chState(ATTACK_HERO);
		attackCountdown = attackDelay;
		
	}
	

	/**
	 * A hero exactly level in x, or farther than rangeX, changes nothing. A hero whose y is under
	 * this enemy's bottom gives a negative difference, which passes whenever rangeY is positive.
	 */
	private void checkIfSeeHero(){
		
		if (hero.getY()-this.getBottom() < rangeY){
			float distX = hero.getX() - this.getX();
			if (hero.getX() > this.getX() && distX < rangeX && distX > 0){	
				isMoveRight = true;
				setScaleX(-1);
			} else if (hero.getX() < this.getX() && distX > -rangeX && distX < 0){
				isMoveRight = false;
				setScaleX(1);
			}
		}
		
		
	}
	
	/**
	 * Horizontal distance only, inclusive: with range 700, a hero 700 to the left counts and one
	 * 701 away does not.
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
	 * Forcing the state lets the death frame replace any locked animation, and turning gravity
	 * back on lets the body fall.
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
	 * Ignoring repeats keeps looping animations from restarting every tick. A forced request drops
	 * the lock first.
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
