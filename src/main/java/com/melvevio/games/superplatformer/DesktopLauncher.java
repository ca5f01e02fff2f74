/*
 * Opens a desktop window the size of the game's view, with the frame rate capped at 60 while the
 * window is in the foreground, and runs SuperPlatformer in it.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/** Starts the game in a 1280x720 desktop window. */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("SuperPlatformer");
        config.setWindowedMode(SuperPlatformer.WIDTH, SuperPlatformer.HEIGHT);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new SuperPlatformer(), config);
    }
}
