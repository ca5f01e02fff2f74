/*
 * Checks enemy projectiles created through Level.enemysAttack, the list they share in
 * level.attacks and the hero's health. Tests trigger shots either by placing the hero where a
 * shooter sees it or by calling enemysAttack directly, then step time to check flight direction,
 * speed, gravity, hits, explosions and removal. Boss3's firing rate is measured by counting
 * updates in which new attacks appear.
 */
package com.melvevio.games.superplatformer.enemies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.GameTest;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

class RangedAttackTest extends GameTest {

    @Test
    void crocodileShotFliesTowardTheHeroAndExpires() {
        Crocodile crocodile = only(Crocodile.class);
        hero.setX(crocodile.getX() - 300);
        assertTrue(stepUntil(1, () -> level.attacks.size == 1));
        Attack shot = level.attacks.first();
        float x = shot.getX();
        step(0.1f);
        // Facing the hero on the left, the shot moves left by damageSpeed * 0.1 in 0.1 s and keeps
        // the shooter's height.
        assertEquals(x - crocodile.damageSpeed * 0.1f, shot.getX(), 5);
        assertEquals(crocodile.getY(), shot.getY(), 0.01f);
        assertTrue(stepUntil(crocodile.damageTime, () -> !level.attacks.contains(shot, true)));
        // The shot vanishes within damageTime without reaching the hero 300 units away.
        assertEquals(Hero.FULL_HEALTH, hero.health);
    }

    @Test
    void shotsFlyTowardAHeroOnTheRight() {
        for (Enemy shooter : new Enemy[] {find(Crocodile3.class), find(Sentomaru.class), find(Spandam.class)}) {
            keepOnly(shooter);
            // Cleared so that no attack left from the previous shooter is taken for this one's.
            level.attacks.clear();
            if (shooter instanceof Spandam) {
                // Spandam turns to the hero that touches it; the others to the hero they see.
                hero.setX(shooter.getX() + 20);
                step(1 / 60f);
            }
            hero.setX(shooter.getX() + 200);
            assertTrue(stepUntil(2, () -> level.attacks.size > 0));
            assertTrue(level.attacks.first().getVX() > 0);
        }
    }

    @Test
    void shotWithGravityFallsAndOneWithoutFliesLevel() {
        // The two calls differ only in the name and the tenth argument; the one passing true drops
        // below 550 within 0.3 s, while the other holds y 600 and moves 750 * 0.3 = 225 units to
        // about x 5225.
        level.enemysAttack(true, 5000, 600, "eatk_boss3_multi", 5, 1, 750, 40, 10, true, false, 200, 0, 0, 0);
        level.enemysAttack(true, 5000, 600, "eatk_boss3_basic", 5, 1, 750, 40, 10, false, false, 200, 0, 0, 0);
        step(0.3f);
        assertTrue(level.attacks.get(0).getY() < 550);
        assertEquals(600, level.attacks.get(1).getY(), 0.01f);
        assertEquals(5000 + 750 * 0.3f, level.attacks.get(1).getX(), 5);
    }

    @Test
    void boss3FiresEveryAttackItRolls() {
        Boss3 boss = only(Boss3.class);
        boss.setX(Level.WIDTH - Level.WALL_WIDTH - boss.getWidth() / 2);
        hero.setX(boss.getX() - 400);
        Set<Attack> seen = new HashSet<Attack>();
        int volleys = 0;
        float seconds = 6000;
        // 6000 simulated seconds at 60 updates a second; an update counts as one volley whenever
        // any attack not seen before appears.
        for (int i = 0; i < seconds * 60; i++) {
            level.update(1 / 60f);
            int before = seen.size();
            for (Attack attack : level.attacks) {
                seen.add(attack);
            }
            if (seen.size() > before) {
                volleys++;
            }
        }
        // Attacks are rolled 0.5 to 3 s apart, about 1.55 s on average. A roll that came before the
        // last one's shot had left would cancel that shot and stretch the mean to about 1.8 s.
        assertTrue(seconds / volleys < 1.7f);
    }

    @Test
    void enemyShotHitsTheHeroOnceAndExplodes() {
        level.enemies.clear();
        level.enemysAttack(false, hero.getX() + 150, hero.getY(), "eatk_sand", 10, 1, 250, 60, 10, false, false,
                200, 0, 3, 0);
        Attack shot = level.attacks.first();
        // A shot placed 150 to the right of the hero hits it within a second for its damage of 10,
        // and explodes.
        assertTrue(stepUntil(1, shot::isExploded));
        assertEquals(Hero.FULL_HEALTH - 10, hero.health);
        step(0.2f);
        // The exploded shot stays a further 0.2 s without hurting again, then goes within
        // BLAST_TIME.
        assertEquals(Hero.FULL_HEALTH - 10, hero.health);
        assertTrue(stepUntil(Attack.BLAST_TIME, () -> level.attacks.size == 0));
    }

    @Test
    void crocodile2LeavesASandstormAndDiesSoonAfter() {
        Crocodile2 crocodile = only(Crocodile2.class);
        hero.setX(crocodile.getX() - 600);
        // The Sandstorm enters as the second enemy, at the crocodile's exact position.
        assertTrue(stepUntil(2, () -> level.enemies.size == 2));
        Enemy sandstorm = level.enemies.get(1);
        assertTrue(sandstorm instanceof Sandstorm);
        assertEquals(crocodile.getX(), sandstorm.getX(), 0.01f);
        assertEquals(crocodile.getY(), sandstorm.getY(), 0.01f);
        assertFalse(crocodile.hasDied);
        step(0.5f);
        // The crocodile lives at least 0.5 s after leaving the Sandstorm and dies within two more
        // seconds, while the Sandstorm outlives it.
        assertFalse(crocodile.hasDied);
        assertTrue(stepUntil(2, () -> crocodile.hasDied));
        assertFalse(sandstorm.hasDied);
    }
}
