/*
 * AI cannon whose bullet signal launches a firecracker from its center at most once per 1500 ms:
 * with a last shot at 10000, a signal at 11400 is ignored and one at 11600 fires.
 */
package com.rennovel.tankpro.graphicentity;

import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.GameCreatorObject;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.graphicentity.baseclass.Tank;

import org.andengine.entity.sprite.AnimatedSprite;

public class SiegeTank extends AICanon{

	public SiegeTank(MainGameScene pScene, AnimatedSprite currentSprite,
			TKWorld pWorld, Tank.Class_Tank classTank)
	{
		super(pScene, currentSprite, pWorld, classTank);
		reload_bullet_time = 1500;
	}
	private long lastShootTime;
	@Override
	public void receiveSignal(Bullet.Bullet_Type signal)
	{
		if(System.currentTimeMillis() - lastShootTime > reload_bullet_time){
			lastShootTime = System.currentTimeMillis();
			GameCreatorObject.addFireCracker(getCenterX(), getCenterY(), 3, 2, this);
		}
	}
}
