/*
 * Wins when the player tank carries a flag and its centre, truncated to ints, lies inside a fixed
 * rectangle. firstObj must be a PlayerTank, or the cast throws.
 */
package com.rennovel.tankpro.rule;

import android.graphics.Rect;

import com.rennovel.tankpro.graphicentity.PlayerTank;

public class RuleCarryFlagHome implements Rule {
    Rect region;

    public RuleCarryFlagHome(int x, int y, int width, int height) {
        region = new Rect(x, y, x + width, y + height);
    }

    @Override
    public boolean isWin(Object firstObj, Object... others) {
        PlayerTank tank = (PlayerTank) firstObj;
        return (region.contains((int) tank.getCenterX(),
                (int) tank.getCenterY()) && tank.isCarryFlag());
    }
}
