package com.melvevio.games.superplatformer.enemies;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.utils.IntArray;
import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.GameTest;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class AnimationTest extends GameTest {

    private final IntArray shown = new IntArray();
    private int completions;

    private void listen(Clip clip) {
        clip.addListener(new Clip.ClipListener() {
            public void onFrame(int num) {
                shown.add(num);
            }

            public void onComplete() {
                completions++;
            }
        });
    }

    @Test
    void walkLoopPlaysItsFramesOverAndOverAt12Fps() {
        Hatchan hatchan = only(Hatchan.class);
        listen(hatchan.clip);
        step(2);
        int[] frames = hatchan.walkFrames;
        assertEquals(24, shown.size);
        for (int i = 0; i < shown.size; i++) {
            assertEquals(frames[i % frames.length], shown.get(i));
        }
        assertEquals(0, completions);
    }

    @Test
    void oneShotClipEndsOnceAndReleasesTheStateLock() {
        Hatchan hatchan = only(Hatchan.class);
        step(0.1f);
        listen(hatchan.clip);
        hatchan.attackedByHero(hero, 1);
        assertTrue(hatchan.waitingOnComplete);
        step(0.25f);
        assertTrue(hatchan.waitingOnComplete);
        step(0.15f);
        assertFalse(hatchan.waitingOnComplete);
        assertEquals(1, completions);
        assertArrayEquals(hatchan.attackedFrames, Arrays.copyOf(shown.toArray(), 4));
    }
}
