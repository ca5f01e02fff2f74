/*
 * Franky idles while the hero is within horizontal range and, when an attack attempt finds the
 * hero there, plays a long attack animation, fires a projectile 0.75 s later and dies one second
 * after that, dropping energy. update runs its timers in order: the shot delay, the death delay, a
 * random sight check that turns it toward the hero, the attack timer whose checkRangeAttack result
 * in attackRange picks IDLE or WALK, and the hit recovery time. chState owns the clip and locks
 * one-shot animations through waitingOnComplete until the clip listener clears it; death also sets
 * that lock. setHero and setLevel must be called before the first update.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Franky extends Enemy {

	protected boolean isMoveRight;

	private float attackCountdown;
	/**
	 * Stays 0 until a shot fires; then counts the one second left before die().
	 */
	private float dieCountdown;
	private float attackRange;
	private Hero hero;
	protected float speed = 100;
	
	
	private float waitTime;
	
	protected boolean waitingOnComplete;
	
	protected int state = -1;
	
	/**
	 * Starts at 0, so the first sight check runs on the first update.
	 */
	private float seeHeroTime;
	
	protected static final int IDLE = 0;
	protected static final int WALK = 1;
	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	private static final int ATTACK_HERO = 4;
	private static final int HIT_BY_BULLET = 5;
	private static final int DIE = 6;
		
	/**
	 * Holds four zeros, the same as idleFrames, so walk and idle play identical frame lists.
	 */
	protected int walkFrames[] = new int[4];
	/**
	 * 24 entries; the repeated 17, 19 and 20 hold those frames longer.
	 */
	protected int attackHeroFrames[] = {
			0,
			1,2,
			3,4,
			5,6,
			7,8,
			9,10,
			11,12,
			13,14,
			15,16,
			17,
			17,
			19,
			19,
			19,
			19,
			20,20,20
	};
	protected int attackedFrames [] = {18,18,19,19};
	protected int hitByBulletFrames [] = {18,18,19,19};
	protected int idleFrames [] = new int[4];
	
	protected int dieFrame = 20;

	private float nextAttackTime =0.3f;
	
	protected Clip clip;


	public Franky () {


		health = 20;
		sp = 1;
		
		damage = 5;
		damageHeal = 5;
		damageSpeed = 400;
		damageRadius = 10;
		damageTime = 10;
		damageSpin = 0;
		
		range = 900;
		
		attackDelay = 0.75f;
		
		cashrangeX = 100;
		cashrangeY = 0;
		
		track = false;
		
		attackImage = "eatk_franky";
		attackExpImage = 2;
		
		noGravity = true;
		
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("enemy13"),250,250);

		setSize(60,140);
		setClip(clip);
		
		clip.setFPS(12);
		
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
	
	public void setHero(Hero hero) {
		this.hero = hero;
	}

	
	public void setLevel (Level level) {
		this.level = level;
	}
	
	public void update (float delta){
		
		if (!hasDied) {

			if (attackCountdown>0) {
				
				attackCountdown -= delta;

				if (attackCountdown <=0) {
					
					SuperPlatformer.media.playSound("eatk_franky");
					
					// Offset 40 left and 10 up from the enemy's position whichever way it faces.
					level.enemysAttack(isMoveRight, getX()-40, getY()+10, attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin );
					
					// dies shortly after firing its attack
					dieCountdown = 1;
				}
			}
			
			// dieCountdown stays 0 until a shot is fired, so this countdown is idle till then. When
			// it runs out, die() drops energy.
			if (dieCountdown>0) {
				
				dieCountdown -= delta;
				
				if (dieCountdown <=0) {
					die();
				}
			}
			
			
			// Each reset draws a value in [0, 1), so sight checks come at random gaps under one
			// second.
			if (seeHeroTime>=0) {
				
				seeHeroTime -= delta;
				if (seeHeroTime <0) {
					checkIfSeeHero();
					seeHeroTime = (float) (Math.random()*1);
				}
			}
			
			
			if (nextAttackTime>=0) {
				nextAttackTime -= delta;
				
				checkRangeAttack();
				
				if (nextAttackTime<0) {
					
					if (checkRangeAttack()) {
						chState(ATTACK_HERO);
						attackHero();
					}
					 
					// A gap of 10 to just under 13 s, but the out-of-range branch below cuts it to
					// 0.4 whenever walking is chosen.
					nextAttackTime = (float) (10 + Math.random()*3);
				}
			}
			
			// Unlike the knockback handlers, this WALK branch sets no velocity and no facing.
			if (attackRange <= 0) {
				
				if (waitTime <=0) {
					
					chState(WALK);
					
					nextAttackTime = 0.4f;
				}
				
			}
			else {
				chState(IDLE);
			}
			
			
			if (waitTime>0) {
				waitTime -= delta;
			}
		}
			
		
		super.update(delta);
	}
	
	
	/**
	 * Toggles the shot direction and mirrors the sprite to match, with x scale -1 facing right;
	 * hitWall reverses it this way.
	 */
	public void flip () {
		
		
		if (isMoveRight) {
			isMoveRight = false;
			setScaleX(1);
		}
		else {

			isMoveRight = true;
			setScaleX(-1);
		}
   	}
	public void hitWall(Entity ent) {
		flip();
	}
	
	@Override
	public void attackedByHero(Hero hero, float damageMultiplier) {
		super.attackedByHero(hero, damageMultiplier);
		
		if (health > 0) {
			waitTime = 0.2f;
			
			chState(ATTACKED,false);
			
			// Knockback away from the hero: a hero on the left gives +800.
			if (hero.getX() < getX()) {
				setVX(800);
			}
			else {
				setVX(-800);
			}
			
			setVY(250);
		}
		else {
			die();
		}
		
	}
	
	
	@Override
	public void attackedBy(Attack attack) {
		super.attackedBy(attack);
		
		if (health > 0) {
			waitTime = 0.2f;
			
			chState(ATTACKED,false);
			
			if (attack.getX() < getX()) {
				setVX(200);
			}
			else {
				setVX(-200);
			}
			

		}
		else {
			die();
		}
		
	}
	
	@Override
	public void attackedBy(Bullet bullet) {
		super.attackedBy(bullet);
		
		if (health > 0) {
			waitTime = 0.4f;
			chState(HIT_BY_BULLET, false);
			// Turns toward the bullet's side and is pushed the other way: a bullet on the left
			// sets isMoveRight false and velocity +400.
			if (bullet.getX() < getX()) {
				isMoveRight = false;
				setScaleX(1);
				setVX(400);
			}
			else {
				isMoveRight = true;
				setScaleX(-1);
				setVX(-400);
			}
			
		}
		else {
			setVY(200);
			die();
		}
		
	}
	/**
	 * Only aims the shot; a hero at the same x counts as left.
	 */
	public void attackHero (Hero hero) {


		if (hero.getX() > this.getX()) {
			isMoveRight = true;
		}
		else {
			isMoveRight = false;
		}
	}
	
	public void attackHero () {
		chState(ATTACK_HERO);
		attackCountdown = attackDelay;
	}
	
	// turns to face the hero when within the sight range
	private void checkIfSeeHero () {

		
		// rangeX and rangeY are inherited. The vertical test compares hero y with the enemy's
		// bottom and has no lower bound; with distX 150 and rangeX 200 it turns right, and a hero
		// at the same x changes nothing.
		if (hero.getY() - getBottom()< rangeY) {
			float distX =hero.getX() - getX();
			if (hero.getX() > getX() && distX <rangeX && distX > 0) {
				isMoveRight = true;
				setScaleX(-1);
				
			}
			
			else if (hero.getX() < getX() && distX >-rangeX && distX < 0) {
				isMoveRight = false;
				setScaleX(1);
			}
		}
	}
	
	// true (and attackRange = 1) when the hero is within horizontal attack range
	private boolean checkRangeAttack () {
		
		// Horizontal only: a hero at 1000 and Franky at 200 give 800, inside range 900.
		float space =hero.getX() - getX();
		

		if (space <= range && space >= -range ) {
			
			attackRange = 1;
			return true;
		}
		
		attackRange = 0;
		return false;
	}
	
	protected void die () {
		// Drops energy at the current position, with 20 as the amount argument, before the death
		// frame is set.
		level.dropEnergy(getX(), getY(),	20);
		// Forced so death replaces any one-shot clip still playing.
		chState(DIE, true);
		noGravity = false;
		super.die();
	}
	
	protected void chState (int newstate) {
		chState(newstate,false);
	}
	
	protected void chState (int newstate, boolean forced) {

		// Repeated WALK or IDLE requests leave the playing clip alone; unforced changes wait until
		// onComplete clears the lock.
		if (state!=newstate) {
			
			if (waitingOnComplete) {
				if (forced) {
					waitingOnComplete  = false;
				}
				else {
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
				clip.playFrames(walkFrames,true);
				break;
				
			case JUMP:
				clip.singleFrame(18);
				break;
				
				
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
				// The death timer fires inside update; the lock keeps its walk or idle request off.
				waitingOnComplete = true;
				break;
				
			// Values outside the listed constants are undone, leaving state and clip unchanged.
			default:
				state = oldState;
				break;
			}
		}
	
	}

	
	
}
