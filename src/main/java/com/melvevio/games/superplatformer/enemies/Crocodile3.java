/*
 * A crocodile enemy with gravity turned off that keeps attacking while the hero is within
 * horizontal range. Each attack plays a one-shot clip, then after attackDelay plays a sound and
 * spawns an attack through level.enemysAttack using the tuning fields set in the constructor.
 * update runs, in order, the launch countdown, a random re-check that turns it toward the hero,
 * the attack timer, and the walk-or-idle choice, before super.update. Hits knock it back and pause
 * walking through waitTime. setHero and setLevel must be called before update.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Crocodile3 extends Enemy {
	
    
    /**
     * Played once per attack; while it runs, waitingOnComplete blocks the switch back to idle or
     * walk.
     */
    protected int[] attackHeroFrames = {28,28, 29, 29, 30,30, 31,31, 32,32,33,33,34,34} ;
    protected int[] attackedFrames = {4,4,5,5} ;
    protected int[] hitByBulletFrames = {4,4,5,5} ;  
    
    private static final int ATTACK_HERO = 4;
    private static final int ATTACKED = 3;
    private static final int HIT_BY_BULLET = 5;
    protected static final int IDLE = 0;
	protected static final int WALK = 1;
	private static final int JUMP = 2;
    private static final int DIE = 6;
    
    protected float speed = 100 ;
	protected int state = -1;
	
	/**
	 * Starts at 0, so the first update checks facing at once; afterwards it is re-armed to a
	 * random [0,1) seconds.
	 */
	private float seeHeroTime;
	
	protected boolean waitingOnComplete ;
    protected boolean isMoveRight ;
    private float waitTime ;
    
    private float attackRange ;
    /**
     * Reset to 0.25 on each walking tick, so the first attack follows about 0.25 s after the hero
     * enters range.
     */
    private float nextAttackTime = 0.3f;

    private Hero hero;
    
    private float attackCountdown ;
        
	protected int[] walkFrames = {14,15,16,17,18,19,20} ;     
    protected int[] idleFrames = {0 ,1, 2, 3, 2,1, 0} ;
    protected int[] dieFrames = {26,26,27,27,6,6} ;
    
    protected Clip clip ;
    
    public Crocodile3() {
    	super();
    	 health = 24 ;
        sp = 1 ;
        
        // These values are handed to level.enemysAttack on each launch; range (600) is what
        // checkRangeAttack compares against.
        damage = 12;
        damageHeal = 1.0f;
        damageSpeed = 500;
        damageRadius = 70;
        damageTime = 10.0f;
        attackDelay = 0.35f;
        range = 600 ;
        cashrangeX = 200 ;
        cashrangeY = 0 ;
        track = false;     
        attackImage = "eatk_sand2" ;

        noGravity = true ;
 
        
        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy12"),250,250) ;
        

		setSize(50, 145) ;
		setClip(clip) ;
		clip.setFPS(12);
		
		clip.addListener(new Clip.ClipListener() {
			
			@Override
			public void onFrame(int num) {
				 
			}
			
			@Override
			public void onComplete() {
				waitingOnComplete = false ;
				
			}
		});
		
		
    }
    
    public void setHero(Hero hero) {
		this.hero = hero ;
		
	}
	 public void setLevel(Level level) {
		this.level = level ;
		
	}
	public void update(float delta) {
		
		if (!hasDied) {
			
			
			
			
			// Armed by attackHero(). With attackDelay 0.35 the launch happens about 0.35 s after
			// the attack clip starts, and isMoveRight is passed to the level call.
			if (attackCountdown > 0){
				attackCountdown -= delta;
				if (attackCountdown <= 0){
					SuperPlatformer.media.playSound("eatk_sandwave");
					level.enemysAttack(isMoveRight,getX() ,getY(),attackImage,damage,damageHeal,damageSpeed,damageRadius,damageTime,damageGravity,track,cashrangeX,cashrangeY,attackExpImage,damageSpin);	
				}
			}
			
			if(seeHeroTime >= 0) {
				seeHeroTime -= delta;
				if (seeHeroTime < 0) {
					checkIfSeeHero() ;
					seeHeroTime = (float) (Math.random() * 1);
					
				}
			}
			
			if (nextAttackTime >= 0) {
				nextAttackTime -= delta;
				
				// Called every tick so that attackRange stays current for the walk/idle choice
				// below.
				checkRangeAttack() ;
				
				if (nextAttackTime < 0) {
					
					if (checkRangeAttack()) {
						chState(ATTACK_HERO) ;
						attackHero() ;
					}
					
					// Random gap of [2,5) seconds between attacks while the hero stays in range.
					nextAttackTime = (float) (Math.random() * 3 + 2) ;
				}
			}
			
			// Out of range with no stun left, it walks at speed 100 toward isMoveRight, with
			// scaleX -1 meaning right. In range it idles without touching velocity.
			if (attackRange <= 0) {
				
				if (waitTime <= 0) {
					
					chState(WALK);
					nextAttackTime = 0.25f ;
	
					if (isMoveRight) {
						setScaleX(-1);
						setVX(speed);
						
					} else {
						setScaleX(1);
						setVX(-speed);
						
					}
				}
				
			} else {
				chState(IDLE) ;
			}
			
			if (waitTime > 0) {
				waitTime -= delta;
				
			}
		
			
			
		}
		
		super.update(delta) ;
    }
	
	public void flip() {
		
		if (isMoveRight) {
			isMoveRight = false;
			setScaleX(1);
		} else {
			isMoveRight = true;
			setScaleX(-1);
		}
		
	}
	
    public void hitWall(Entity ent) {
    	flip() ;
    }
    
    /**
     * The base call applies damage before health is read. A survivor is stunned 0.2 s and pushed
     * 800 away from the hero, with VY 250.
     */
    public void attackedByHero(Hero hero, float damageMultiplier) {
    	super.attackedByHero(hero, damageMultiplier);
    	if (health > 0) {
			waitTime = 0.2f ;
			chState(ATTACKED) ;
			
			if (hero.getX() < getX()) {
				setVX(800) ;
			} else {
				setVX(-800) ;
			}
			setVY(250) ;
		 
		} else {
			die() ;
		}
	}
    
    public void attackedBy(Attack attack) {
    	super.attackedBy(attack);
    	if (health > 0) {
			waitTime = 0.1f ;
			chState(ATTACKED) ;
			
			if (attack.getX() < getX()) {
				setVX(200) ;
			} else {
				setVX(-200) ;
			}
			
		} else {
			die() ;
		}
    }
    
    /**
     * Facing is not changed here, so after the 0.4 s stun it walks on in its old direction.
     */
    public void attackedBy(Bullet bullet) {
    	super.attackedBy(bullet);
		if (health > 0) {
			waitTime = 0.4f ;
			chState(HIT_BY_BULLET) ;
			// The push is 400 away from the side the bullet came from.
			setVX(bullet.getX() < getX() ? 400 : -400) ;
		} else {
			setVY(200) ;
			die() ;
		}
	}
    
    public void attackHero(Hero h) {
    	
		
    	if (h.getX() > getX()) {
    		isMoveRight = true;
    		
    		
    	} else {
    		isMoveRight = false;
    		
    	}
    	
    	
	}
    
    public void attackHero() {
    	attackCountdown = attackDelay;
    }
    
    
    /**
     * Turns toward the hero only if hero.getY() minus its bottom is below rangeY and the gap is
     * within rangeX; a hero at exactly the same X changes nothing.
     */
    private void checkIfSeeHero() {
		if (hero.getY() - getBottom() < rangeY) {
			
			float distX = hero.getX() - getX() ;
			
			if (hero.getX() > getX() && distX < rangeX && distX > 0) {
				isMoveRight = true ;
				setScaleX(-1) ;
				
			} else if (hero.getX() < getX() && distX > -rangeX && distX < 0){
				isMoveRight = false ;
				setScaleX(1);
			}
			
		}
		
	}
    
    /**
     * Horizontal, inclusive test: with range 600, a hero 600 away on either side is in range, and
     * one 601 away is not.
     */
    private boolean checkRangeAttack() {
    	
    	float space  = hero.getX() - getX();
    	
    	if (space <= range && space >= - range) {
    		attackRange = 1 ;
    		return true ;
    		
    	} else {
    		attackRange = 0 ;
    		return false ;
    	}
    }
    
    /**
     * Forced DIE overrides any one-shot clip still playing, then gravity is re-enabled.
     */
    protected void die() {
    	chState(DIE, true) ;
    	noGravity = false ;
    	super.die() ;
    }
    
    protected void chState(int newstate) { 
		chState(newstate, false);
	}

    
	/**
	 * Same-state calls return early. One-shot states set waitingOnComplete, and until onComplete
	 * clears it only a forced call can change state.
	 */
	protected void chState(int newstate, boolean forced) {

		if (state == newstate) {
			return;
		}

		if (waitingOnComplete == true){
			if (forced == false){
				return;
			}				
			waitingOnComplete = false ;
		}
		

	    int oldState = state;			
		state = newstate;
		
		switch (state) {
		case IDLE:
			clip.playFrames(idleFrames, true);
			break ;
		case WALK:
			clip.playFrames(walkFrames, true);
			break;
		case JUMP: 
			clip.singleFrame(21); 
			break;
		case ATTACKED:
			clip.playFrames(attackedFrames, false);
			waitingOnComplete = true ;
			break;
		case ATTACK_HERO:
			clip.playFrames(attackHeroFrames, false);
			waitingOnComplete = true ;
			break;
		case HIT_BY_BULLET:
			clip.playFrames(hitByBulletFrames, false);
			waitingOnComplete = true ;
			break;
		case DIE:
			clip.playFrames(dieFrames, false);
			waitingOnComplete = true ;
			break;
		// Unknown codes put the old state back and leave the clip alone.
		default:
			state = oldState;
		}

		
	}
    

    
    
}
