/*
 * Caches each Sound by name. A sound loads from the internal sounds folder the first time it is
 * played and is reused after that. dispose frees every loaded sound and empties the cache, so a
 * later play loads the file again.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;

/** The game's sounds, each loaded from sounds/NAME.wav the first time it is played. */
public class Media {
    private final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();

    public void playSound(String name) {
        Sound sound = sounds.get(name);
        if (sound == null) {
            sound = Gdx.audio.newSound(Gdx.files.internal("sounds/" + name + ".wav"));
            sounds.put(name, sound);
        }
        sound.play();
    }

    public void dispose() {
        for (Sound sound : sounds.values()) {
            sound.dispose();
        }
        sounds.clear();
    }
}
