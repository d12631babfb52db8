/*
 * Lists four movement directions plus STOP and tests whether two directions point exactly opposite
 * ways.
 */
package com.rennovel.tankpro;

public enum Direction {

  LEFT, // == 0
  RIGHT, // == 1
  UP, // == 2
  DOWN, // == 3
  STOP; // == 4
  /**
   * Only the LEFT/RIGHT and UP/DOWN pairs count, in either order; STOP matches nothing, and a null
   * first argument throws from the switch.
   */
  public static boolean isOpposite(Direction direction1, Direction direction2) {
    switch (direction1) {
      case LEFT:
        if (direction2 == RIGHT) {
          return true;
        }
        break;
      case RIGHT:
        if (direction2 == LEFT) {
          return true;
        }
        break;
      case UP:
        if (direction2 == DOWN) {
          return true;
        }
        break;
      case DOWN:
        if (direction2 == UP) {
          return true;
        }
        break;
      default:
        break;
    }
    return false;
  }
}
