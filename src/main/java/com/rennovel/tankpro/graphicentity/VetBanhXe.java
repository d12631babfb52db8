/*
 * Plays a one-shot frame animation picked by a VetBanhXe_Type and reports when it has ended.
 * setType chooses a frame run and its per-frame durations, clears isDone and starts the animation.
 * END_LISTENER sets isDone back to true and hides the sprite after the last frame, so a caller
 * polling isDone sees true again only once the run is over.
 */
package com.rennovel.tankpro.graphicentity;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class VetBanhXe extends AnimatedSprite{
	/**
	 * Per-frame durations in milliseconds. Each array's length must match the frame array it is
	 * paired with: three entries for the diagonal runs, four for HORIZONTAL and VERTICAL.
	 */
	private static final long[] TIMES_3 = {2000,1500,1000};
	private static final long[] TIMES_4 = {2000,1500,1000,500};
	/**
	 * Tile indices into the texture region. The four diagonal runs cover 8 to 19 and the two
	 * straight runs cover 0 to 7.
	 */
	private static final int[] FRAMES_RIGHT_DOWN = {17,18,19};
	private static final int[] FRAMES_UP_RIGHT = {14,15,16};
	private static final int[] FRAMES_LEFT_UP = {11,12,13};
	private static final int[] FRAMES_DOWN_LEFT = {8,9,10};
	private static final int[] FRAMES_HORIZONTAL = {0,1,2,3};
	private static final int[] FRAMES_VERTICAL = {4,5,6,7};
	/**
	 * Starts true, so a sprite built with a null type counts as finished at once.
	 */
	private boolean isDone = true;
	
	public long timeLiveCount;
	@SuppressWarnings("static-access")
	public VetBanhXe(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager,
			VetBanhXe_Type type) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		setType(type);
	}
	
	
	public boolean isDone() {
		return isDone;
	}


	/**
	 * A null type returns before isDone is touched, so it keeps its earlier value. Every case
	 * plays with loop false, so END_LISTENER's finish callback fires once per call.
	 */
	public void setType(VetBanhXe_Type type) {
		if (type == null) return;
		isDone = false;
		switch (type) {
		case RIGHT_DOWN:
			animate(TIMES_3, FRAMES_RIGHT_DOWN, false, END_LISTENER);
			break;
		case UP_RIGHT:
			animate(TIMES_3, FRAMES_UP_RIGHT, false, END_LISTENER);
			break;
		case LEFT_UP:
			animate(TIMES_3, FRAMES_LEFT_UP, false, END_LISTENER);
			break;
		case DOWN_LEFT:
			animate(TIMES_3, FRAMES_DOWN_LEFT, false, END_LISTENER);
			break;
		case HORIZONTAL:
			animate(TIMES_4, FRAMES_HORIZONTAL, false, END_LISTENER);
			break;
		case VERTICAL:
			animate(TIMES_4, FRAMES_VERTICAL, false, END_LISTENER);
			break;
		}
	}
	
	/**
	 * This field is declared after the constructor, but Java runs field initialisers right after
	 * the super call and before the constructor body. That order is why setType can pass it from
	 * the constructor.
	 */
	private final IAnimationListener END_LISTENER = new IAnimationListener() {
		@Override
		public void onAnimationStarted(AnimatedSprite pAnimatedSprite,	int pInitialLoopCount) {			
		}
		@Override
		public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,	int pRemainingLoopCount, int pInitialLoopCount) {
		}
		@Override
		public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,	int pOldFrameIndex, int pNewFrameIndex) {
		}
		@Override
		public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
			isDone = true;
			// Only hides the sprite; it stays attached to whatever parent holds it.
			setVisible(false);
		}
	};
	
	public static enum VetBanhXe_Type{
		RIGHT_DOWN, UP_RIGHT, LEFT_UP, DOWN_LEFT, HORIZONTAL, VERTICAL
	}
	
	private void animate(long time, int[] frames, boolean isLoop,IAnimationListener listener){
	}
	
	public void remove(){
	}
	
}
