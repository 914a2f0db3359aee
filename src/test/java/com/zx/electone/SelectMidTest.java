/*
 * Robolectric tests of the sound pickers. The first follows the whole path: the sound menu item
 * starts SelectMid, a tapped row finishes it, and a note played afterwards on the piano carries
 * that row as its MIDI program. The others check that SelectMid hides its ad WebView when there is
 * no active network, and that SelectList is declared and stores its tapped row in
 * PublicPara.yinse.
 */
package com.zx.electone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import javax.sound.midi.ShortMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectMidTest {

	@Test
	public void soundMenuItemListsSoundsAndTappedRowBecomesProgramOfLaterNotes() throws Exception {
		Play.giveMediaInfo();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onOptionsItemSelected(MainActivityTest.menu(main).findItem(MainActivity.MENU_SELECT));
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SelectMid.class.getName(), started.getComponent().getClassName());

		// Building SelectMid with the intent MainActivity started gives it the same extras a real
		// launch would.
		SelectMid select = Robolectric.buildActivity(SelectMid.class, started).setup().get();
		WebView mad = select.findViewById(R.id.mad);
		assertEquals(View.VISIBLE, mad.getVisibility());
		assertEquals(select.getString(R.string.mad_url), shadowOf(mad).getLastLoadedUrl());
		ListView list = select.findViewById(R.id.list);
		// 128 rows match the 0 to 127 range of a MIDI program number.
		assertEquals(128, list.getAdapter().getCount());
		list.performItemClick(null, 40, list.getAdapter().getItemId(40));
		assertTrue(select.isFinishing());

		View piano = MainActivityTest.content(main);
		Play.draw(piano);
		// width / 14 is the centre of the first of seven white keys, and 10 pixels above the
		// bottom is below the black-key band.
		Play.touch(piano, MotionEvent.ACTION_DOWN, piano.getWidth() / 14, piano.getHeight() - 10);
		assertEquals(40, Play.message(piano, ShortMessage.PROGRAM_CHANGE).getData1());
	}

	@Test
	public void withNoNetworkTheAdViewStaysHiddenAndLoadsNothing() {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network is the case in which the ad view must stay hidden.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);

		SelectMid select = Robolectric.buildActivity(SelectMid.class).setup().get();

		WebView mad = select.findViewById(R.id.mad);
		assertEquals(View.GONE, mad.getVisibility());
		assertNull(shadowOf(mad).getLastLoadedUrl());
	}

	@Test
	public void selectListIsDeclaredAndStoresTappedRow() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// getActivityInfo throws NameNotFoundException for an activity missing from the manifest,
		// so this line alone checks the declaration.
		app.getPackageManager().getActivityInfo(new ComponentName(app, SelectList.class), 0);

		SelectList select = Robolectric.buildActivity(SelectList.class).setup().get();
		ListView list = select.getListView();
		list.performItemClick(null, 3, list.getAdapter().getItemId(3));

		assertEquals(3, PublicPara.yinse);
		assertTrue(select.isFinishing());
	}
}
