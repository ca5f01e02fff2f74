/*
 * Base class for tests. It starts a headless libGDX application once, with a mocked GL so the
 * atlas can be built without a real graphics context. Before each test it builds a fresh Level
 * through SuperPlatformer.load. The helpers pick enemies out by type, trim the enemy list so only
 * chosen ones act, and step the level in fixed 1/60 s frames.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.melvevio.games.superplatformer.enemies.Enemy;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import java.util.function.BooleanSupplier;
import org.mockito.Mockito;

/** Loads the game as SuperPlatformer does, under the headless backend, with a fresh level per test. */
public abstract class GameTest {
    protected Level level;
    protected Hero hero;

    @BeforeAll
    static void startHeadless() {
        // Gdx.app is static and stays set across test classes, so the application is made only
        // once.
        if (Gdx.app == null) {
            new HeadlessApplication(new ApplicationAdapter() {
            });
        }
        // Assigned after the application starts, so texture calls go to the mock.
        Gdx.gl = Gdx.gl20 = Mockito.mock(GL20.class);
    }

    @BeforeEach
    void loadLevel() {
        SuperPlatformer game = new SuperPlatformer();
        // load rather than create, so no batch or cameras are made, only the atlas, the sounds and
        // the level.
        game.load();
        level = game.level;
        hero = level.hero;
    }

    /** The level's first enemy of this type. */
    protected <T extends Enemy> T find(Class<T> type) {
        for (Enemy enemy : level.enemies) {
            if (type.isInstance(enemy)) {
                return type.cast(enemy);
            }
        }
        // null when no enemy of the type is in the level.
        return null;
    }

    /** Leaves only these enemies in the level, so no other enemy acts. */
    protected void keepOnly(Enemy... kept) {
        level.enemies.clear();
        level.enemies.addAll(kept);
    }

    protected <T extends Enemy> T only(Class<T> type) {
        T found = find(type);
        keepOnly(found);
        return found;
    }

    /** Steps the level at 60 frames a second. */
    protected void step(float seconds) {
        // Runs Math.round(seconds * 60) updates, so 0.5 s is 30 updates.
        for (int i = 0; i < Math.round(seconds * 60); i++) {
            level.update(1 / 60f);
        }
    }

    /** Steps until the condition holds, for at most the given time; true if it came. */
    protected boolean stepUntil(float seconds, BooleanSupplier condition) {
        for (int i = 0; i < Math.round(seconds * 60); i++) {
            level.update(1 / 60f);
            // Checked after each update, so a condition that already holds still costs one frame.
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}
