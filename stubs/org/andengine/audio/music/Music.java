// Stand-in for the AndEngine engine: a music track; nothing is heard, but playing, looping and
// volume are kept. As with the engine's media player, a stopped track is not prepared again, so
// playing it later stays silent; a paused one plays again.
package org.andengine.audio.music;

public class Music {
	private boolean mPlaying;
	private boolean mStopped;
	private boolean mLooping;
	private float mVolume = 1f;

	Music() {
	}

	public void play() {
		mPlaying = !mStopped;
	}

	public void stop() {
		mPlaying = false;
		mStopped = true;
	}

	public void pause() {
		mPlaying = false;
	}

	// Nothing plays here, so there is no position to move.
	public void seekTo(int pMilliseconds) {
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void setLooping(boolean pLooping) {
		mLooping = pLooping;
	}

	public void setVolume(float pVolume) {
		mVolume = pVolume;
	}
}
