/*
 * Each constant names one sound asset under music/, and load builds a non-looping, full-volume
 * sound that play fires. A failed load leaves sound null, so load must come first.
 */
package com.rennovel.tankpro.music;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.ui.activity.BaseGameActivity;

public enum ESound {
	CANNON("cannon.mp3");
	private Sound sound;
	private String path;

	private ESound(String path) {
		this.path = path;
	}

	void load(BaseGameActivity mGameActivity) {
		SoundFactory.setAssetBasePath("music/");
		try {
			sound = SoundFactory.createSoundFromAsset(
					mGameActivity.getSoundManager(), mGameActivity, path);
			sound.setLooping(false);
			sound.setVolume(1f);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void play() {
		sound.play();
	}
}
