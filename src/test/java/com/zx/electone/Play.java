package com.zx.electone;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.robolectric.shadows.ShadowMediaPlayer;

/** Test helper: lays out, draws and touches the key views, and reads back what they played. */
final class Play {

	/** Lets ShadowMediaPlayer play any file as half a second of sound. */
	static void giveMediaInfo() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** Runs the pending layout, then draws the view, as a device does before the first touch. */
	static void draw(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888)));
	}

	static void touch(View view, int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The first message of the given command in the view's mid.mid. */
	static ShortMessage message(View view, int command) throws Exception {
		File file = view.getContext().getFileStreamPath("mid.mid");
		Track track = MidiSystem.getSequence(file).getTracks()[0];
		for (int i = 0; i < track.size(); i++) {
			MidiEvent event = track.get(i);
			if (event.getMessage() instanceof ShortMessage
					&& ((ShortMessage) event.getMessage()).getCommand() == command)
				return (ShortMessage) event.getMessage();
		}
		return null;
	}

	static int note(View view) throws Exception {
		return message(view, ShortMessage.NOTE_ON).getData1();
	}

	/** The view's newest MyPlayer: a new one for every note played. */
	static MyPlayer player(View view) throws Exception {
		return (MyPlayer) field(view, "player");
	}

	static MediaPlayer mediaPlayer(MyPlayer player) throws Exception {
		return (MediaPlayer) field(player, "mp");
	}

	/** The volumes that the player goes through in the 1000 ms after a fade has started. */
	static Set<Float> volumesWhileFading(MediaPlayer player) throws Exception {
		Set<Float> volumes = new HashSet<>();
		long end = System.currentTimeMillis() + 1000;
		while (System.currentTimeMillis() < end) {
			volumes.add(shadowOf(player).getLeftVolume());
			Thread.sleep(5);
		}
		return volumes;
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
