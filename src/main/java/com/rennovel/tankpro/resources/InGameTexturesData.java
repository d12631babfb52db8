/*
 * Maps texture ids to the grid each texture is cut into, with x as the column count and y as the
 * row count. Resources walks this map once at load time and builds one tiled region per entry. The
 * map is filled in a static block and getMapForTiled returns the same instance, so callers share
 * it and can change it.
 */
package com.rennovel.tankpro.resources;

import com.rennovel.tankpro.graphicentity.Vector2;

import java.util.HashMap;
import java.util.Map;

public class InGameTexturesData {
	private static Map<Integer, Vector2> mapForTiled = new HashMap<>();
	static {
		// AIM_ID is cut into 2 columns and 1 row, so each of its two frames is half the region's
		// width.
		mapForTiled.put(InGameTextures.AIM_ID, new Vector2(2, 1));
		mapForTiled.put(InGameTextures.AIM2_ID, new Vector2(2, 1));
		mapForTiled.put(InGameTextures.NO_GACH_ID, new Vector2(8, 1));
		// NO_BOM_ID is the only entry with more than one row: 5 columns by 2 rows gives 10 frames.
		mapForTiled.put(InGameTextures.NO_BOM_ID, new Vector2(5, 2));

		mapForTiled.put(InGameTextures.MENUSHOP_ID, new Vector2(2, 1));
		mapForTiled.put(InGameTextures.BULLET_ID, new Vector2(5, 1));
		mapForTiled.put(InGameTextures.WEAPONICON_ID, new Vector2(23, 1));
		mapForTiled.put(InGameTextures.DAN_CHAM_VAT_CAN_ID, new Vector2(5, 1));

		mapForTiled.put(InGameTextures.ITEMSONMAP_ID, new Vector2(20, 1));
		mapForTiled.put(InGameTextures.TEN_LUA_ID, new Vector2(4, 1));
		mapForTiled.put(InGameTextures.BOM_MIN_ID, new Vector2(9, 1));
		mapForTiled.put(InGameTextures.NO_TANG_TO_ID, new Vector2(5, 1));

		// A 1 by 1 grid yields a tiled region with a single frame that covers the whole texture.
		mapForTiled.put(InGameTextures.PLANE_ID, new Vector2(1, 1));
		mapForTiled.put(InGameTextures.RADAR_ID, new Vector2(1, 1));
		mapForTiled.put(InGameTextures.NOMOTO_ID, new Vector2(28, 1));
		mapForTiled.put(InGameTextures.HEALTH_RED_ID, new Vector2(12, 1));

		mapForTiled.put(InGameTextures.HEALTH_YELL_ID, new Vector2(12, 1));
		mapForTiled.put(InGameTextures.DAN_PHAO_ID, new Vector2(4, 1));
		mapForTiled.put(InGameTextures.PANEL_HEALTH_ID, new Vector2(6, 1));
		mapForTiled.put(InGameTextures.CLOUDS_ID, new Vector2(6, 1));

		mapForTiled.put(InGameTextures.TANK_ID, new Vector2(16, 1));
		mapForTiled.put(InGameTextures.TURRET_ID, new Vector2(16, 1));
		mapForTiled.put(InGameTextures.TANK_KAMIKAZE_ID, new Vector2(16, 1));
		mapForTiled.put(InGameTextures.TANK_LIGHT_ID, new Vector2(16, 1));

		mapForTiled.put(InGameTextures.TANK_SIEGE_ID, new Vector2(16, 1));
		mapForTiled.put(InGameTextures.TRIGGERS_ID, new Vector2(10, 1));
		mapForTiled.put(InGameTextures.TRACKS_ID, new Vector2(20, 1));
		mapForTiled.put(InGameTextures.RIGHT_ID, new Vector2(2, 1));

		mapForTiled.put(InGameTextures.UP_ID, new Vector2(2, 1));
		mapForTiled.put(InGameTextures.LEFT_ID, new Vector2(2, 1));
		mapForTiled.put(InGameTextures.DOWN_ID, new Vector2(2, 1));
		mapForTiled.put(InGameTextures.BASE7_ID, new Vector2(2, 1));
	}

	/**
	 * For an id that is not in the map, get returns null and reading .x throws
	 * NullPointerException.
	 */
	public static int getNumCols(int id) {
		return mapForTiled.get(id).x;
	}

	/**
	 * Same lookup as getNumCols, and it throws the same way for an unknown id.
	 */
	public static int getNumRows(int id) {
		return mapForTiled.get(id).y;
	}

	public static Map<Integer, Vector2> getMapForTiled() {
		return mapForTiled;
	}
}
