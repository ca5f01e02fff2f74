/*
 * Owns every body in the play area and runs one frame of the game in update. The hero moves, is
 * pushed out of walls and landed. Then each enemy moves. Then attacks, bullets and pickups move
 * and hit, enemy contact hurts the hero, sliding Foxy enemies hit others, and dead enemies that
 * have fallen below the screen are dropped. New enemies wait in a side list while the enemy loop
 * runs and join after it. enemysAttack, enemysSandstorm, the drop methods and heroStrikes are the
 * public ways to add bodies or hits from outside. draw paints the ground, the walls and then the
 * bodies, with the hero last and on top.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.enemies.Boss1;
import com.melvevio.games.superplatformer.enemies.Boss2;
import com.melvevio.games.superplatformer.enemies.Boss3;
import com.melvevio.games.superplatformer.enemies.Crocodile;
import com.melvevio.games.superplatformer.enemies.Crocodile2;
import com.melvevio.games.superplatformer.enemies.Crocodile3;
import com.melvevio.games.superplatformer.enemies.Duval;
import com.melvevio.games.superplatformer.enemies.Enemy;
import com.melvevio.games.superplatformer.enemies.Foxy;
import com.melvevio.games.superplatformer.enemies.Franky;
import com.melvevio.games.superplatformer.enemies.Grap;
import com.melvevio.games.superplatformer.enemies.Hatchan;
import com.melvevio.games.superplatformer.enemies.Kizaru;
import com.melvevio.games.superplatformer.enemies.Kizaru2;
import com.melvevio.games.superplatformer.enemies.Kuma4;
import com.melvevio.games.superplatformer.enemies.Kungfu;
import com.melvevio.games.superplatformer.enemies.Pandaman;
import com.melvevio.games.superplatformer.enemies.Perona;
import com.melvevio.games.superplatformer.enemies.RobLucci;
import com.melvevio.games.superplatformer.enemies.RobLucci2;
import com.melvevio.games.superplatformer.enemies.Sandstorm;
import com.melvevio.games.superplatformer.enemies.Sentomaru;
import com.melvevio.games.superplatformer.enemies.Shiki;
import com.melvevio.games.superplatformer.enemies.Spandam;
import com.melvevio.games.superplatformer.enemies.Wall;
import com.melvevio.games.superplatformer.enemies.Yasop;

/**
 * The one level: the ground, a solid wall at each end, the hero at the left and one of each enemy
 * along the ground, bosses last on lane 2. Each frame it moves everything and settles who hits whom.
 */
public class Level {
    /** The ground's top: a standing body's centre sits near lane 1 (y 272). */
    public static final float GROUND = 200;
    public static final float LANE2 = 432;
    /**
     * Full length of the level. The right wall ends here and the camera clamps to it.
     */
    public static final float WIDTH = 11400;
    public static final float WALL_WIDTH = 100;
    /**
     * Gap in x between consecutive enemies.
     */
    public static final float SPACING = 400;
    /** How far in front of the hero, and above its head, a strike reaches. */
    public static final float REACH = 90;
    /** Faster than this, a knocked Foxy slides into the enemies it meets. */
    public static final float SLIDE_SPEED = 150;

    public final Hero hero;
    public final Array<Enemy> enemies = new Array<Enemy>();
    public final Array<Attack> attacks = new Array<Attack>();
    public final Array<Bullet> bullets = new Array<Bullet>();
    public final Array<Pickup> pickups = new Array<Pickup>();
    /**
     * Two tall bodies at the ends. Only keepOutOfWalls looks at them, and they are not enemies.
     */
    public final Array<Entity> walls = new Array<Entity>();
    /**
     * One bar per boss, in boss order. The HUD stacks them in this order.
     */
    public final Array<BossHealthBar> bossBars = new Array<BossHealthBar>();
    /** Enemies made during the enemies' own update, added once it is over. */
    private final Array<Enemy> spawned = new Array<Enemy>();

    public Level() {
        walls.add(solidWall(WALL_WIDTH / 2));
        walls.add(solidWall(WIDTH - WALL_WIDTH / 2));
        hero = new Hero(this);
        // Starts right of the left wall, which ends at 100, and left of the first enemy at 900.
        hero.setX(300);
        // Feet on the ground: with height 140 the centre is at 270.
        hero.setY(GROUND + hero.getHeight() / 2);

        Wall spikeWall = new Wall();
        Wall hiddenWall = new Wall();
        hiddenWall.setInvisible(1);
        Sandstorm hiddenSandstorm = new Sandstorm();
        hiddenSandstorm.setInvisible(1);
        Enemy[] line = {new Pandaman(), new Kuma4(), new Foxy(), new Spandam(), new Kungfu(), spikeWall,
                new Hatchan(), new Duval(), new Perona(), new Sentomaru(), hiddenWall, new Yasop(), new Grap(),
                new Crocodile(), new Crocodile2(), new Crocodile3(), hiddenSandstorm, new Franky(), new Kizaru(),
                new Kizaru2(), new Shiki(), new RobLucci(), new RobLucci2()};
        // The first enemy stands at 900 and each next one 400 further on. With 23 in the line,
        // Boss1 lands at 900 + 23 * 400 = 10100 and Boss3 at 10900, before the right wall starts
        // at 11300.
        float x = 900;
        for (Enemy enemy : line) {
            // Each enemy's height as set by its constructor decides its centre, so its feet sit on
            // the ground.
            enemies.add(place(enemy, x, GROUND + enemy.getHeight() / 2));
            x += SPACING;
        }
        Boss1 boss1 = new Boss1();
        boss1.setHealthBar(bossBar());
        enemies.add(place(boss1, x, LANE2));
        Boss2 boss2 = new Boss2();
        boss2.setHealthBar(bossBar());
        enemies.add(place(boss2, x + SPACING, LANE2));
        Boss3 boss3 = new Boss3();
        boss3.setHealthBar(bossBar());
        enemies.add(place(boss3, x + 2 * SPACING, LANE2));
    }

