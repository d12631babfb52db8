/*
 * Shows two timed-effect rows on the HUD, each an icon from the weapon icon tiles with a seconds
 * counter beside it, hidden until needed. It observes the player tank; a TANG_TOC or DONG_BANG
 * notification shows the matching row and sets its counter to the effect's time. A one-second
 * ticker then counts the row down and hides it. A new HUD replaces the one stored in
 * GameCreatorObject and cancels that HUD's timer.
 */
package com.rennovel.tankpro;

import com.rennovel.tankpro.graphicentity.PlayerTank;
import com.rennovel.tankpro.resources.InGameTextures;
import com.rennovel.tankpro.resources.Resources;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.ui.activity.BaseGameActivity;

public class MainGameHud extends HUD implements Observer {

  MainGameScene mainGameScene;
  AnimatedSprite effect1, effect2;
  Text duration1, duration2;
  /**
   * The timer is only cancelled, when a later HUD replaces this one.
   */
  Timer timer;

  public MainGameHud(MainGameScene mainGameScene, BaseGameActivity activity, Font f, PlayerTank playerTank) {
    super();
    this.mainGameScene = mainGameScene;
    // Registers this HUD in a static field, so a newly created HUD replaces the one before it,
    // whose timer is cancelled.
    if (GameCreatorObject.mainGameHud != null)
      GameCreatorObject.mainGameHud.timer.cancel();
    GameCreatorObject.mainGameHud = this;
    effect1 = new AnimatedSprite(0, 50, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.WEAPONICON_ID),
            activity.getVertexBufferObjectManager());
    // AndEngine sizes a Text's buffer from its initial string, so the counter holds at most four
    // characters.
    duration1 = new Text(effect1.getWidth() + 5, effect1.getY(), f,
            "0000", activity.getVertexBufferObjectManager());

    effect2 = new AnimatedSprite(0, 70, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.WEAPONICON_ID),
            activity.getVertexBufferObjectManager());
    duration2 = new Text(effect2.getWidth() + 5, effect2.getY(), f,
            "0000", activity.getVertexBufferObjectManager());
    effect1.setCurrentTileIndex(Weapon.getIndexIcon(Weapon.Weapon_Type.TANG_TOC));
    effect2.setCurrentTileIndex(Weapon.getIndexIcon(Weapon.Weapon_Type.DONG_BANG));
    effect1.setVisible(false);
    effect2.setVisible(false);
    duration1.setVisible(false);
    duration2.setVisible(false);
    attachChild(effect1);
    attachChild(effect2);
    attachChild(duration1);
    attachChild(duration2);
    timer = new Timer();
    // The HUD reacts only to what the player tank sends through notifyObservers.
    playerTank.addObserver(this);
  }

  @Override
  public void update(Observable observable, Object data) {
    // The data is compared by identity, so only the exact ParamObervable constants match; any
    // other data is ignored.
    if (data == ParamObervable.TANG_TOC) {
      effect1.setVisible(true);
      duration1.setVisible(true);
      // The cast drops any fraction of the item time.
      duration1.setText((int) Weapon.TANG_TOC_ITEM_TIME + "");
      // count down once per second; a renewed effect replaces the ticker still running
      duration1.clearUpdateHandlers();
      TimerHandler handlerTick = new TimerHandler(1, true, new ITimerCallback() {
        @Override
        public void onTimePassed(final TimerHandler pTimerHandler) {
          // Starting from 3, the ticks show 2, 1 and 0; the fourth tick hides the row and
          // unregisters, then still writes -1 into the hidden text.
          if (Integer.parseInt(duration1.getText().toString()) <= 0) {
            duration1.unregisterUpdateHandler(pTimerHandler);
            duration1.setVisible(false);
            effect1.setVisible(false);
          }
          duration1.setText((Integer.parseInt(duration1.getText().toString()) - 1) + "");
        }
      });
      duration1.registerUpdateHandler(handlerTick);
    } else if (data == ParamObervable.DONG_BANG) {
      effect2.setVisible(true);
      duration2.setVisible(true);
      // Runs the same countdown as above, for the second row.
      int dongBangTime = (int) Weapon.DONG_BANG_ITEM_TIME;
      duration2.setText(dongBangTime + "");
      duration2.clearUpdateHandlers();
      TimerHandler handlerTick = new TimerHandler(1, true, new ITimerCallback() {
        @Override
        public void onTimePassed(final TimerHandler pTimerHandler) {
          if (Integer.parseInt(duration2.getText().toString()) <= 0) {
            duration2.unregisterUpdateHandler(pTimerHandler);
            duration2.setVisible(false);
            effect2.setVisible(false);
          }
          duration2.setText((Integer.parseInt(duration2.getText().toString()) - 1) + "");
        }
      });
      duration2.registerUpdateHandler(handlerTick);
    }
  }
}
