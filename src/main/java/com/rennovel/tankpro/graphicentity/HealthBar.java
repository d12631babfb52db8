/*
 * Draws the player tank's hp as a row of 15 sprites, each one texture width apart, starting at the
 * bar's position. Each frame, only bars with an index below getHp() are drawn; for example, hp 4
 * draws bars 0 to 3. onManagedDraw is overridden without calling super, so only the bars are
 * drawn, not this sprite's own frame.
 */
package com.rennovel.tankpro.graphicentity;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HealthBar extends AnimatedSprite{

	AnimatedSprite bars[] = new AnimatedSprite[15];
	private PlayerTank pPlayerTank;
	public HealthBar(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, PlayerTank pPlayerTank) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		
		this.pPlayerTank = pPlayerTank;
		for(int i = 0; i < bars.length;i++){
			bars[i] = new AnimatedSprite(pTiledTextureRegion.getWidth()*i+pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		
		}
	}
	
	
	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		for(int i = 0; i < bars.length;i++){
			// An hp above 15 still shows all 15 bars, and an hp of 0 or less shows none.
			if(i >= pPlayerTank.getHp())
				bars[i].setVisible(false);
			else{
				bars[i].setVisible(true);
				bars[i].onManagedDrawPublic(pGLState, pCamera);		
			}
			
		}
	}

}
