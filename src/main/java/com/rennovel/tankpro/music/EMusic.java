/*
 * Each constant names one music asset under the music/ folder, and load builds its player once at
 * 0.3 volume with looping on. After that, play and stop act on the same player. If loading fails,
 * the error is printed and music stays null, so a successful load must come before play or stop.
 */
package com.rennovel.tankpro.music;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.ui.activity.BaseGameActivity;

public enum EMusic {
	ONE("1.mid"), TWO("2.mid"), THREE("3.mid"), FOUR("4.mid"), FIVE("5.mid"), SIX(
			"6.mid"), SEVEN("7.mid"), EIGHT("8.mid"), NINE("9.mid"), DEFEAT(
			"defeat.mid"), END("end.mid"), HUONGDAN("huong dan.mid"), MENU(
			"menu.mid"), VICTORY("victory.mid");
	public Music music;
	private String path;

	private EMusic(String path) {
		this.path = path;
	}

	void load(BaseGameActivity mGameActivity) {
		// The base path is a static setting on MusicFactory, so it is set again before each asset
		// is created.
		MusicFactory.setAssetBasePath("music/");
		try {
			music = MusicFactory.createMusicFromAsset(
					mGameActivity.getMusicManager(), mGameActivity, path);
			music.setVolume(0.3f);
			music.setLooping(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void play() {
		music.play();
	}

	/**
	 * Pauses and rewinds instead of stopping, since a stopped player cannot start again without
	 * being prepared anew.
	 */
	void stop() {
		music.pause();
		music.seekTo(0);
	}
}
