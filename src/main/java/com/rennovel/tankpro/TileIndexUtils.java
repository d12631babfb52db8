/*
 * Classifies ground cells of a TMX map by their private tile id and picks the id a destroyed tile
 * is replaced with. getTileAfterDie checks the ground layer beneath a tile and picks a random
 * grass or sand id. changeTileIndex then writes an id into a tile and redraws it.
 */
package com.rennovel.tankpro;

import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXTile;

public class TileIndexUtils
{
	private static final int[] TILE_GRASS_AFTER_DIE = {40,41,42,149};
	private static final int[] TILE_SAND_AFTER_DIE = {64,63,62};
	private static final int TRANPERNT_CELL = 150;
	/**
	 * No bounds check is made here, so the column and row must lie inside the layer; only id 1
	 * counts as grass.
	 */
	public static boolean isGrassCell(TMXLayer groundLayer,int tileColumn,int tileRow)
	{
		int indexGroundCell = groundLayer.getTMXTile(tileColumn, tileRow).getPrivateTileId();
		return (indexGroundCell==1);
	}
	
	public static boolean isSandCell(TMXLayer groundLayer,int tileColumn,int tileRow)
	{
		int indexGroundCell = groundLayer.getTMXTile(tileColumn, tileRow).getPrivateTileId();
		return ((indexGroundCell>=51 && indexGroundCell<=76) || indexGroundCell ==89 || indexGroundCell==90);
	}
	
	/**
	 * The ground is read from GameCreatorObject's ground layer at the tile's column and row. A
	 * cell that is neither grass nor sand gets TRANPERNT_CELL.
	 */
	public static int getTileAfterDie(TMXTile tile)
	{
		// tiles 121 and 130 keep their own id
		if(tile.getPrivateTileId()==121 || tile.getPrivateTileId()==130)
			return tile.getPrivateTileId();
		
		if(isGrassCell(GameCreatorObject.getGroundLayer(), tile.getTileColumn(), tile.getTileRow()))
		{
			
			// Relies on getRandom returning a value below the array length, here 0 to 3, or the
			// array access throws.
			int index = GameCreatorObject.getRandom(TILE_GRASS_AFTER_DIE.length);
			
			return TILE_GRASS_AFTER_DIE[index];
		}
		else
		{
			
			if(isSandCell(GameCreatorObject.getGroundLayer(), tile.getTileColumn(), tile.getTileRow()))
			{
				int index = GameCreatorObject.getRandom(TILE_SAND_AFTER_DIE.length);
				
				return TILE_SAND_AFTER_DIE[index];
			}
			return TRANPERNT_CELL;
		}
	
	}
	
	
	public static void changeTileIndex(TMXTile tile,TMXLayer layer,int index)
	{
		tile.setPrivateTileId(layer.getmTMXTiledMap(), index);
		layer.updateTileTexture(tile.getTileColumn(), tile.getTileRow());
	}
	
	public static TMXTile getTMXTile(TMXLayer obstacleLayer,int tileColumn,int tileRow)
	{
		// For example, column -1 or a column equal to getTileColumns() yields null, so callers
		// must check for null.
		if((tileColumn >=0 && tileRow >= 0 && tileColumn < obstacleLayer.getTileColumns() && tileRow < obstacleLayer.getTileRows()))
		{
			return obstacleLayer.getTMXTile(tileColumn, tileRow);
		}
		else return null;
	}
	
	public static boolean isRoadCell(TMXLayer groundLayer,int tileColumn,int tileRow)
	{
		int indexGroundCell = groundLayer.getTMXTile(tileColumn, tileRow).getPrivateTileId();
		// Ids 73 to 76 fall in both this range and the sand range, so such a cell is both road and
		// sand.
		return ((indexGroundCell>=17 && indexGroundCell<=39) ||(indexGroundCell>=73 && indexGroundCell<=82));
	}
}
