/*
 * Robolectric tests that build MainActivity and check its first screen, its about, mode and exit
 * menu items, and that the chosen mode and sound survive a stop and a fresh start. The two static
 * helpers are shared with the other test classes: menu fills a fake options menu so that items can
 * be found by their MENU_ ids and handed to onOptionsItemSelected, and content returns the view
 * the activity put on screen. The mode test also relies on the static PublicPara fields, which
 * outlive any single activity.
 */
package com.zx.electone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The activity's own options menu. */
	static RoboMenu menu(Activity activity) {
		RoboMenu menu = new RoboMenu(activity);
		// Calling onCreateOptionsMenu by hand fills the RoboMenu with the activity's real items,
		// so findItem with a MENU_ id returns the item the activity would receive.
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	/**
	 * Child 0 of the android.R.id.content frame is the root view set by the activity, so tests
	 * check its class to tell which key view is showing.
	 */
	static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void startWithNothingSavedShowsPianoFullScreenInLandscape() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(content(activity) instanceof PianoDrawView);
		// FLAG_FULLSCREEN is one bit in the window flags, so the test masks it out rather than
		// comparing the whole value.
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void aboutMenuItemShowsDialogWhoseHomepageButtonOpensHomepage() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		activity.onOptionsItemSelected(menu(activity).findItem(MainActivity.MENU_ABOUT));

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.about_title), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.about_msg), shadowOf(dialog).getMessage());
		// The homepage action sits on the negative button.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The click's handling is posted to the main looper, so it must be idled before the
		// started intent can be read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://localhost/", started.getDataString());
	}

	@Test
	public void modeMenuItemSwapsViewsAndModeAndSoundAreSavedAtStopForNextStart() {
		ActivityController<MainActivity> controller =
				Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		RoboMenu menu = menu(activity);

		// Each mode selection swaps the view: piano, then grid, then piano, and the third
		// selection leaves the grid showing when the activity stops.
		activity.onOptionsItemSelected(menu.findItem(MainActivity.MENU_MODE));
		assertTrue(content(activity) instanceof MidiDrawView);
		activity.onOptionsItemSelected(menu.findItem(MainActivity.MENU_MODE));
		assertTrue(content(activity) instanceof PianoDrawView);
		activity.onOptionsItemSelected(menu.findItem(MainActivity.MENU_MODE));
		// The sound is set before stop so that stop has a non-default value to save.
		PublicPara.yinse = 7;
		controller.pause().stop();
		// Clearing both statics means the next activity can only get grid mode and sound 7 from
		// what stop saved, not from values left in memory.
		PublicPara.mode = 0;
		PublicPara.yinse = 0;

		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(content(next) instanceof MidiDrawView);
		assertEquals(7, PublicPara.yinse);
	}

	@Test
	public void exitMenuItemFinishes() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		activity.onOptionsItemSelected(menu(activity).findItem(MainActivity.MENU_EXIT));

		assertTrue(activity.isFinishing());
	}
}
