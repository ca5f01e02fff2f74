/*
 * A crocodile enemy with gravity turned off. Once the hero is within horizontal range, it plays a
 * one-shot attack clip, releases a sandstorm through the level after a delay, and then dies.
 * update drives all of this from timers: a random re-check turns it toward a nearby hero, a range
 * check picks walking or idling, and the attack timer starts the sandstorm countdown, which in
 * turn starts the death countdown. setHero and setLevel must be called before update, because
 * update reads both.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Crocodile2 extends Enemy {
	
    
    /**
     * Frame indices into the 250x250 cells of enemy12; doubled entries hold a pose for two clip
     * frames.
     */
    protected int[] attackHeroFrames = {7,7, 8, 8, 9,9, 10,10, 11,11,12,12,13,13,26,26,27,27,6,6,6,6} ;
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
	 * Starts at 0, so the first update runs checkIfSeeHero at once; after that it is re-armed to a
	 * random [0,1) seconds.
	 */
	private float seeHeroTime;
	
	/**
	 * True while a one-shot clip plays; it is cleared by the clip listener's onComplete or by a
	 * forced chState.
	 */
	protected boolean waitingOnComplete ;
    protected boolean isMoveRight ;
    private float waitTime ;
    
    private float attackRange ;
    /**
     * Reset to 0.25 on every walking tick, so an attack comes about 0.25 s after the hero enters
     * range.
     */
    private float nextAttackTime = 0.3f;

    private Hero hero;
    
    private float attackCountdown ;
        
	protected int[] walkFrames = {14,15,16,17,18,19,20} ;     
    protected int[] idleFrames = {0 ,1, 2, 3, 2,1, 0} ;
    protected int[] dieFrames = {26,26,27,27,6,6} ;
    
    protected Clip clip ;

	private float dieCountdown;
    
    public Crocodile2() {
    	super();
    	 // range (800) bounds checkRangeAttack, while checkIfSeeHero reads the separate rangeX and
    	 // rangeY.
    	 health = 40 ;
        sp = 1 ;
        
        damage = 8;
        damageHeal = 1.0f;
        damageSpeed = 250;
        damageRadius = 60;
        damageTime = 0.3f;
        attackDelay = 0.45f;
        range = 800 ;
        cashrangeX = 200 ;
        cashrangeY = 0 ;
        track = false;     
        attackImage = "eatk_sand" ;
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
			
			
			// Armed by attackHero(). With attackDelay 0.45 plus the 0.55 death delay, the
			// crocodile dies about 1.0 s after starting its attack.
			if (attackCountdown > 0){
				attackCountdown -= delta;
				if (attackCountdown <= 0){
					level.enemysSandstorm(getX() ,getY()  );
					dieCountdown = 0.55f;
				}
			}
			
			// dies shortly after releasing the sandstorm
			if (dieCountdown > 0) {
				dieCountdown -= delta;
				if (dieCountdown <= 0){
					die() ;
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
				
				// Runs every tick so that attackRange follows the hero for the walk/idle choice
				// below.
				checkRangeAttack() ;
				
				if (nextAttackTime < 0) {
					
					if (checkRangeAttack()) {
						chState(ATTACK_HERO) ;
						attackHero() ;
					}
					
					nextAttackTime = (float) (Math.random() * 3) ;
				}
			}
			
			// Walks only when the hero is out of range and no hit stun remains; the velocity is
			// set even if chState refuses WALK during a one-shot clip.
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
     * The base call applies damage first, so health is already reduced here. A survivor is stunned
     * 0.2 s and pushed away: a hero on its left gives VX +800.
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
     * Faces the bullet's side while being pushed 400 away from it. A bullet from the left sets
     * isMoveRight false and VX +400, so once walking resumes after the 0.4 s stun it heads toward
     * that side.
     */
    public void attackedBy(Bullet bullet) {
    	super.attackedBy(bullet);
		if (health > 0) {
			waitTime = 0.4f ;
			chState(HIT_BY_BULLET) ;
			
			if (bullet.getX() < getX()) { 
				isMoveRight = false ;
				setScaleX(1);
				setVX(400) ;
			} else {
				isMoveRight = true ;
				setScaleX(-1);
				setVX(-400) ;
			}
			
			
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
     * Turns toward the hero only when hero.getY() minus its bottom is under rangeY and the
     * horizontal gap is under rangeX; otherwise facing stays as it is.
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
     * Inclusive and horizontal only: with range 800, a hero 800 to the left counts and one 801
     * away does not.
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
    
    protected void die() {
    	// Forced so the death clip replaces any one-shot clip still playing.
    	chState(DIE, true) ;
    	super.die() ;
    }
    
    protected void chState(int newstate) { 
		chState(newstate, false);
	}

    
	/**
	 * Same-state calls return early so looping clips are not restarted each tick. One-shot states
	 * set waitingOnComplete, which blocks non-forced changes until onComplete.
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
		default:
			// Unknown codes restore the previous state without touching the clip.
			state = oldState;
		}

		
	}
    

    
    
}
