/*
 * Robolectric tests of MidiDrawView, the grid of seven columns by three rows under a 16-pixel
 * title strip. The setup switches MainActivity to grid mode, draws the view so it has a size, and
 * derives cell size and centring offsets from that size so touchCell can hit the middle of any
 * cell. Notes are read back from the MIDI file the view writes, and players through reflection in
 * Play. The expected notes give each row an octave of white notes from 48 upward, so column 2 of
 * row 1 is 48 + 12 + 4 = 64.
 */
package com.zx.electone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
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
public class MidiDrawViewTest {
	private static final int DOWN = MotionEvent.ACTION_DOWN, MOVE = MotionEvent.ACTION_MOVE,
			UP = MotionEvent.ACTION_UP;

	private MidiDrawView view;
	private int w, h, baseX, baseY;

	@Before
	public void startNoteGrid() {
		// The media info provider must be in place before any player is prepared, or
		// ShadowMediaPlayer has no duration for the file.
		Play.giveMediaInfo();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onOptionsItemSelected(
				MainActivityTest.menu(activity).findItem(MainActivity.MENU_MODE));
		view = (MidiDrawView) MainActivityTest.content(activity);
		Play.draw(view);
		// The leftover pixels are split on both sides: an 800-pixel width gives w = 114 and baseX
		// = (800 - 798) / 2 = 1.
		w = view.getWidth() / 7;
		h = (view.getHeight() - 16) / 3;
		baseX = (view.getWidth() - w * 7) / 2;
		baseY = (view.getHeight() - 16 - h * 3) / 2;
	}

	private void touchCell(int action, int column, int row) {
		// The extra 16 skips the title strip, and the half cell lands on the cell's centre.
		Play.touch(view, action, baseX + column * w + w / 2, baseY + 16 + row * h + h / 2);
	}

	@Test
	public void tapPlaysCellSlidePlaysNextCellAndLiftFades() throws Exception {
		// Platforms refuse world-readable files to apps that target API 24 or later.
		view.getContext().getApplicationInfo().targetSdkVersion = 35;
		touchCell(DOWN, 2, 1);
		assertEquals(64, Play.note(view));
		assertEquals(ShadowMediaPlayer.State.STARTED,
				shadowOf(Play.mediaPlayer(Play.player(view))).getState());

		touchCell(MOVE, 3, 1);
		assertEquals(65, Play.note(view));

		touchCell(UP, 3, 1);
		// More than one volume over the second after lifting shows the note fades instead of
		// stopping at once.
		assertTrue(Play.volumesWhileFading(Play.mediaPlayer(Play.player(view))).size() > 1);
	}

	@Test
	public void titleStripPlaysNothing() throws Exception {
		// y = 8 lies inside the 16-pixel title strip.
		Play.touch(view, DOWN, w / 2, 8);

		assertFalse(view.getContext().getFileStreamPath("mid.mid").exists());
		assertNull(Play.player(view));
	}

	@Test
	public void columnAndRowPickNote() throws Exception {
		touchCell(DOWN, 0, 0);
		assertEquals(48, Play.note(view));
		touchCell(UP, 0, 0);
		touchCell(DOWN, 6, 2);
		assertEquals(83, Play.note(view));
	}

	@Test
	public void slidingWithinOneCellDoesNotRetrigger() throws Exception {
		touchCell(DOWN, 1, 1);
		MyPlayer player = Play.player(view);
		// A 5-pixel shift from the centre stays in the same cell as long as w / 2 and h / 2 are
		// larger than 5.
		Play.touch(view, MOVE, baseX + w + w / 2 + 5, baseY + 16 + h + h / 2 + 5);
		assertSame(player, Play.player(view));

		// Same column one row down gives D one octave up: 48 + 24 + 2 = 74.
		touchCell(MOVE, 1, 2);
		assertEquals(74, Play.note(view));
		assertNotSame(player, Play.player(view));
	}
}