    private Entity solidWall(float x) {
        Entity wall = new Entity();
        // 4000 tall around y 0, so the wall reaches up to 2000, far above anything that jumps.
        wall.setSize(WALL_WIDTH, 4000);
        wall.setX(x);
        return wall;
    }

    private BossHealthBar bossBar() {
        BossHealthBar bar = new BossHealthBar();
        bossBars.add(bar);
        return bar;
    }

    private Enemy place(Enemy enemy, float x, float y) {
        enemy.setX(x);
        enemy.setY(y);
        enemy.setHero(hero);
        enemy.setLevel(this);
        return enemy;
    }

    /**
     * Adds an attack with byHero false, built from the direction, position, picture, damage,
     * speed, radius, life, gravity, explosion image and spin.
     */
    public void enemysAttack(boolean right, float x, float y, String image, float damage, float heal, float speed,
                             float radius, float time, boolean gravity, boolean track, float cashrangeX,
                             float cashrangeY, int expImage, float spin) {
        attacks.add(new Attack(false, right, x, y, image, damage, speed, radius, time, gravity, expImage, spin));
    }

    public void enemysSandstorm(float x, float y) {
        // Goes into spawned, not enemies, because it may be called while update is looping over
        // enemies.
        spawned.add(place(new Sandstorm(), x, y));
    }

    public void dropHealth(float x, float y, int amount) {
        pickups.add(new Pickup(true, x, y, amount));
    }

    public void dropEnergy(float x, float y, int amount) {
        pickups.add(new Pickup(false, x, y, amount));
    }

    public void update(float delta) {
        // The hero moves first, so a strike this frame is checked against the enemies' positions
        // from the last frame.
        hero.update(delta);
        keepOutOfWalls(hero);
        // onGround is recomputed every frame after the wall push. Hero's jump check reads it on
        // its next update.
        hero.onGround = land(hero);
        for (int i = 0; i < enemies.size; i++) {
            Enemy enemy = enemies.get(i);
            enemy.update(delta);
            // Dead enemies are not pushed out of walls.
            if (!enemy.hasDied) {
                keepOutOfWalls(enemy);
            }
        }
        // Enemies spawned during the loop join only here, so they first move on the next frame.
        enemies.addAll(spawned);
        spawned.clear();
        updateAttacks(delta);
        updateBullets(delta);
        updatePickups(delta);
        touchHero();
        slideFoxies();
        // Runs backwards, so removing index i leaves the lower indices still to visit in place. A
        // dead enemy goes once its whole body is below y 0.
        for (int i = enemies.size - 1; i >= 0; i--) {
            if (enemies.get(i).hasDied && enemies.get(i).getTop() < 0) {
                enemies.removeIndex(i);
            }
        }
    }

    /** Pushes a body out of any wall it runs into, and tells it so. */
    private void keepOutOfWalls(Entity body) {
        for (Entity wall : walls) {
            if (body.overlaps(wall)) {
                // The body is pushed to whichever side of the wall its centre is on. For example,
                // a 40-wide hero at x 110 overlaps the left wall (0 to 100) and moves to 100 + 20
                // = 120.
                float side = body.getX() < wall.getX() ? wall.getLeft() - body.getWidth() / 2
                        : wall.getRight() + body.getWidth() / 2;
                body.setX(side);
                body.hitWall(wall);
            }
        }
    }

    /** Stops a falling body on the ground; true when it stands there. */
    private boolean land(Entity body) {
        // Any body whose feet are at or below the ground snaps up onto it. vy survives only if it
        // is upward, so a jump that started this frame still lifts off.
        if (body.getBottom() > GROUND) {
            return false;
        }
        body.setY(GROUND + body.getHeight() / 2);
        body.setVY(Math.max(body.getVY(), 0));
        return true;
    }

