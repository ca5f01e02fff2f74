/*
 * Exercises combat between the hero and enemies through the level: melee strikes, bullets and
 * thrown attacks, Foxy's slide, contact damage, deaths, dropped pickups and boss health bars. Each
 * test positions the hero and enemies, calls a level or hero action and then advances time with
 * step or stepUntil, checking health, energy, velocities, list sizes and the clip's shown cell.
 * Health, energy and positions are set directly to reach the wanted case in one or two actions.
 */
package com.melvevio.games.superplatformer.enemies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.BossHealthBar;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.GameTest;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import org.junit.jupiter.api.Test;

class FightTest extends GameTest {

    /** Puts the hero just left of the enemy, facing it. */
    private void besideHero(Enemy enemy) {
        // Sixty units to the right of the hero is within strike reach; 200 to the right or
        // anything behind is not.
        enemy.setX(hero.getX() + 60);
    }

    @Test
    void strikeKnocksBackThenKills() {
        Kungfu kungfu = only(Kungfu.class);
        besideHero(kungfu);
        level.heroStrikes();
        // Kungfu starts with 8 health, as the reach test confirms, so one strike leaves 8 -
        // strikeDamage.
        assertEquals(8 - hero.strikeDamage, kungfu.health);
        // Knockback pushes the enemy away from the hero and upward, and it settles within a
        // second.
        assertTrue(kungfu.getVX() > 0 && kungfu.getVY() > 0);
        step(1);
        assertEquals(0, kungfu.getVX(), 5);
        assertEquals(0, kungfu.getVY(), 5);
        // The knockback carried Kungfu out of reach, so it is put back; a second strike killing it
        // means 2 * strikeDamage reaches 8.
        besideHero(kungfu);
        level.heroStrikes();
        assertTrue(kungfu.hasDied);
    }

    @Test
    void strikeMissesEnemiesBehindOrOutOfReach() {
        Kungfu kungfu = only(Kungfu.class);
        kungfu.setX(hero.getX() - 60);
        level.heroStrikes();
        kungfu.setX(hero.getX() + 200);
        level.heroStrikes();
        assertEquals(8, kungfu.health);
    }

    @Test
    void bulletHitsTheFirstEnemyAndIsGone() {
        Perona perona = only(Perona.class);
        perona.setX(hero.getX() + 300);
        hero.shoot();
        // The energy cost is taken as soon as the bullet is fired, not when it lands.
        assertEquals(Hero.FULL_ENERGY - Hero.BULLET_ENERGY, hero.energy);
        assertTrue(stepUntil(0.5f, () -> level.bullets.size == 0));
        // The bullet is removed within 0.5 s, having hit Perona's 10 health for 4.
        assertEquals(10 - 4, perona.health);
    }

    @Test
    void shotsNeedEnoughEnergy() {
        // One unit below the bullet cost makes both shoot and throwAttack create nothing.
        hero.energy = Hero.BULLET_ENERGY - 1;
        hero.shoot();
        hero.throwAttack();
        assertEquals(0, level.bullets.size);
        assertEquals(0, level.attacks.size);
    }

    @Test
    void heroAttackReachesAnEnemy() {
        Spandam spandam = only(Spandam.class);
        spandam.setX(hero.getX() + 300);
        hero.throwAttack();
        assertEquals(Hero.FULL_ENERGY - Hero.ATTACK_ENERGY, hero.energy);
        assertTrue(stepUntil(1, () -> spandam.hasDied));
        // The attack stays in the list after the kill, flagged as exploded.
        assertTrue(level.attacks.first().isExploded());
    }

