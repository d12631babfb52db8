// Stand-in for the AndEngine engine: a sound effect; nothing is heard.
package org.andengine.audio.sound;

public class Sound {
	Sound() {
	}

	public void play() {
	}

	public void setLooping(boolean pLooping) {
	}

	public void setVolume(float pVolume) {
	}
}
