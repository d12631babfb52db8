/*
 * Places a pickup item on the map. The tile index it is built from picks its type through a static
 * table, and the type picks a looping three-frame animation or, for THUNG_DAN, a fixed tile. The
 * item also registers a static body that others can pass over in the collision world. When hit, it
 * marks the collision handled and, only if the other side belongs to a PlayerTank, removes itself
 * from the scene and its body from the world.
 */
package com.rennovel.tankpro;

import com.rennovel.collisionworld.CollisionData;
import com.rennovel.collisionworld.TKBody;
import com.rennovel.collisionworld.TKGraphicEntity;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.graphicentity.PlayerTank;
import com.rennovel.tankpro.graphicentity.interfaces.HitAble;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class ItemOnMap extends AnimatedSprite implements TKGraphicEntity, HitAble {

  public static enum ItemOnMap_Type {

    SET,
    COLE,
    XU,
    DONG_HO_CAT,
    TANK,
    NGOI_SAO,
    THUNG_DAN,
    KHIEN,
    FLAG;
  }
  //animation
  public static final long FIX_DURATION = 400;
  /**
   * These are per-frame durations in milliseconds for animate, so each three-frame loop lasts 1200
   * ms.
   */
  public static final long[] FIX_DURATION_2 = {FIX_DURATION, FIX_DURATION};
  public static final long[] FIX_DURATION_3 = {FIX_DURATION, FIX_DURATION, FIX_DURATION};
  // frames
  public static final int[] SET_FRAMES = {0, 1, 2};
  public static final int[] CO_LE_FRAMES = {3, 4, 5};
  public static final int[] XU_FRAMES = {6, 7, 8};
  public static final int[] DONG_HO_CAT_FRAMES = {9, 10, 11};
  public static final int[] TANK_FRAMES = {12, 13, 14};
  /**
   * Tiles 15 and 16 are skipped here because they map to THUNG_DAN, which is not animated.
   */
  public static final int[] NGOI_SAO_FRAMES = {17, 18, 19};
  /**
   * Every frame of an item maps back to its type, so tile indices 0 to 19 are the only valid
   * inputs; KHIEN and FLAG have no tile here.
   */
  public static final HashMap<Integer, ItemOnMap_Type> mapTileIndexItemType = new HashMap<Integer, ItemOnMap.ItemOnMap_Type>();
  static {
    mapTileIndexItemType.put(0, ItemOnMap_Type.SET);
    mapTileIndexItemType.put(1, ItemOnMap_Type.SET);
    mapTileIndexItemType.put(2, ItemOnMap_Type.SET);
    mapTileIndexItemType.put(3, ItemOnMap_Type.COLE);
    mapTileIndexItemType.put(4, ItemOnMap_Type.COLE);
    mapTileIndexItemType.put(5, ItemOnMap_Type.COLE);
    mapTileIndexItemType.put(6, ItemOnMap_Type.XU);
    mapTileIndexItemType.put(7, ItemOnMap_Type.XU);
    mapTileIndexItemType.put(8, ItemOnMap_Type.XU);
    mapTileIndexItemType.put(9, ItemOnMap_Type.DONG_HO_CAT);
    mapTileIndexItemType.put(10, ItemOnMap_Type.DONG_HO_CAT);
    mapTileIndexItemType.put(11, ItemOnMap_Type.DONG_HO_CAT);
    mapTileIndexItemType.put(12, ItemOnMap_Type.TANK);
    mapTileIndexItemType.put(13, ItemOnMap_Type.TANK);
    mapTileIndexItemType.put(14, ItemOnMap_Type.TANK);
    mapTileIndexItemType.put(15, ItemOnMap_Type.THUNG_DAN);
    mapTileIndexItemType.put(16, ItemOnMap_Type.THUNG_DAN);
    mapTileIndexItemType.put(17, ItemOnMap_Type.NGOI_SAO);
    mapTileIndexItemType.put(18, ItemOnMap_Type.NGOI_SAO);
    mapTileIndexItemType.put(19, ItemOnMap_Type.NGOI_SAO);
  }
  ItemOnMap_Type type;
  public TKBody body;

  public ItemOnMap(
          float pX,
          float pY,
          ITiledTextureRegion pTiledTextureRegion,
          VertexBufferObjectManager pVertexBufferObjectManager,
          TKWorld world, int tileIndex) {
    super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    type = ItemOnMap.mapTileIndexItemType.get(tileIndex);
    // An index missing from the table leaves type null, and the switch then throws
    // NullPointerException.
    switch (type) {
      case SET:
        animate(FIX_DURATION_3, SET_FRAMES, true);
        break;
      case COLE:
        animate(FIX_DURATION_3, CO_LE_FRAMES, true);
        break;
      case XU:
        animate(FIX_DURATION_3, XU_FRAMES, true);
        break;
      case DONG_HO_CAT:
        animate(FIX_DURATION_3, DONG_HO_CAT_FRAMES, true);
        break;
      case TANK:
        animate(FIX_DURATION_3, TANK_FRAMES, true);
        break;
      case NGOI_SAO:
        animate(FIX_DURATION_3, NGOI_SAO_FRAMES, true);
        break;
      case THUNG_DAN:
        // Shows the tile it was built from, 15 or 16, without animation.
        this.setCurrentTileIndex(tileIndex);
        break;

    }
    // The body is centred on the sprite and sized from a quarter of its width and height: a 32 by
    // 32 sprite at (100, 100) gives a body at (116, 116) with 8 by 8.
    body = new TKBody(
            this.getX() + this.getWidth() / 2,
            this.getY() + this.getHeight() / 2,
            this.getWidth() / 4,
            this.getHeight() / 4, this, TKBody.STATIC_CAN_OVER);
    world.addBody(body);
  }

  public ItemOnMap_Type getType() {
    return type;
  }

  @Override
  public void hit(
          final CollisionData userDataHitWith,
          MainGameScene pScene,
          TKWorld world,
          ArrayList<IShape> queueRemoveShape,
          BaseGameActivity mBaseGameActivity) {
    // The collision is marked before the owner check, so hits from anything else are marked too,
    // and the item stays.
    body.getData().markHandledCollision(userDataHitWith);
    if (!(userDataHitWith.getObjOwner() instanceof PlayerTank)) {
      return;
    }
    GameCreatorObject.remove(this);
    world.destroy(body);
  }
}