    @Test
    void slidingFoxyKillsABossAtOnce() {
        Foxy foxy = find(Foxy.class);
        Boss1 boss = find(Boss1.class);
        keepOnly(foxy, boss);
        // The boss runs right to the end wall and holds lane 1 there.
        boss.setX(Level.WIDTH - Level.WALL_WIDTH - boss.getWidth() / 2);
        boss.setY(272);
        // With zero moveSpeed the boss cannot leave lane 1 while Foxy slides toward it.
        boss.moveSpeed = 0;
        // The hero stands 210 left of the boss and Foxy 60 right of the hero, so Foxy slides the
        // last 150 units into the boss.
        hero.setX(boss.getX() - 210);
        besideHero(foxy);
        level.heroStrikes();
        assertTrue(stepUntil(0.5f, () -> boss.hasDied));
        assertFalse(level.bossBars.first().isVisible());
        // Foxy stops after hitting, which is why the extra half second below brings no second hit.
        assertEquals(0, foxy.getVX());
    }

    @Test
    void slidingFoxyHitsAnotherEnemyWhichDiesAtZeroHealth() {
        Foxy foxy = find(Foxy.class);
        Grap grap = find(Grap.class);
        keepOnly(foxy, grap);
        besideHero(foxy);
        grap.setX(foxy.getX() + 150);
        level.heroStrikes();
        assertTrue(stepUntil(0.5f, () -> grap.health < 30));
        assertEquals(30 - foxy.damage, grap.health);
        assertEquals(0, foxy.getVX());
        step(0.5f);
        assertEquals(30 - foxy.damage, grap.health);
        // Setting health equal to the damage makes the next hit leave exactly zero, which must
        // count as death.
        grap.health = foxy.damage;
        grap.attackedBy(foxy);
        assertTrue(grap.hasDied);
    }

    @Test
    void touchingEnemyHurtsTheHeroOncePerSpell() {
        Wall spikes = only(Wall.class);
        spikes.setX(hero.getX());
        step(0.1f);
        // Touching hurts at once; at TOUCH_SPELL - 0.1 s no second hit has come, and by
        // TOUCH_SPELL + 0.1 s one has.
        assertEquals(Hero.FULL_HEALTH - spikes.damage, hero.health);
        step(Hero.TOUCH_SPELL - 0.2f);
        assertEquals(Hero.FULL_HEALTH - spikes.damage, hero.health);
        step(0.2f);
        assertEquals(Hero.FULL_HEALTH - 2 * spikes.damage, hero.health);
    }

    @Test
    void deadEnemyNoLongerHurtsOrIsHitAndFallsOutOfTheLevel() {
        Kungfu kungfu = only(Kungfu.class);
        kungfu.health = 1;
        kungfu.setX(hero.getX() + 30);
        level.heroStrikes();
        assertTrue(kungfu.hasDied);
        float health = kungfu.health;
        level.heroStrikes();
        step(0.1f);
        // A second strike on the dead enemy changes nothing, and its touch no longer hurts the
        // hero.
        assertEquals(health, kungfu.health);
        assertEquals(Hero.FULL_HEALTH, hero.health);
        // The dead enemy falls and is removed within two seconds.
        assertTrue(stepUntil(2, () -> level.enemies.size == 0));
    }

    /** The cell of the 250 x 250 sheet, six to a row, that the clip shows. */
    private static int shownCell(Clip clip) {
        TextureRegion frame = clip.getFrame();
        // Row times six plus column; region (0, 250) gives 1 * 6 + 0 = 6.
        return frame.getRegionY() / 250 * 6 + frame.getRegionX() / 250;
    }

