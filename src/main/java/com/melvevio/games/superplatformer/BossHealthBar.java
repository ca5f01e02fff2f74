/*
 * Holds one boss's health share and a visible flag, and draws the bar only while it is visible. It
 * draws through the static drawBar, which the HUD also uses for the hero's health and energy.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** A boss's health, drawn at the top of the screen while visible. */
public class BossHealthBar {
    public static final float WIDTH = 400, HEIGHT = 16;

    private float value = 1;
    private boolean visible;

    /** The share of health left, 0 to 1. */
    public void setValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void draw(Batch batch, TextureRegion pixel, float x, float y) {
        if (visible) {
            drawBar(batch, pixel, x, y, value, Color.RED);
        }
    }

    /** A bar filled to share (0 to 1) in the given colour. */
    public static void drawBar(Batch batch, TextureRegion pixel, float x, float y, float share, Color color) {
        batch.setColor(Color.DARK_GRAY);
        batch.draw(pixel, x, y, WIDTH, HEIGHT);
        batch.setColor(color);
        // The share is clamped to 0..1, so the fill never runs past the frame or backwards. A
        // share of 0.25 fills 100 of the 400 units.
        batch.draw(pixel, x, y, WIDTH * Math.max(Math.min(share, 1), 0), HEIGHT);
        // Resets the tint so later draws on the same batch are not coloured.
        batch.setColor(Color.WHITE);
    }
}
