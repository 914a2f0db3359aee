/*
 * Builds one note with MidiInfo, parses the bytes with javax.sound.midi to prove they form a valid
 * one-track file, and checks the header, track length and event list.
 */
package com.zx.electone;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.Test;

public class MidiInfoTest {

	@Test
	public void getByteArrayGivesOneTrackMidiFile() throws Exception {
		MidiInfo midi = new MidiInfo();
		// As the asserted events show, 3 is the note-on tick, 96 the length until note off (3 + 96
		// = 99), 60 the note, 30 the resolution and 5 the program.
		midi.setTrackEvent((byte) 3, (byte) 96, (byte) 60, (byte) 30, (byte) 5);

		byte[] bytes = midi.getByteArray();
		Sequence sequence = MidiSystem.getSequence(new ByteArrayInputStream(bytes));

		// the division comes from midiSpeed; the track length counts the bytes after it
		assertEquals(30, sequence.getResolution());
		// A standard MIDI file has a 14-byte header, then MTrk and a 4-byte length ending at byte
		// 21, so a length under 128 fits in that last byte.
		assertEquals(bytes.length - 22, bytes[21]);
		assertEquals(1, sequence.getTracks().length);
		Track track = sequence.getTracks()[0];
		StringBuilder events = new StringBuilder();
		for (int i = 0; i < track.size(); i++) {
			MidiEvent event = track.get(i);
			if (event.getMessage() instanceof ShortMessage) {
				ShortMessage m = (ShortMessage) event.getMessage();
				// Each event becomes tick:command data1 data2; 192 is program change, 176 a
				// controller change (7 = volume) and 144 note on.
				events.append(event.getTick()).append(':').append(m.getCommand()).append(' ')
						.append(m.getData1()).append(' ').append(m.getData2()).append(';');
			}
		}
		// program change, volume, note on, then note off (velocity 0) after timeEnd ticks
		assertEquals("0:192 5 0;0:176 7 127;3:144 60 127;99:144 60 0;", events.toString());
	}
}
