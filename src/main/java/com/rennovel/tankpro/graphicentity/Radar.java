/*
 * AI tank with 20 HP whose AI update and signal handlers do nothing, so it neither moves nor acts;
 * its ring child is detached from the sprite.
 */
package com.rennovel.tankpro.graphicentity;

import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.Direction;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.graphicentity.baseclass.Tank;

import org.andengine.entity.sprite.AnimatedSprite;

public class Radar extends AITank
{

	public Radar(MainGameScene pScene, AnimatedSprite currentSprite,
			TKWorld pWorld, Tank.Class_Tank classTank)
	{
		super(pScene, currentSprite, pWorld, classTank);
		hp = 20;
		maxHP = 20;
		currentSprite.detachChild(ring);	
	}
	
	@Override
	public void updateAI(Tank player)
	{
		
	}
	
	@Override
	public synchronized void receiveSignal(Direction signal)
	{
	    
	}
}
