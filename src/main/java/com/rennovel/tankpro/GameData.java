/*
 * Holds the current level number in one shared static field, starting at 1.
 */
package com.rennovel.tankpro;

public class GameData {

  static public int CURRENT_LEVEL = 1;
}
