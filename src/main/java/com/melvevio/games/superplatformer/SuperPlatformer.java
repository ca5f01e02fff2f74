/*
 * The application. create loads the shared atlas, the sounds and the level, then sets up one
 * camera that follows the hero and one fixed camera for the HUD. Each render steps the level,
 * moves the world camera, draws the level, and then draws the hero's health and energy bars and
 * the visible boss bars on top. atlas and media are static so bodies can reach them from their
 * constructors, which means load must run before any Level is built.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.melvevio.games.Clip;

/** The game: loads the atlas, the sounds and the level, then steps and draws the level. */
public class SuperPlatformer extends ApplicationAdapter {
    public static final int WIDTH = 1280, HEIGHT = 720;

    public static TextureAtlas atlas;
    public static Media media;

    public Level level;
    private SpriteBatch batch;
    private OrthographicCamera camera;
    private OrthographicCamera hud;
    private TextureRegion pixel;

    /** A clip that shows the whole region as one frame. */
    public static Clip picture(TextureRegion region) {
        // The frame size equals the region's size, so the split gives a single cell, shown as
        // frame 0.
        return new Clip(region, region.getRegionWidth(), region.getRegionHeight());
    }

    @Override
    public void create() {
        load();
        batch = new SpriteBatch();
        camera = new OrthographicCamera();
        camera.setToOrtho(false, WIDTH, HEIGHT);
        hud = new OrthographicCamera();
        hud.setToOrtho(false, WIDTH, HEIGHT);
        // A region used for every flat-colour rectangle, tinted through the batch.
        pixel = atlas.findRegion("pixel");
    }

    /** Everything but drawing: the atlas, the sounds and the level. */
    public void load() {
        atlas = new TextureAtlas(Gdx.files.internal("superplatformer.atlas"));
        media = new Media();
        level = new Level();
    }

    @Override
    public void render() {
        // The delta is capped at 1/30 s, so after a long pause bodies move at most one thirtieth
        // of a second's worth.
        level.update(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
        // Clamped so the view never shows past either end: the centre stays between 640 and 10760.
        camera.position.x = MathUtils.clamp(level.hero.getX(), WIDTH / 2f, Level.WIDTH - WIDTH / 2f);
        camera.update();
        ScreenUtils.clear(0.55f, 0.75f, 0.95f, 1);
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        level.draw(batch, pixel);
        batch.end();
        batch.setProjectionMatrix(hud.combined);
        batch.begin();
        // The hero's bars sit in screen space at the top left, and their fill is the value over
        // its full amount. Health 250 fills half the bar.
        BossHealthBar.drawBar(batch, pixel, 20, HEIGHT - 36, level.hero.health / Hero.FULL_HEALTH, Color.RED);
        BossHealthBar.drawBar(batch, pixel, 20, HEIGHT - 60, level.hero.energy / Hero.FULL_ENERGY, Color.BLUE);
        float y = HEIGHT - 36;
        for (BossHealthBar bar : level.bossBars) {
            bar.draw(batch, pixel, WIDTH - BossHealthBar.WIDTH - 20, y);
            // Hidden bars take no room, so the visible ones stack 24 apart down from the top
            // right.
            y -= bar.isVisible() ? 24 : 0;
        }
        batch.end();
    }

    @Override
    public void dispose() {
        batch.dispose();
        atlas.dispose();
        media.dispose();
    }
}
