// Stand-in for the AndEngine engine: a tiled sprite that steps through frames, each shown for its
// own duration, once or looping, telling its listener when the animation starts, changes frame,
// finishes a loop and finishes.
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	private static final int LOOP_CONTINUOUS = -1;
	private static final long NANOS_PER_MILLI = 1000000L;

	private boolean mAnimationRunning;
	private boolean mAnimationStartedFired;
	/** Per frame, the time its showing ends, in nanoseconds from the start of a loop. */
	private long[] mFrameEnds;
	/** The tiles shown, or null for the tiles from mFirstTileIndex on. */
	private int[] mFrames;
	private int mFirstTileIndex;
	private int mLoopCount;
	private int mRemainingLoopCount;
	private long mAnimationProgress;
	private int mCurrentFrameIndex;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	/** Every tile of the region in turn, each for the same time. */
	public void animate(long pFrameDurationEach, boolean pLoop, IAnimationListener pAnimationListener) {
		long[] frameDurations = new long[getTileCount()];
		Arrays.fill(frameDurations, pFrameDurationEach);
		animate(frameDurations, null, 0, pLoop, pAnimationListener);
	}

	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop, IAnimationListener pAnimationListener) {
		// Durations of another length are cut or padded with zeros here; AndEngine's
		// AnimatedSprite throws IllegalArgumentException.
		animate(Arrays.copyOf(pFrameDurations, pLastTileIndex - pFirstTileIndex + 1), null, pFirstTileIndex, pLoop, pAnimationListener);
	}

	public void animate(long[] pFrameDurations, int[] pFrames) {
		animate(pFrameDurations, pFrames, true);
	}

	public void animate(long[] pFrameDurations, int[] pFrames, boolean pLoop) {
		animate(pFrameDurations, pFrames, pLoop, null);
	}

	public void animate(long[] pFrameDurations, int[] pFrames, boolean pLoop, IAnimationListener pAnimationListener) {
		animate(pFrameDurations, pFrames, 0, pLoop, pAnimationListener);
	}

	private void animate(long[] pFrameDurations, int[] pFrames, int pFirstTileIndex, boolean pLoop, IAnimationListener pAnimationListener) {
		mFrameEnds = new long[pFrameDurations.length];
		long end = 0;
		for (int i = 0; i < pFrameDurations.length; i++) {
			end += pFrameDurations[i] * NANOS_PER_MILLI;
			mFrameEnds[i] = end;
		}
		mFrames = pFrames;
		mFirstTileIndex = pFirstTileIndex;
		mLoopCount = pLoop ? LOOP_CONTINUOUS : 0;
		mRemainingLoopCount = mLoopCount;
		mAnimationListener = pAnimationListener;
		mAnimationProgress = 0;
		mAnimationStartedFired = false;
		mAnimationRunning = true;
	}

	private int tileOfFrame(int pFrameIndex) {
		return mFrames == null ? mFirstTileIndex + pFrameIndex : mFrames[pFrameIndex];
	}

	/**
	 * The animation starts on the first update after animate. A loop ends once its whole time has
	 * passed; a one-shot animation then finishes.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!mAnimationRunning) {
			return;
		}
		IAnimationListener listener = mAnimationListener;
		if (!mAnimationStartedFired) {
			mAnimationStartedFired = true;
			mCurrentFrameIndex = 0;
			setCurrentTileIndex(tileOfFrame(0));
			if (listener != null) {
				listener.onAnimationStarted(this, mLoopCount);
			}
		}
		long duration = mFrameEnds[mFrameEnds.length - 1];
		mAnimationProgress += (long) (pSecondsElapsed * 1e9);
		while (mAnimationProgress > duration) {
			mAnimationProgress -= duration;
			if (mLoopCount != LOOP_CONTINUOUS && --mRemainingLoopCount < 0) {
				break;
			}
			if (listener != null) {
				listener.onAnimationLoopFinished(this, mRemainingLoopCount, mLoopCount);
			}
		}
		if (mLoopCount == LOOP_CONTINUOUS || mRemainingLoopCount >= 0) {
			int frameIndex = 0;
			while (frameIndex < mFrameEnds.length - 1 && mFrameEnds[frameIndex] <= mAnimationProgress) {
				frameIndex++;
			}
			if (frameIndex != mCurrentFrameIndex) {
				int oldFrameIndex = mCurrentFrameIndex;
				mCurrentFrameIndex = frameIndex;
				setCurrentTileIndex(tileOfFrame(frameIndex));
				if (listener != null) {
					listener.onAnimationFrameChanged(this, oldFrameIndex, frameIndex);
				}
			}
		} else {
			mAnimationRunning = false;
			if (listener != null) {
				listener.onAnimationFinished(this);
			}
		}
	}

	public interface IAnimationListener {
		public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		public void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
