/*
 * Runs a hovering boss: each update ticks an attack timer that rolls a random skill, starts the
 * matching non-looping animation and arms a short countdown, after which the matching projectile
 * volley is spawned through the level. Between attacks the boss walks right and, at random, climbs
 * or drops one of three fixed vertical lanes. Hits refresh and show the health bar and set
 * waitTime, which briefly keeps walking from overriding the reaction. chState gates animation
 * changes: non-looping animations block unforced changes until the clip reports completion, while
 * dying forces its frame.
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
 * Boss that floats between three fixed heights and fires one of three volleys. setHero and
 * setHealthBar must be called before update, because the range check and health bar use both
 * without a null check.
 */
public class Boss2 extends Enemy {

	protected static final int IDLE = 0;
	protected static final int WALK = 1;
	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	private static final int ATTACK_HERO = 4;
	private static final int HIT_BY_BULLET = 5;
	private static final int DIE = 6;
	private static final int ATTACK_HERO2 = 7;
	private static final int ATTACK_GROUND = 8;
	private static final int ATTACK_UNTI = 9;
	private Hero hero;

	protected float speed = 330;
	protected boolean isMoveRight;
	/**
	 * Starts at -1, which matches no state constant, so the first chState call always plays an
	 * animation instead of returning early.
	 */
	protected int state = -1;
	/**
	 * Set by every non-looping animation and cleared by the clip listener's onComplete; while
	 * true, unforced chState calls are ignored.
	 */
	protected boolean waitingOnComplete;

	protected int[] walkFrames;
	protected int[] attackHeroFrames;
	protected int[] attackHeroFrames2;

	protected int[] attackGroundFrames;

	protected int[] attackUntiFrames;

	protected int[] attackedFrames;

	protected int[] hitByBulletFrames;

	protected int[] idleFrames;
	protected int dieFrame ;

	/**
	 * Seconds until the pending volley spawns; while it is positive, move() is not called.
	 */
	private float attackCountdown;
	/**
	 * Seconds left of a hit reaction; while positive, update does not reset facing, speed or the
	 * WALK animation.
	 */
	private float waitTime;
	/**
	 * Lane index 1 to 3, matching heights 272, 432 and 592 in move(); starting at 2 assumes the
	 * boss begins at the middle height.
	 */
	private int moveLane = 2;
	private float moveTime;
	/**
	 * The first skill roll happens 0.3 s after updates begin, provided the hero is within range.
	 */
	private float nextAttackTime = 0.3f;
	/**
	 * Equal to the starting health, so getHealthRate begins at 1.0.
	 */
	private float fullHealth = 250f;
	/**
	 * Roll from 0 to 100 kept from the moment the animation is chosen until the volley fires, so
	 * both use the same value.
	 */
	private float randomSkill;
	private float moveDelay = 1f;

	protected Clip clip;
	private boolean bossMoveDown;
	private boolean bossMoveUp;
	private BossHealthBar bossHealthBar;

	public Boss2() {
		// Indices are clip frames played at 12 FPS; a repeated index holds that frame for an extra
		// tick, so the 13-entry attackHeroFrames2 lasts about 1.08 s.
		walkFrames = new int[] { 0, 1, 2, 3, 2, 1 };

		attackHeroFrames = new int[] { 7, 8, 9, 10, 11, 12, 13 };

		attackHeroFrames2 = new int[] { 14, 15, 16, 17, 17, 18, 18, 18, 18, 19, 19, 20, 20 };

		attackGroundFrames = new int[] { 14, 15, 16, 17, 18, 19, 20 };

		attackUntiFrames = new int[] { 21, 22, 22, 23, 23, 24, 24, 25, 25, 26, 26, 27, 27 };

		attackedFrames = new int[] { 4, 4 };

		hitByBulletFrames = new int[] { 4, 4 };

		idleFrames = new int[] { 0, 1, 2, 3, 2, 1 };
		dieFrame = 6;

		health = 250;
		sp = 1;
		damage = 8f;
		damageHeal = 1;
		damageSpeed = 250.0f;
		damageRadius = 20.0f;
		damageTime = 10.0f;
		def = 0;
		defRange = 1;
		// Gap between starting an attack animation and spawning its volley, copied into
		// attackCountdown by attackHero().
		attackDelay = 0.25f;
		moveDelay = 1f;
		range = 700;

		cashrangeX = 200f;
		cashrangeY = 0f;

		track = false;

		// Lets the boss hold a lane height; die() turns gravity back on so the body falls.
		noGravity = true;

		attackImage = "eatk_ice_fist";

		clip = new Clip(SuperPlatformer.atlas.findRegion("boss2"), 250 , 250 );
		setSize(80, 120);
		setClip(clip);
		clip.setFPS(12);
		clip.addListener(new Clip.ClipListener() {

			@Override
			public void onFrame(int num) {

			}

			@Override
			public void onComplete() {
				// Releases the chState lock once a non-looping animation ends, so the next WALK
				// request can take effect.
				waitingOnComplete = false;
			}
		});
	}

