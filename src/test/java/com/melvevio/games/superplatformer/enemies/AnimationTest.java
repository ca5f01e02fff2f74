/*
 * Records every frame number a Clip reports through its listener and counts its completion
 * callbacks, then checks a looping walk clip and a one-shot death clip against that record. Both
 * tests share the shown list and completions counter that listen fills, so listen must be attached
 * before the steps whose frames are checked.
 */
package com.melvevio.games.superplatformer.enemies;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.utils.IntArray;
import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.GameTest;
import org.junit.jupiter.api.Test;

class AnimationTest extends GameTest {

    /**
     * Frame numbers in the order onFrame delivered them; JUnit Jupiter's default per-test instance
     * keeps this and completions empty at the start of each test.
     */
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
        // Two seconds at 12 frames per second give 24 onFrame calls, however many frames
        // walkFrames holds.
        assertEquals(24, shown.size);
        for (int i = 0; i < shown.size; i++) {
            // The index wraps modulo the frame count, so with, say, 4 walk frames the fifth call
            // must show frames[0] again.
            assertEquals(frames[i % frames.length], shown.get(i));
        }
        assertEquals(0, completions);
    }

    @Test
    void oneShotClipEndsOnceHoldsItsLastFrameAndReleasesTheStateLock() {
        Crocodile crocodile = only(Crocodile.class);
        // The listener is attached only after this first step, so frames played before the strike
        // stay out of shown and the exact comparison with dieFrames below can hold.
        step(0.1f);
        listen(crocodile.clip);
        crocodile.health = 1;
        crocodile.setX(hero.getX() + 60);
        level.heroStrikes();
        assertTrue(crocodile.waitingOnComplete);
        // The lock is still held 0.4 s after the killing strike and gone by 0.6 s, which bounds
        // the death clip's length between the two.
        step(0.4f);
        assertTrue(crocodile.waitingOnComplete);
        step(0.2f);
        assertFalse(crocodile.waitingOnComplete);
        step(1);
        // The extra second adds no frames, so the one-shot clip neither restarts nor loops.
        assertArrayEquals(crocodile.dieFrames, shown.toArray());
        assertEquals(1, completions);
        // Cell 6 of the 250 x 250 cells, six to a row: the second row's first.
        assertEquals(0, crocodile.clip.getFrame().getRegionX());
        assertEquals(250, crocodile.clip.getFrame().getRegionY());
    }
}
