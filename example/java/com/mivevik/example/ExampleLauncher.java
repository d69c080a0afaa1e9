package com.mivevik.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Android's part for the example: Robolectric builds the game's screen and takes it through its
 * lifecycle, from create to destroy.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

	@Test
	public void play() throws Exception {
		Robolectric.buildActivity(GameActivity.class).setup().pause().stop().restart().start().resume()
				.pause().stop().destroy();
		// The uploads run on their own threads: give them time to reach the server.
		Thread.sleep(3000);
	}
}
