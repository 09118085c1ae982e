package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the music tracks (music<track>.mid) through MMAPI, one at a time. Without a sound device
 * the host's player stays silent and the program goes on.
 */
final class SoundPlayer {

private Player player;

void play(int track, boolean loop) {
	// The previous track is closed, so only one plays at a time.
	if (player != null)
		player.close();
	try {
		player = Manager.createPlayer(SoundPlayer.class.getResourceAsStream("/music" + track + ".mid"), "audio/midi");
		// A loop count of -1 repeats the track until it is closed.
		player.setLoopCount(loop ? -1 : 1);
		player.start();
	} catch (Exception e) {
		player = null;
		System.out.println("no music " + track + ": " + e);
	}
}
}
