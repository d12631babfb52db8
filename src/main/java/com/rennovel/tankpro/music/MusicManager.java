/*
 * Loads every music track and sound once on construction, then keeps at most one track playing.
 * Switching tracks stops the current one first, and asking for the track already playing does
 * nothing. Sounds play directly and never touch the current track.
 */
package com.rennovel.tankpro.music;

import org.andengine.ui.activity.BaseGameActivity;

public class MusicManager {
	private EMusic curentMusic;

	public MusicManager(BaseGameActivity mGameActivity) {
		for (EMusic emusic : EMusic.values()) {
			emusic.load(mGameActivity);
		}
		for (ESound esound : ESound.values()) {
			esound.load(mGameActivity);
		}
	}

	public synchronized void play(EMusic music) {
		if (curentMusic != music) {
			if (curentMusic != null) {
				curentMusic.stop();
			}
			music.play();
			curentMusic = music;
		}
	}

	/**
	 * curentMusic is cleared, so a later play with the same track starts it again.
	 */
	public synchronized void stopCurrentMusic() {
		if (curentMusic != null) {
			curentMusic.stop();
			curentMusic = null;
		}
	}

	public void play(ESound sound) {
		sound.play();
	}
}