	public void setHero(Hero hero) {
		this.hero = hero;
	}

	public void setLevel(Level level) {
		this.level = level;

	}

	public void setHealthBar(BossHealthBar healthBar) {
		this.bossHealthBar = healthBar;
		// Sets the initial fill, 1.0 at full health, but keeps the bar hidden until the hero comes
		// within range or lands a hit.
		bossHealthBar.setValue(getHealthRate());
		bossHealthBar.setVisible(false);
	}

	private float getHealthRate() {
		// For example, 125 health gives 125 / 250 = 0.5; fullHealth is a float, so the division is
		// never integer division.
		return health / fullHealth;
	}

	public void update(float delta) {

		if (!hasDied) {

			if (attackCountdown > 0) {
				attackCountdown -= delta;
				if (attackCountdown <= 0) {
					// These thresholds must match the ones in the roll below. The same randomSkill
					// roll picks both the animation and the volley. Ranges: about 15% ice pair,
					// 35% multi, 50% basic.
					if (randomSkill <= 15) {
						SuperPlatformer.media.playSound("eatk_ice");
						// Ice pair: two shots at 1.5 times damage (12), speed 800 and radius 25,
						// the second offset 40 px back and 80 px lower.
						level.enemysAttack(isMoveRight, getX(), getY() + 30, "eatk_boss2_unti", damage * 1.5f, damageHeal, 800.0f, 25.0f,
								damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
						level.enemysAttack(isMoveRight, getX() - 40, getY() - 50, "eatk_boss2_unti", damage * 1.5f, damageHeal, 800.0f,
								25.0f, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
						SuperPlatformer.media.playSound("eatk_ice");
					} else if (randomSkill <= 50) {
						SuperPlatformer.media.playSound("hero_multi");
						// Multi: ten shots each dealing damage / 4 = 2, spaced 25 px apart behind
						// the boss with alternating small vertical offsets.
						level.enemysAttack(isMoveRight, getX(), getY(), "eatk_boss2_multi", damage / 4, damageHeal, 800.0f, 10.0f,
								damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
						level.enemysAttack(isMoveRight, getX() - 25, getY() - 10, "eatk_boss2_multi", damage / 4, damageHeal, 800.0f,
								10.0f, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
						level.enemysAttack(isMoveRight, getX() - 50, getY() + 10, "eatk_boss2_multi", damage / 4, damageHeal, 800.0f,
								10.0f, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
						level.enemysAttack(isMoveRight, getX() - 75, getY() - 20, "eatk_boss2_multi", damage / 4, damageHeal, 800.0f,
								10.0f, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
						level.enemysAttack(isMoveRight, getX() - 100, getY() + 7, "eatk_boss2_multi", damage / 4, damageHeal, 800.0f,
								10.0f, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
						level.enemysAttack(isMoveRight, getX() - 125, getY() - 10, "eatk_boss2_multi", damage / 4, damageHeal, 800.0f,
								10.0f, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
						level.enemysAttack(isMoveRight, getX() - 150, getY() + 7, "eatk_boss2_multi", damage / 4, damageHeal, 800.0f,
								10.0f, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
						level.enemysAttack(isMoveRight, getX() - 175, getY() - 10, "eatk_boss2_multi", damage / 4, damageHeal, 800.0f,
								10.0f, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
						level.enemysAttack(isMoveRight, getX() - 200, getY() + 10, "eatk_boss2_multi", damage / 4, damageHeal, 800.0f,
								10.0f, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
						level.enemysAttack(isMoveRight, getX() - 225, getY() - 10, "eatk_boss2_multi", damage / 4, damageHeal, 800.0f,
								10.0f, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
						SuperPlatformer.media.playSound("hero_multi");
					} else {
						SuperPlatformer.media.playSound("eatk_ice");
						// Basic: one shot at full damage 8 with the widest radius, 40.
						level.enemysAttack(isMoveRight, getX(), getY() + 25, "eatk_boss2_basic", damage, damageHeal, 800.0f, 40.0f,
								damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);

					}
					// Delays the next random lane roll by moveDelay seconds after every volley.
					moveTime = moveDelay;
				}
			}

			if (nextAttackTime > 0) {
				nextAttackTime -= delta;
				// The strict check means the roll fires only once the timer has passed below zero.
				if (nextAttackTime < 0) {
					randomSkill = (float) Math.random() * 100;
					if (randomSkill <= 15) {
						chState(ATTACK_UNTI);
					} else if (randomSkill <= 50) {
						chState(ATTACK_HERO2);
					} else {
						chState(ATTACK_HERO);
					}
					// Arms attackCountdown, so the volley spawns attackDelay (0.25 s) after the
					// animation starts.
					attackHero();
					// Next roll in 1 to 4 seconds.
					nextAttackTime = (float) (Math.random() * 3 + 1);
				}
				// While the attack timer runs, the boss faces and walks right, except during a
				// hit's waitTime, so the knockback is not overwritten. Within 550 px of the hero it
				// moves at four times speed (1320). If an attack animation is still playing, the
				// WALK request is ignored.
				if (waitTime <= 0) {
					setScaleX(1);
					setVX(speed);
					chState(WALK);
					if (checkMoveAttack()) {
						setVX(speed * 4);
					}
				}
			}

			// Out of range, the timer is reset to 0.25 s every frame, so it never reaches zero and
			// the first attack comes about 0.25 s after the hero enters range; the walk block
			// above still runs meanwhile.
			if (!checkRangeAttack()) {
				nextAttackTime = 0.25f;
			}

			if (waitTime > 0) {
				waitTime -= delta;
			}
			if (moveTime > 0) {
				moveTime -= delta;
			} else {

				randomMove();
			}
			// Lane travel is not updated while a volley is pending.
			if (attackCountdown <= 0) {
				move();
			}

		}

		// Runs even after death, so the base update keeps advancing the body while it falls.
		super.update(delta);
	}

	private void randomMove() {
		float percent = (float) Math.random() * 100;
		// Rolled every frame while moveTime is spent, so a lane change usually starts within a few
		// frames. choice is 1 or 2 with equal odds.
		if (percent <= 30) {
			// Rolling stops until moveTime runs out again, so at most one new lane request is made
			// per moveDelay.
			moveTime = moveDelay;
			int choice = (int) (Math.random() * 2 + 1);
			if (choice == 1) {
				bossMoveUp = true;
				bossMoveDown = false;
			} else {
				bossMoveDown = true;
				bossMoveUp = false;
			}
		}
	}

	private void move() {
		// Each request moves exactly one lane: vertical speed is set every call until the boss
		// reaches or passes the target height, then it is snapped to that height and the flag
		// clears.
		if (bossMoveUp) {
			if (moveLane == 2) {
				setVY(moveSpeed);
				if (getY() >= 592) {
					setVY(0);
					setY(592);
					moveLane = 3;
					bossMoveUp = false;
				}
			} else if (moveLane == 1) {
				setVY(moveSpeed);
				if (getY() >= 432) {
					setVY(0);
					setY(432);
					moveLane = 2;
					bossMoveUp = false;
				}
			} else {
				// Lane 3 is the top, so an upward request there is dropped; lane 1 is handled the
				// same way for downward requests.
				bossMoveUp = false;
			}
			// Clearing the other flag means an upward request wins if both were set.
			bossMoveDown = false;
		}
		if (bossMoveDown) {
			if (moveLane == 3) {
				setVY(-moveSpeed);
				if (getY() <= 432) {
					setVY(0);
					setY(432);
					moveLane = 2;
					bossMoveDown = false;
				}
			} else if (moveLane == 2) {
				setVY(-moveSpeed);
				if (getY() <= 272) {
					setVY(0);
					setY(272);
					moveLane = 1;
					bossMoveDown = false;
				}
			} else {
				bossMoveDown = false;

			}
			bossMoveUp = false;
		}
	}

	public void hitWall(Entity ent) {
		// Touching a wall pushes the boss right at walking speed.
		setVX(speed);
	}

	public void attackedByHero(Hero hero, float damageMultiplier) {
		super.attackedByHero(hero, damageMultiplier);
		showHealthBar();
		if (health > 0) {
			// The 0.2 s pause keeps the walk block from overriding the hit reaction; zeroing VY
			// stops lane travel only until move() sets it again.
			waitTime = 0.2f;
			chState(ATTACKED);
			setVY(0);
		} else {
			die();
		}
	}

	public void attackedBy(Attack attack) {
		super.attackedBy(attack);
		showHealthBar();
		if (health > 0) {
			waitTime = 0.1f;
			chState(ATTACKED);
			// Knockback pushes away from the attack: an attack on the left sends the boss right at
			// 200.
			if (attack.getX() < getX()) {
				setVX(200);
			} else {
				setVX(-200);
			}
		} else {
			die();
		}
	}

	public void attackedBy(Bullet bullet) {
		super.attackedBy(bullet);
		showHealthBar();
		if (health > 0) {
			// Bullet hits hold off walking longest, 0.4 s.
			waitTime = 0.4f;
			chState(HIT_BY_BULLET);
		} else {
			die();
		}
	}

	public void attackedBy(Foxy slidingEnemy) {
		super.attackedBy(slidingEnemy);
		// Dies on this hit whatever its health; the unforced DIE may be blocked by a playing
		// animation, but die() forces it.
		chState(DIE);
		die();
	}

	public void attackHero(Hero hero) {
		// Sets the facing that the volleys read; a hero exactly level in x counts as left.
		if (hero.getX() > getX()) {
			isMoveRight = true;
		} else {
			isMoveRight = false;
		}
	}

	public void attackHero() {
		attackCountdown = attackDelay;
	}

	private boolean checkRangeAttack() {
		float space = hero.getX() - getX();
		// Symmetric check: with the hero at x 900 and the boss at x 100, space is 800, beyond 700,
		// so it returns false.
		if (space <= range && space >= -range) {
			showHealthBar();
			return true;
		}
		return false;
	}

	private boolean checkMoveAttack() {
		float space = hero.getX() - getX();
		if (space <= 550 && space >= -550) {
			return true;
		}
		return false;
	}

	private void showHealthBar() {
		// Refreshes the fill on every call, so the bar reflects health after the base class has
		// applied a hit.
		bossHealthBar.setValue(getHealthRate());
		bossHealthBar.setVisible(true);
	}

	protected void die() {
		// Forced, so death overrides any animation that is still playing.
		chState(DIE, true);
		bossHealthBar.setVisible(false);
		noGravity = false;
		super.die();
	}

	protected void chState(int newstate) {
		chState(newstate, false);
	}

	protected void chState(int newstate, boolean forced) {

		// Returning on the same state stops looping animations from restarting when WALK is
		// requested every frame.
		if (state == newstate)
			return;

		if (waitingOnComplete) {
			if (!forced)
				return;
			waitingOnComplete = false;
		}

		int oldState = state;
		state = newstate;

		switch (newstate) {
		case IDLE:
			clip.playFrames(idleFrames, true);
			break;

		case WALK:
			clip.playFrames(walkFrames, true);
			break;

		case JUMP:
			clip.singleFrame(0);
			break;

		case ATTACKED:
			clip.playFrames(attackedFrames, false);
			waitingOnComplete = true;
			break;

		case ATTACK_HERO:
			clip.playFrames(attackHeroFrames, false);
			waitingOnComplete = true;
			
			break;
		case ATTACK_HERO2:
			clip.playFrames(attackHeroFrames2, false);
			waitingOnComplete = true;
			
			break;
		case ATTACK_GROUND:
			clip.playFrames(attackGroundFrames, false);
			waitingOnComplete = true;
			break;
			
		case ATTACK_UNTI:
			clip.playFrames(attackUntiFrames, false);
			waitingOnComplete = true;
			break;

		case HIT_BY_BULLET:
			clip.playFrames(hitByBulletFrames, false);
			waitingOnComplete = true;
			break;

		case DIE:
			clip.singleFrame(dieFrame);
			break;

		default:
			// An unknown state restores the previous one, so state always names an animation that
			// actually played.
			state = oldState;

		}

	}
}
