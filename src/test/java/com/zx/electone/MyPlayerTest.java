/*
 * Robolectric tests of MyPlayer on its own: with every file reported as half a second long, a
 * started player must be released after it completes, and stopPlayer must fade the volume in many
 * small steps.
 */
package com.zx.electone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MyPlayerTest {
	private final MyPlayer player = new MyPlayer();

	@Before
	public void start() {
		Play.giveMediaInfo();
		// The path need not exist, since the media info provider answers for any source.
		player.startPlayer("/tmp/mid.mid");
	}

	@Test
	public void startPlayerPlaysAndPlayerIsReleasedWhenItCompletes() throws Exception {
		ShadowMediaPlayer shadow = shadowOf(Play.mediaPlayer(player));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());

		// One second runs well past the 500 ms length, so completion fires and the player is
		// released, which ShadowMediaPlayer reports as END.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
	}

	@Test
	public void stopPlayerLowersVolumeStepByStepToNearZero() throws Exception {
		ShadowMediaPlayer shadow = shadowOf(Play.mediaPlayer(player));

		player.stopPlayer();
		Set<Float> volumes = Play.volumesWhileFading(Play.mediaPlayer(player));

		// At least ten distinct volumes over the second show a stepwise fade, and the last read
		// must be near silence.
		assertTrue(volumes.toString(), volumes.size() >= 10);
		assertTrue(shadow.getLeftVolume() < 0.1f);
	}
}
