/*
 * Wins once the given tank's centre, truncated to ints, lies inside a fixed rectangle built from
 * x, y, width and height. Rect.contains counts the left and top edges as inside but not the right
 * and bottom edges.
 */
package com.rennovel.tankpro.rule;

import android.graphics.Rect;

import com.rennovel.tankpro.graphicentity.baseclass.Tank;

public class FlagCaptureRule implements Rule {
    Rect region;

    public FlagCaptureRule(int x, int y, int width, int height) {
        region = new Rect(x, y, x + width, y + height);
    }

    @Override
    public boolean isWin(Object firstObj, Object... others) {
        Tank tank = (Tank) firstObj;
        return region.contains((int) tank.getCenterX(),
                (int) tank.getCenterY());
    }
}
