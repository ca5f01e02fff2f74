/*
 * Checks enemy movement and placement: walkers turning at the wall, Spandam keeping its facing,
 * idling near the hero, boss lane changes, Duval's roll, the level's starting roster and Kizaru's
 * jump. Each test moves the hero to put an enemy in or out of range, steps time and compares
 * positions, mostly within a tolerance.
 */
package com.melvevio.games.superplatformer.enemies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.GameTest;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

class PatrolTest extends GameTest {

    @Test
    void walkersTurnAtTheLeftWallAndWalkBack() {
        for (Enemy walker : new Enemy[] {find(Kungfu.class), find(Grap.class)}) {
            keepOnly(walker);
            walker.setX(Level.WALL_WIDTH + 60);
            // Putting the hero at 2000 keeps it out of range so the walker patrols instead of
            // idling.
            hero.setX(2000);
            assertTrue(stepUntil(1, () -> walker.getVX() > 0));
            float turnedAt = walker.getX();
            // The walker turns no further left than the wall's edge plus half its width, so its x
            // is its center.
            assertTrue(turnedAt >= Level.WALL_WIDTH + walker.getWidth() / 2);
            step(0.5f);
            // Fifty units in half a second after turning is a walk of about 100 units per second.
            assertEquals(turnedAt + 50, walker.getX(), 5);
        }
    }

    @Test
    void spandamWalksTheWayItLastFacedOnceTheHeroIsOutOfRange() {
        Spandam spandam = only(Spandam.class);
        // A touch from the right turns Spandam to face right; it then walks about 100 units that
        // way in a second.
        hero.setX(spandam.getX() + 20);
        step(0.1f);
        hero.setX(spandam.getX() + 1000);
        float x = spandam.getX();
        step(1);
        assertEquals(x + 100, spandam.getX(), 15);
    }

    @Test
    void walkerStandsIdleWithTheHeroInRange() {
        Kungfu kungfu = only(Kungfu.class);
        hero.setX(kungfu.getX() - 250);
        step(0.2f);
        float x = kungfu.getX();
        step(1);
        // With the hero 250 to the left, Kungfu moves less than one unit in a second.
        assertEquals(x, kungfu.getX(), 1);
    }

    @Test
    void bossChangesLaneAtMoveSpeed() {
        Boss1 boss = only(Boss1.class);
        assertEquals(Level.LANE2, boss.getY());
        assertTrue(stepUntil(5, () -> boss.getY() != Level.LANE2));
        float start = boss.getY();
        step(0.2f);
        // The distance covered in 0.2 s matches moveSpeed within 15 units, and the boss settles on
        // y 272 or 592.
        assertEquals(boss.moveSpeed * 0.2f, Math.abs(boss.getY() - start), 15);
        assertTrue(stepUntil(1, () -> boss.getY() == 272 || boss.getY() == 592));
    }

    @Test
    void duvalRollsLeftWhileTheHeroIsFar() {
        Duval duval = only(Duval.class);
        float x = duval.getX();
        step(1);
        // Duval covers about 500 units a second to the left.
        assertEquals(x - 500, duval.getX(), 20);
    }

    @Test
    void levelHoldsEveryEnemyTypeAlongTheGroundWithTheBossesLast() {
        Set<Class<?>> types = new HashSet<Class<?>>();
        for (int i = 0; i < level.enemies.size; i++) {
            Enemy enemy = level.enemies.get(i);
            types.add(enemy.getClass());
            // All but the last three enemies stand on the ground; those three are bosses on lane
            // 2, with Boss3 last.
            if (i < level.enemies.size - 3) {
                assertEquals(Level.GROUND, enemy.getBottom(), 0.01f);
            } else {
                assertEquals(Level.LANE2, enemy.getY());
            }
        }
        // Twenty-five distinct classes means every enemy type appears at least once.
        assertEquals(25, types.size());
        assertTrue(level.enemies.peek() instanceof Boss3);
        assertTrue(hero.getX() < level.enemies.first().getX());
    }

    @Test
    void spikeWallShowsWhileTheTrapsAreHidden() {
        // A clip whose frame uses the "null" region's texture counts as a hidden trap.
        TextureRegion none = SuperPlatformer.atlas.findRegion("null");
        int hidden = 0;
        for (Enemy enemy : level.enemies) {
            Clip clip = enemy instanceof Wall ? ((Wall) enemy).clip
                    : enemy instanceof Sandstorm ? ((Sandstorm) enemy).clip : null;
            if (clip != null && clip.getFrame().getTexture() == none.getTexture()) {
                hidden++;
            } else if (clip != null) {
                // Exactly two such clips are hidden, and any Wall or Sandstorm clip that is shown
                // must belong to a Wall.
                assertTrue(enemy instanceof Wall);
            }
        }
        assertEquals(2, hidden);
    }

    @Test
    void kizaruJumpsToAFixedHeightAfterShooting() {
        Kizaru kizaru = only(Kizaru.class);
        hero.setX(kizaru.getX() - 500);
        assertTrue(stepUntil(2, () -> level.attacks.size == 1));
        // After its shot, Kizaru ends on one of the three fixed heights.
        assertTrue(stepUntil(4, () -> kizaru.getY() == 592 || kizaru.getY() == 432 || kizaru.getY() == 272));
    }
}
