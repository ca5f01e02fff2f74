/*
 * A bomb enemy that, while alive, always walks left at speed 500 and plays a walking sound roughly
 * every 0.3 s. update re-applies the left-facing walk every tick; during the waitTime stun that
 * follows a hit, horizontal velocity is zeroed instead. Hits go through the base class first and
 * then either stun or kill it, and a hit from a Foxy kills it at once. chState picks the clip,
 * with one-shot hit clips blocking non-forced changes until they finish.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

//BOMB
public class Duval extends Enemy {
	

    protected int[] walkFrames = {0,1,2,3} ;     
    protected int[] attackHeroFrames = {0,1,2,3} ;
    protected int[] attackedFrames = {4} ;
    protected int[] hitByBulletFrames = {4} ;      
    /**
     * Shown as a single still frame on death, so DIE never sets waitingOnComplete.
     */
    protected int dieFrame = 4 ;
    
    private static final int ATTACK_HERO = 4;
    private static final int ATTACKED = 3;
    private static final int HIT_BY_BULLET = 5;
    protected static final int IDLE = 0;
	protected static final int WALK = 1;
	private static final int JUMP = 2;
    private static final int DIE = 6;
    
    /**
     * Applied as -500 on every live tick, so it only ever walks left.
     */
    protected float speed = 500 ;
	protected int state = -1;

	protected boolean waitingOnComplete ;
    protected boolean isMoveRight ;
    private float waitTime ;
    
    
            
    protected int[] idleFrames = {0,1,2,3} ;
    
    protected Clip clip ;
    
    /**
     * walkSoundTime counts down from this; on reaching zero the sound plays and the timer
     * restarts, so at 60 updates a second it plays about every 18 updates.
     */
    private float walkSoundDelay = 0.3f;
    private float walkSoundTime;
    
    public Duval() {
    	super();
    	 health = 18 ;
        sp = 1 ;
        
        damage = 8;
        damageHeal = 1.0f;
        damageSpeed = 1;
        damageRadius = 75;
        damageTime = 0.25f;
        attackDelay = 0.25f;
        range = 300 ;
        cashrangeX = 400 ;
        cashrangeY = 0 ;
        track = false;     
        noGravity = true ;
        attackImage = "eatk_bomb" ;
        attackExpImage = 1;
        walkSoundTime = walkSoundDelay;
 
        
        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy6"),250,250) ;
        

		setSize(120, 65) ;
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
    
	 public void setLevel(Level level) {
		this.level = level ;
		
	}
	public void update(float delta) {
		
		if (!hasDied) {
				// Repeated each tick. chState returns early for WALK and refuses it while a hit
				// clip plays, but the velocity is set regardless.
				chState(WALK);
				setScaleX(1);
				setVX(-speed);
				
				if (walkSoundTime > 0){					
					walkSoundTime -= delta;
					if (walkSoundTime <= 0){
						SuperPlatformer.media.playSound("eatk_duval");
						walkSoundTime = walkSoundDelay;
					}
				}
		 }
		
		// Runs even after death, and comes after the walk step so the stun wins: velocity is
		// zeroed for 0.1 to 0.4 s after a hit.
		if (waitTime > 0) {
			waitTime -= delta;
			setVX(0);
		}
		
		super.update(delta) ;
    }
	
    /**
     * flip comes from the base class; whatever it changes, the next live update restores leftward
     * walking.
     */
    public void hitWall(Entity ent) {
    	flip() ;
    }
    
    /**
     * Damage is applied by the base call before health is read; a survivor gets a 0.2 s stun.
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
    
    /**
     * Any hit from a Foxy kills it, whatever its health. The forced chState(DIE) inside die() then
     * shows the death even where a one-shot clip refused the call here.
     */
    public void attackedBy(Foxy slidingEnemy) {
    	super.attackedBy(slidingEnemy);
    	chState(DIE);
    	die();
    	// Vertical velocity is set after die(), so it is the last value written before
    	// super.update.
    	setVY(200) ;
    }
    
    public void attackHero(Hero h) {
    	
		
    	if (h.getX() > getX()) {
    		isMoveRight = true;
    		
    		
    	} else {
    		isMoveRight = false;
    		
    	}
    	
    	
	}
    
    /**
     * Forced so death overrides a hit clip; gravity is turned back on so the body no longer
     * floats.
     */
    protected void die() {
    	chState(DIE, true) ;
    	noGravity = false;
    	super.die() ;
    } 
    
    protected void chState(int newstate) { 
		chState(newstate, false);
	}

    
	/**
	 * Same-state calls return early. Hit and attack states set waitingOnComplete, so only forced
	 * calls change state until the clip listener clears it.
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
			clip.singleFrame(0); 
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
			clip.singleFrame(dieFrame);
			break;
		// Unknown codes restore the old state and leave the clip untouched.
		default:
			state = oldState;
		}

		
	}
    

    
    
}
