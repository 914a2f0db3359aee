/*
 * Robolectric tests of PianoDrawView, the start screen: seven white keys under a 32-pixel octave
 * strip, with black keys in the upper three fifths of the key area. The setup draws the view, then
 * works out key width, centring offset and two heights, one in the black-key band and one below
 * it. white and black turn key or slot numbers into x positions, and noteAt touches and reads back
 * the note from the written MIDI file. The expected values start at 60 for the leftmost key, so
 * white(4) is G, 67.
 */
package com.zx.electone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PianoDrawViewTest {
	private static final int DOWN = MotionEvent.ACTION_DOWN, MOVE = MotionEvent.ACTION_MOVE,
			UP = MotionEvent.ACTION_UP;

	private PianoDrawView view;
	private int w, baseX, upperY, lowerY;

	@Before
	public void startPiano() {
		Play.giveMediaInfo();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		view = (PianoDrawView) MainActivityTest.content(activity);
		Play.draw(view);
		w = view.getWidth() / 7;
		baseX = (view.getWidth() - w * 7) / 2;
		// A 480-pixel height gives h = 448 and hMid = 268, so upperY = 32 + 134 = 166 and lowerY =
		// 32 + 268 + 90 = 390.
		int h = view.getHeight() - 32, hMid = h * 3 / 5;
		upperY = 32 + hMid / 2;
		lowerY = 32 + hMid + (h - hMid) / 2;
	}

	private int white(int key) {
		return baseX + key * w + w / 2;
	}

	/** The middle of black-key slot i, on the border of white keys i and i+1. */
	private int black(int slot) {
		return baseX + (slot + 1) * w;
	}

	private int noteAt(int action, int x, int y) throws Exception {
		Play.touch(view, action, x, y);
		return Play.note(view);
	}

	@Test
	public void tapPlaysKeySlidePlaysNextKeyAndLiftFades() throws Exception {
		// Platforms refuse world-readable files to apps that target API 24 or later.
		view.getContext().getApplicationInfo().targetSdkVersion = 35;
		assertEquals(60, noteAt(DOWN, white(0), lowerY));
		MyPlayer first = Play.player(view);
		assertEquals(ShadowMediaPlayer.State.STARTED,
				shadowOf(Play.mediaPlayer(first)).getState());

		assertEquals(67, noteAt(MOVE, white(4), lowerY));
		MyPlayer second = Play.player(view);
		assertNotSame(first, second);

		Play.touch(view, UP, white(4), lowerY);
		assertTrue(Play.volumesWhileFading(Play.mediaPlayer(second)).size() > 1);
	}

	@Test
	public void stripThirdsAndSetSelectIndexPickOctaveRow() throws Exception {
		int[] expected = {48, 60, 72};
		for (int third = 0; third < 3; third++) {
			// x is the centre of each third of the width and y = 10 is inside the strip, so the
			// down and up pick that third's octave before the key is played.
			Play.touch(view, DOWN, view.getWidth() * (2 * third + 1) / 6, 10);
			Play.touch(view, UP, view.getWidth() * (2 * third + 1) / 6, 10);
			assertEquals(expected[third], noteAt(DOWN, white(0), lowerY));
			Play.touch(view, UP, white(0), lowerY);
		}
		// setSelectIndex picks the octave row directly, index 0 giving the same 48 as the left
		// third.
		view.setSelectIndex(0);
		assertEquals(48, noteAt(DOWN, white(0), lowerY));
	}

	@Test
	public void upperBandOverBlackKeyPlaysSharpElseWhiteKey() throws Exception {
		assertEquals(61, noteAt(DOWN, black(0), upperY));
		Play.touch(view, UP, black(0), upperY);
		// slot 2 lies between E and F and holds no black key
		assertEquals(65, noteAt(DOWN, black(2) + 1, upperY));
		Play.touch(view, UP, black(2) + 1, upperY);
		// The exact border pixel belongs to the white key on its right, so below the black band it
		// plays D, 62.
		assertEquals(62, noteAt(DOWN, black(0), lowerY));
	}

	@Test
	public void slideRetriggersOnlyWhenSoundingKeyChanges() throws Exception {
		Play.touch(view, DOWN, white(0), lowerY);
		MyPlayer player = Play.player(view);
		// Three pixels right stays on the same key, so no new player is made.
		Play.touch(view, MOVE, white(0) + 3, lowerY);
		assertSame(player, Play.player(view));

		// Moving onto the black key changes the sounding note to 61 and so makes a new player.
		assertEquals(61, noteAt(MOVE, black(0), upperY));
		assertNotSame(player, player = Play.player(view));
		Play.touch(view, MOVE, black(0) + 2, upperY);
		assertSame(player, Play.player(view));

		// off the black key, down onto the white key under it
		assertEquals(62, noteAt(MOVE, black(0), lowerY));
		assertNotSame(player, Play.player(view));
	}
}
