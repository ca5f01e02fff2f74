/*
 * Cuts one atlas region into a row-by-row array of equal cells and plays a sequence of cell
 * numbers through it at a fixed frame rate. playFrames starts a sequence and resets the clock.
 * Each update advances time, raises onFrame when the shown step changes, and raises onComplete
 * once when a one-shot sequence runs past its end. getFrame returns the cell for the current step.
 * singleFrame freezes on one cell, and update then does nothing until the next playFrames.
 */
package com.melvevio.games;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Frame animation cut from one atlas region in frameW x frameH cells, numbered row by row.
 * Listeners hear of each frame shown and of the end of a one-shot play, always from update.
 */
public class Clip {

    public interface ClipListener {
        void onFrame(int num);

        void onComplete();
    }

    /**
     * Cells in reading order: cell r * columns + c is row r, column c of the split grid.
     */
    private final TextureRegion[] cells;
    private final Array<ClipListener> listeners = new Array<ClipListener>();
    private int fps = 12;
    private int[] frames = {0};
    private boolean loop;
    private boolean still = true;
    private boolean completed;
    private float time;
    /**
     * Index into frames of the step last announced. It is -1 after playFrames, so the first update
     * always reports step 0.
     */
    private int shown = -1;

    public Clip(TextureRegion region, int frameW, int frameH) {
        TextureRegion[][] grid = region.split(frameW, frameH);
        // Sized from the first row, since region.split makes every row the same length.
        cells = new TextureRegion[grid.length * grid[0].length];
        for (int row = 0; row < grid.length; row++) {
            System.arraycopy(grid[row], 0, cells, row * grid[row].length, grid[row].length);
        }
    }

    public void setFPS(int fps) {
        this.fps = fps;
    }

    public void addListener(ClipListener listener) {
        listeners.add(listener);
    }

    public void playFrames(int[] frames, boolean loop) {
        this.frames = frames;
        this.loop = loop;
        still = false;
        completed = false;
        time = 0;
        shown = -1;
    }

    /** Holds one frame, with no frame or completion events. */
    public void singleFrame(int num) {
        frames = new int[]{num};
        still = true;
        shown = 0;
    }

    public void update(float delta) {
        if (still) {
            return;
        }
        time += delta;
        // Steps come from the total elapsed time, so a long delta skips frames. At 12 fps, a time
        // of 0.25 gives step 3.
        int step = (int) (time * fps);
        boolean ended = !loop && step >= frames.length;
        // A looping clip wraps, so step 7 of 5 frames shows step 2. A one-shot clip holds its last
        // step.
        step = loop ? step % frames.length : Math.min(step, frames.length - 1);
        if (step != shown) {
            shown = step;
            for (int i = 0; i < listeners.size; i++) {
                listeners.get(i).onFrame(frames[step]);
            }
        }
        // ended stays true on every later update, so completed keeps onComplete to one call per
        // playFrames.
        if (ended && !completed) {
            completed = true;
            for (int i = 0; i < listeners.size; i++) {
                listeners.get(i).onComplete();
            }
        }
    }

    public TextureRegion getFrame() {
        // The max covers shown = -1 before the first update of a new sequence, which shows the
        // sequence's first frame.
        return cells[frames[Math.max(shown, 0)]];
    }
}
