/*
 * Runs the shared start sequence from AppRun once, so a pass shows the app reaches the game's
 * initialised state.
 */
package com.cndw.xxzxyfs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: the app from its launcher to the game's onInitResult(1). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppRun {

    @Test
    public void start() throws Exception {
        init();
    }
}