    @Test
    void killWhileAHitClipPlaysStillShowsTheDeathFrame() {
        Boss1 boss1 = find(Boss1.class);
        Boss2 boss2 = find(Boss2.class);
        Crocodile crocodile = find(Crocodile.class);
        Crocodile2 crocodile2 = find(Crocodile2.class);
        Kizaru kizaru = find(Kizaru.class);
        Kizaru2 kizaru2 = find(Kizaru2.class);
        Kuma4 kuma = find(Kuma4.class);
        RobLucci2 lucci = find(RobLucci2.class);
        Enemy[] hit = {boss1, boss2, crocodile, crocodile2, kizaru, kizaru2, kuma, lucci};
        keepOnly(hit);
        for (Enemy enemy : hit) {
            // The first hit from a bullet 50 to the left starts the hit clip; the second, at 1
            // health, kills while that clip is still playing.
            Bullet bullet = new Bullet(true, enemy.getX() - 50, enemy.getY());
            enemy.attackedBy(bullet);
            enemy.health = 1;
            enemy.attackedBy(bullet);
        }
        step(0.6f);
        // After 0.6 s each enemy must show its death cell rather than a cell from the hit clip;
        // both crocodiles are checked against the sixth entry of their death clips.
        assertEquals(boss1.dieFrame, shownCell(boss1.clip));
        assertEquals(boss2.dieFrame, shownCell(boss2.clip));
        assertEquals(crocodile.dieFrames[5], shownCell(crocodile.clip));
        assertEquals(crocodile2.dieFrames[5], shownCell(crocodile2.clip));
        assertEquals(kizaru.dieFrame, shownCell(kizaru.clip));
        assertEquals(kizaru2.dieFrame, shownCell(kizaru2.clip));
        assertEquals(kuma.dieFrame, shownCell(kuma.clip));
        assertEquals(lucci.dieFrame, shownCell(lucci.clip));
    }

    @Test
    void deathDuringTheAttackClipShowsTheDeathFrame() {
        Pandaman pandaman = find(Pandaman.class);
        Kungfu kungfu = find(Kungfu.class);
        keepOnly(pandaman, kungfu);
        kungfu.setX(hero.getX() + 250);
        pandaman.setX(hero.getX() + 400);
        // Kungfu's shot leaves 0.1 s into its 0.6 s attack clip; the killing bullet lands then.
        assertTrue(stepUntil(1, () -> level.attacks.size > 0));
        kungfu.health = 1;
        kungfu.attackedBy(new Bullet(true, kungfu.getX() - 50, kungfu.getY()));
        // Pandaman dies on its own 0.9 s into its 1.8 s attack clip.
        assertTrue(stepUntil(2, () -> pandaman.hasDied));
        step(1);
        // Both clips end on the death cell, not on a cell from the attack clip that was playing
        // when they died.
        assertEquals(kungfu.dieFrame, shownCell(kungfu.clip));
        assertEquals(pandaman.dieFrame, shownCell(pandaman.clip));
    }

    @Test
    void pandamanDropsHealthThatTheHeroPicksUp() {
        Pandaman pandaman = only(Pandaman.class);
        hero.health = 50;
        pandaman.health = 1;
        besideHero(pandaman);
        level.heroStrikes();
        // Killing Pandaman drops one pickup at once; a second later it rests on the ground.
        assertEquals(1, level.pickups.size);
        step(1);
        assertEquals(Level.GROUND, level.pickups.first().getBottom(), 0.01f);
        hero.setX(pandaman.getX());
        step(0.1f);
        // Walking onto the pickup raises health from 50 to 70 and removes it.
        assertEquals(70, hero.health);
        assertEquals(0, level.pickups.size);
    }

    @Test
    void frankyDropsEnergyThatTheHeroPicksUp() {
        Franky franky = only(Franky.class);
        hero.energy = 50;
        franky.health = 1;
        besideHero(franky);
        level.heroStrikes();
        hero.setX(franky.getX());
        step(1);
        // Energy rises from 50 to 70, so Franky's drop is worth 20.
        assertEquals(70, hero.energy);
    }

    @Test
    void bossBarShowsOnceTheHeroIsInRangeAndTracksHealth() {
        Boss2 boss = only(Boss2.class);
        // The bar at index 1 is the one this test treats as Boss2's.
        BossHealthBar bar = level.bossBars.get(1);
        step(0.1f);
        assertFalse(bar.isVisible());
        // At 650 units to the left of the boss the bar shows within a single frame.
        hero.setX(boss.getX() - 650);
        step(1 / 60f);
        assertTrue(bar.isVisible());
        assertEquals(1, bar.getValue());
        boss.setX(hero.getX() + 60);
        level.heroStrikes();
        // The boss's 250 health is the bar's full value, so the bar reads the fraction of it left.
        assertEquals((250 - hero.strikeDamage) / 250, bar.getValue(), 0.001f);
    }
}