    private void updateAttacks(float delta) {
        // Runs backwards so attacks can be removed during the loop.
        for (int i = attacks.size - 1; i >= 0; i--) {
            Attack attack = attacks.get(i);
            attack.update(delta);
            if (attack.isGone()) {
                attacks.removeIndex(i);
            } else if (attack.byHero) {
                // A hero attack hits at most one live enemy, the first in list order, and then
                // explodes. An enemy attack can hit only the hero. Exploded attacks reach nothing,
                // so their blasts skip both checks.
                Enemy enemy = firstReached(attack);
                if (enemy != null) {
                    enemy.attackedBy(attack);
                    attack.explode();
                }
            } else if (attack.reaches(hero)) {
                hero.hurt(attack.damage);
                attack.explode();
            }
        }
    }

    private Enemy firstReached(Attack attack) {
        for (int i = 0; i < enemies.size; i++) {
            Enemy enemy = enemies.get(i);
            if (!enemy.hasDied && attack.reaches(enemy)) {
                return enemy;
            }
        }
        return null;
    }

    private void updateBullets(float delta) {
        // Unlike an attack, a bullet is removed at its first hit, with no blast.
        for (int i = bullets.size - 1; i >= 0; i--) {
            Bullet bullet = bullets.get(i);
            bullet.update(delta);
            Enemy enemy = firstTouching(bullet);
            if (enemy != null) {
                enemy.attackedBy(bullet);
            }
            if (enemy != null || bullet.isSpent()) {
                bullets.removeIndex(i);
            }
        }
    }

    private Enemy firstTouching(Entity body) {
        for (int i = 0; i < enemies.size; i++) {
            Enemy enemy = enemies.get(i);
            // The enemy != body check lets a sliding Foxy search for others without finding
            // itself.
            if (enemy != body && !enemy.hasDied && enemy.overlaps(body)) {
                return enemy;
            }
        }
        return null;
    }

    private void updatePickups(float delta) {
        for (int i = pickups.size - 1; i >= 0; i--) {
            Pickup pickup = pickups.get(i);
            pickup.update(delta);
            // Pickups fall and land like the hero does, and the hero collects one on overlap, even
            // in mid-air.
            land(pickup);
            if (pickup.overlaps(hero)) {
                pickup.giveTo(hero);
                pickups.removeIndex(i);
            }
        }
    }

    /**
     * Every live enemy touching the hero gets attackHero each frame. hero.touch hurts only once
     * per TOUCH_SPELL in total, so the first toucher in list order sets the damage.
     */
    private void touchHero() {
        for (int i = 0; i < enemies.size; i++) {
            Enemy enemy = enemies.get(i);
            if (!enemy.hasDied && enemy.overlaps(hero)) {
                enemy.attackHero(hero);
                hero.touch(enemy.damage);
            }
        }
    }

    /** A Foxy knocked into a slide hits the first live enemy it runs into, and stops there. */
    private void slideFoxies() {
        for (int i = 0; i < enemies.size; i++) {
            Enemy enemy = enemies.get(i);
            // This applies only while the Foxy moves faster than SLIDE_SPEED either way. Setting
            // its vx to 0 after a hit limits it to one hit per slide.
            if (enemy instanceof Foxy && !enemy.hasDied && Math.abs(enemy.getVX()) > SLIDE_SPEED) {
                Enemy other = firstTouching(enemy);
                if (other != null) {
                    other.attackedBy((Foxy) enemy);
                    enemy.setVX(0);
                }
            }
        }
    }

    /** The hero's strike hits each live enemy within reach in front of it. */
    public void heroStrikes() {
        // front is the left edge of the reach box: the hero's right edge, or REACH left of its
        // left edge. Either way the box is REACH wide in front of the hero.
        float front = hero.facingRight ? hero.getRight() : hero.getLeft() - REACH;
        for (int i = 0; i < enemies.size; i++) {
            Enemy enemy = enemies.get(i);
            // Vertically the box runs from the hero's feet to REACH above its head. Every live
            // enemy inside it is hit, not only the first.
            if (!enemy.hasDied && enemy.getRight() > front && enemy.getLeft() < front + REACH
                    && enemy.getBottom() < hero.getTop() + REACH && enemy.getTop() > hero.getBottom()) {
                enemy.attackedByHero(hero, 1);
            }
        }
    }

    public void draw(Batch batch, TextureRegion pixel) {
        batch.setColor(Color.FOREST);
        // The ground fills the level from y 0 up to GROUND, drawn with the one-pixel region
        // stretched and tinted.
        batch.draw(pixel, 0, 0, WIDTH, GROUND);
        batch.setColor(Color.BROWN);
        for (Entity wall : walls) {
            batch.draw(pixel, wall.getLeft(), 0, WALL_WIDTH, wall.getTop());
        }
        batch.setColor(Color.WHITE);
        for (Enemy enemy : enemies) {
            enemy.draw(batch);
        }
        for (Pickup pickup : pickups) {
            pickup.draw(batch);
        }
        for (Bullet bullet : bullets) {
            bullet.draw(batch);
        }
        for (Attack attack : attacks) {
            attack.draw(batch);
        }
        hero.draw(batch);
    }
}
