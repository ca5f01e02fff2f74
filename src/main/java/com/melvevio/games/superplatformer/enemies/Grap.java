/*
 * Grap walks at speed while the hero is out of horizontal range and idles when in range, firing a
 * projectile 0.25 s after each attack animation starts, with attempts 5 to 8 s apart while the
 * hero stays in range. update runs the shot countdown, then the attack timer whose
 * checkRangeAttack result in attackRange picks IDLE or WALK, then the hit recovery timer waitTime.
 * Hits knock it back and play one-shot clips that chState locks through waitingOnComplete until
 * the clip listener clears it. hitWall reverses direction through flip, and setHero and setLevel
 * must be called before the first update.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Grap extends Enemy {

	/**
	 * Walking and shot direction; true moves right with x scale -1.
	 */
	protected boolean isMoveRight;

	private float attackCountdown;
	private float attackRange;
	private Hero hero;
	protected float speed = 100;
	
	
	/**
	 * Set by hits, 0.2 or 0.4 s, to hold off the WALK branch while knockback plays.
	 */
	private float waitTime;
	
	protected boolean waitingOnComplete;
	
	protected int state = -1;
	
	protected static final int IDLE = 0;
	protected static final int WALK = 1;
	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	private static final int ATTACK_HERO = 4;
	private static final int HIT_BY_BULLET = 5;
	private static final int DIE = 6;
	
	protected int walkFrames[] = {0,1,2,2,1,0};
	protected int attackHeroFrames[] = {5,5,6,6,7,7,8,8,9,9,4,4};
	protected int attackedFrames [] = {3,3,3,3};
	protected int hitByBulletFrames [] = {3,3,3,3};
	protected int idleFrames [] = {0,1,2,2,1,0};
	
	protected int dieFrame = 3;

	/**
	 * The first attack check comes 0.3 s after spawning.
	 */
	private float nextAttackTime =0.3f;
	
	protected Clip clip;


	public Grap () {

		health = 30;
		sp = 1;
		
		damage = 8;
		damageHeal = 5;
		damageSpeed = 700;
		damageRadius = 25;
		damageTime = 10;
		damageSpin = 0;
		
		range = 800;
		
		attackDelay = 0.25f;
		
		cashrangeX = 200;
		cashrangeY = 0;
		
		track = false;
		
		attackImage = "eatk_grap";
		attackExpImage = 2;
		
		
		noGravity = true;
		
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("enemy11"),275,275);

		setSize(50,150);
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


			// With attackDelay 0.25 and delta 0.1 the countdown goes 0.15, 0.05, -0.05 and fires
			// on the third frame, once.
			if (attackCountdown>0) {
				
				attackCountdown -= delta;

				if (attackCountdown <=0) {
					
					SuperPlatformer.media.playSound("eatk_grap");
					
					level.enemysAttack(isMoveRight, getX(), getY(), attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin );
				}
			}
	
			if (nextAttackTime>=0) {
				nextAttackTime -= delta;
				
				// Refreshes attackRange every frame for the IDLE or WALK choice below.
				checkRangeAttack();
				
				if (nextAttackTime<0) {
					
					// The shot is scheduled via attackCountdown even when chState kept a one-shot
					// clip playing.
					if (checkRangeAttack()) {
						chState(ATTACK_HERO);
						attackHero();
					}
					 
					// Math.random lies in [0,1), giving 5 to just under 8 s.
					nextAttackTime = (float) (5 + Math.random()*3);
				}
			}
			
			// Out of range, every frame re-sets velocity to plus or minus speed (100) and resets
			// the attack timer to 0.4, so an attack comes soon after the hero enters range.
			if (attackRange <= 0) {
				
				if (waitTime <=0) {
					
					chState(WALK);
					
					nextAttackTime = 0.4f;
					
					if (isMoveRight) {
						setScaleX(-1);
						setVX(speed);
					}
					else {
						setScaleX(1);
						setVX(-speed);

					}
				}
				
			}
			else {
				// IDLE sets no velocity here, so any knockback velocity is left as it is.
				chState(IDLE);
			}
			
			
			if (waitTime>0) {
				waitTime -= delta;
			}
		}
			
		
		super.update(delta);
	}
	
	/**
	 * Toggles direction and mirrors the sprite; the next walking frame of update picks up the new
	 * velocity sign.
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
			// Turns toward the bullet's side and is pushed the other way, so after waitTime it
			// walks toward where the bullet came from.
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
	public void attackHero (Hero hero) {


		// Only aims; a hero at the same x counts as left.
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
	
	// true (and attackRange = 1) when the hero is within horizontal attack range
	private boolean checkRangeAttack () {
		
		// Horizontal only: a hero at 900 and Grap at 200 give 700, inside range 800.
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

		// Repeated WALK/IDLE calls from update leave the playing clip alone. One-shot clips block
		// unforced changes until onComplete clears waitingOnComplete.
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
