/*
 * Foxy is an enemy built with noGravity set that idles while the hero is within horizontal range,
 * fires a projectile at it on a random timer, and otherwise plays its walk loop. update runs three
 * timers in order: attackCountdown delays the shot after an attack starts, nextAttackTime spaces
 * attack attempts, and waitTime holds off walking after a hit. checkRangeAttack leaves its result
 * in attackRange, which update reads on the same frame to choose IDLE or WALK. chState owns the
 * clip, and the clip listener unlocks one-shot animations through the shared waitingOnComplete
 * flag.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Foxy extends Enemy {

	/**
	 * Direction passed to level.enemysAttack; attackHero(Hero) sets it, and the walk branch of
	 * update mirrors the sprite from it.
	 */
	protected boolean isMoveRight;

	/**
	 * Positive only between attackHero() and the shot, so each armed countdown fires exactly once.
	 */
	private float attackCountdown;
	/**
	 * Written by checkRangeAttack: 1 when the hero is in range, 0 otherwise.
	 */
	private float attackRange;
	private Hero hero;
	protected float speed = 100;
	
	
	/**
	 * Seconds after a hit before update may switch back to WALK; it does not block IDLE.
	 */
	private float waitTime;
	
	protected boolean waitingOnComplete;
	
	/**
	 * -1 matches no state, so the first chState call always plays a clip.
	 */
	protected int state = -1;
	
	protected static final int IDLE = 0;
	protected static final int WALK = 1;
	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	private static final int ATTACK_HERO = 4;
	private static final int HIT_BY_BULLET = 5;
	private static final int DIE = 6;
	
	protected int walkFrames[] = {0,1,2,3,2,1,0};
	protected int attackHeroFrames[] = {6,7,7,8,8,9,9,10,10};
	protected int attackedFrames [] = {4,4,4,4};
	protected int hitByBulletFrames [] = {4,4,4,4};
	protected int idleFrames [] = {0,1,2,3,2,1,0};
	
	protected int dieFrame = 5;

	private float nextAttackTime =0.3f;
	
	protected Clip clip;


	/**
	 * Fills the inherited tuning fields, which update passes unchanged to level.enemysAttack when
	 * a shot fires.
	 */
	public Foxy () {

		health = 15;
		sp = 1;
		
		damage = 7;
		damageHeal = 5;
		damageSpeed = 300;
		damageRadius = 10;
		damageTime = 10;
		damageSpin = 0;
		
		range = 700;
		
		attackDelay = 0.1f;
		
		cashrangeX = 100;
		cashrangeY = 0;
		
		track = false;
		
		attackImage = "eatk_foxy";
		attackExpImage = 5;
		
		
		noGravity = true;
		
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("enemy2"),250,250);

		setSize(40,140);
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


			// With attackDelay 0.1 and delta 0.016, the countdown reaches -0.012 on the seventh
			// frame and the shot fires; the block is then skipped until attackHero re-arms it.
			if (attackCountdown>0) {
				
				attackCountdown -= delta;

				if (attackCountdown <=0) {
					
					SuperPlatformer.media.playSound("eatk_foxy");
					
					level.enemysAttack(isMoveRight, getX(), getY(), attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin );
				}
			}
			
			
			
			// While the hero is out of range and waitTime is over, the WALK branch below resets
			// this to 0.4 every frame, so an attack follows within 0.4 s of the hero entering
			// range.
			if (nextAttackTime>=0) {
				nextAttackTime -= delta;
				
				checkRangeAttack();
				
				if (nextAttackTime<0) {
					
					// The shot is scheduled through attackCountdown even when chState refused the
					// switch because a one-shot clip was still playing. The second chState call
					// inside attackHero() then changes nothing.
					if (checkRangeAttack()) {
						chState(ATTACK_HERO);
						attackHero();
					}
					 
					// Math.random lies in [0,1), so the next attempt comes 1 to just under 4 s
					// later.
					nextAttackTime = (float) (1 + Math.random()*3);
				}
			}
			
			// Runs after the timer so it sees the range just measured.
			if (attackRange <= 0) {
				
				if (waitTime <=0) {
					
					chState(WALK);
					
					nextAttackTime = 0.4f;
					
					if (isMoveRight) {
						// A negative x scale faces right.
						setScaleX(-1);
					}
					else {
						setScaleX(1);
					}
				}
				
			}
			else {
				// Called every frame; chState ignores repeats and refuses the change while a
				// one-shot clip is locked.
				chState(IDLE);
			}
			
			
			if (waitTime>0) {
				waitTime -= delta;
			}
		}
			
		
		// Runs whether or not hasDied is set.
		super.update(delta);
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
			
			// Knockback away from the hero: a hero on the left gives +800, to the right.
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
			
			// A softer push of 200 away from the attack's x position.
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
			setVX(bullet.getX() < getX() ? 400 : -400);
		}
		else {
			// A killing bullet adds upward velocity before die().
			setVY(200);
			die();
		}
		
	}
	/**
	 * Only aims the shot; a hero at the same x counts as left.
	 */
	public void attackHero (Hero hero) {


		if (!(hero.getX() > this.getX())) {
			isMoveRight = false;
		}
		else {
			isMoveRight = true;
		}
	}
	
	public void attackHero () {
		chState(ATTACK_HERO);
		attackCountdown = attackDelay;
	}
	
	// true (and attackRange = 1) when the hero is within horizontal attack range
	private boolean checkRangeAttack () {
		
		// Needs setHero first. For a hero at 900 and Foxy at 300, space is 600, inside range 700.
		float space =hero.getX() - getX();
		

		if (space <= range && space >= -range ) {
			
			attackRange = 1;
			return true;
		}
		
		attackRange = 0;
		return false;
	}
	
	protected void die () {
		// Forced so death replaces any one-shot clip still playing.
		chState(DIE, true);
		noGravity = false;
		super.die();
	}
	
	
	protected void chState (int newstate) {
		chState(newstate,false);
	}
	
	protected void chState (int newstate, boolean forced) {

		// update calls this every frame with WALK or IDLE, and this check keeps the looping clip
		// from restarting. A one-shot clip (ATTACKED, ATTACK_HERO, HIT_BY_BULLET) blocks unforced
		// changes until onComplete clears waitingOnComplete.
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
				break;
				
			// Values outside the listed constants are undone, leaving state and clip unchanged.
			default:
				state = oldState;
				break;
			}
		}
	
	}

	
	
}
