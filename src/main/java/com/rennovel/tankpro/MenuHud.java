package com.rennovel.tankpro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.rennovel.tankpro.Weapon.Weapon_Type;
import com.rennovel.tankpro.music.EMusic;

import java.util.HashMap;
import java.util.Map;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Menu over the paused level, with three pages: main (play, new game, shop, guide), shop and
 * guide. The menu map lays it out: each object group is a page, its objects are touch areas named
 * by what they do, and the layer of the same name is its art. Shop items carry in their
 * properties what they sell, their price and the research they need.
 */
public class MenuHud extends HUD {

	/**
	 * True when the menu was opened from a running level; back from the shop then returns to it.
	 */
	public boolean playFlag = false;

	// The game lays its 16 px font out at 13 px per character (see initMenuHud); texts wrap by it.
	private static final int CHAR_WIDTH = 13;
	// A Text holds at most as many characters as its first text.
	private static final String CAPACITY = String.format("%300s", "");

	private TankProActivity activity;
	private final HashMap<String, TMXLayer> pages = new HashMap<String, TMXLayer>();
	private String page;
	private TMXObject item;
	private Text title, content, guide;
	private int contentChars, guideChars;
	private String[] guidePages;
	private int guideIndex;

	public void init(MainGameScene scene, BaseGameActivity bga, TMXTiledMap menuTMX, Font font) {
		activity = (TankProActivity) bga;
		guidePages = activity.getResources().getStringArray(R.array.huong_dan);
		// Layers by name, so each object group finds the art layer that shares its name.
		HashMap<String, TMXLayer> layers = new HashMap<String, TMXLayer>();
		for (TMXLayer layer : menuTMX.getTMXLayers()) {
			layers.put(layer.getName(), layer);
			attachChild(layer);
		}
		for (TMXObjectGroup group : menuTMX.getTMXObjectGroups()) {
			final String pageName = group.getName();
			TMXLayer layer = layers.get(pageName);
			// Every object group needs a layer of the same name, because attachChild below uses
			// it.
			pages.put(pageName, layer);
			for (final TMXObject obj : group.getTMXObjects()) {
				Rectangle area = new Rectangle(obj.getX(), obj.getY(), obj.getWidth(), obj.getHeight(), bga.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						// Only the areas of the page shown answer, once per tap.
						if (!pageName.equals(page))
							return false;
						if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
							onMenuTouch(obj);
						return true;
					}
				};
				// Invisible: the layer's art draws the button, and the rectangle only takes
				// touches.
				area.setAlpha(0);
				layer.attachChild(area);
				registerTouchArea(area);
				// Objects title, content and page place the texts; the capacity allows the
				// longest string with its wrapping.
				if (!obj.getName().equals("title") && !obj.getName().equals("content") && !obj.getName().equals("page"))
					continue;
				// Built with CAPACITY and then emptied, because the first text fixes how many
				// characters it can ever hold.
				Text text = new Text(obj.getX(), obj.getY(), font, CAPACITY, bga.getVertexBufferObjectManager());
				text.setText("");
				layer.attachChild(text);
				if (obj.getName().equals("title"))
					title = text;
				else if (obj.getName().equals("content")) {
					content = text;
					// Characters per line from the object's width; for example, 260 px gives 20.
					contentChars = obj.getWidth() / CHAR_WIDTH;
				} else {
					guide = text;
					guideChars = obj.getWidth() / CHAR_WIDTH;
				}
			}
		}
		// The menu always opens on the main page.
		showPage("main");
	}

	private void onMenuTouch(TMXObject obj) {
		switch (obj.getName()) {
		case "play":
			GameCreatorObject.play();
			break;
		case "newgame":
			newGame();
			break;
		case "shop":
			showShop();
			break;
		case "guide":
			showGuidePage(0);
			showPage("guide");
			TankProActivity.musicManager.play(EMusic.HUONGDAN);
			break;
		case "page":
			showGuidePage(guideIndex + 1);
			break;
		case "item":
			select(obj);
			break;
		case "buy":
			buy();
			break;
		case "back":
			// From a shop opened during a level, back resumes play. Otherwise it returns to main
			// with the menu music.
			if (page.equals("shop") && playFlag)
				GameCreatorObject.play();
			else {
				showPage("main");
				TankProActivity.musicManager.play(EMusic.MENU);
			}
			break;
		}
	}

	private void showPage(String name) {
		page = name;
		// Only the named page's layer shows; touches on other pages are refused through the page
		// field.
		for (Map.Entry<String, TMXLayer> entry : pages.entrySet())
			entry.getValue().setVisible(entry.getKey().equals(name));
	}

	public void showShop() {
		// Cleared so buy does nothing until an item is selected again.
		item = null;
		title.setText("");
		content.setText("");
		showPage("shop");
	}

	private void showGuidePage(int index) {
		// The last page wraps to the first.
		guideIndex = index % guidePages.length;
		guide.setText(wrap(guidePages[guideIndex], guideChars) + "\n\n" + (guideIndex + 1) + "/" + guidePages.length);
	}

	/**
	 * Asks first; on a Vietnamese SIM without activation the activation dialog follows, whose
	 * refusal starts the new game too.
	 */
	private void newGame() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
						.setTitle(R.string.alert)
						.setMessage(R.string.alert_new_game)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (TankProActivity.isVn && !TankProActivity.isActive)
									activity.showDialog(TankProActivity.ACTIVATE);
								else
									newGameIgnoreActivate(activity);
							}
						})
						.setNegativeButton(R.string.cancel, null)
						.show();
			}
		});
	}

	/**
	 * Fresh counts at level 1, saved before the level restarts, because resetLevel loads the
	 * saved progress.
	 */
	public void newGameIgnoreActivate(TankProActivity activity) {
		Weapon.reset();
		GameData.CURRENT_LEVEL = 1;
		activity.save();
		GameCreatorObject.currentScene.resetLevel(activity);
	}

	private void select(TMXObject obj) {
		item = obj;
		// Missing properties count as 0; an amount of 0 or 1 adds no "x" suffix to the title.
		int xu = number(obj, "xu"), sao = number(obj, "sao"), amount = number(obj, "amount");
		String price = activity.getString(R.string.buy) + ":";
		if (xu > 0)
			price += " " + xu + " XU";
		if (sao > 0)
			price += " " + sao + " SAO";
		if (Weapon.getNumXu() < xu)
			price += "\n" + activity.getString(R.string.not_enough_xu);
		if (Weapon.getNumSao() < sao)
			price += "\n" + activity.getString(R.string.not_enough_star);
		// The title and content properties name string resources, not the texts themselves.
		title.setText(string(obj.getProperty("title")) + (amount > 1 ? " x" + amount : ""));
		content.setText(wrap(string(obj.getProperty("content")), contentChars) + "\n" + price);
	}

	/**
	 * Research first, then the item's maximum, then the price; a purchase is saved at once.
	 */
	private void buy() {
		if (item == null)
			return;
		// The weapon property must name a Weapon_Type exactly; valueOf throws on any other name or
		// on null.
		Weapon_Type type = Weapon_Type.valueOf(item.getProperty("weapon"));
		int xu = number(item, "xu"), sao = number(item, "sao");
		// The research weapon's count must reach the level property. A missing level counts as 0,
		// so any count passes.
		if (item.getProperty("research") != null
				&& Weapon.getNum(Weapon_Type.valueOf(item.getProperty("research"))) < number(item, "level"))
			toast(item.getProperty("notice"));
		else if (item.getProperty("max") != null && Weapon.getNum(type) >= number(item, "max"))
			toast(item.getProperty("full"));
		else if (Weapon.getNumXu() < xu)
			toast("not_enough_xu_buy");
		else if (Weapon.getNumSao() < sao)
			toast("not_enough_star_buy");
		else {
			Weapon.setNumXu(Weapon.getNumXu() - xu);
			Weapon.setNumSao(Weapon.getNumSao() - sao);
			Weapon.add(type, number(item, "amount"));
			activity.save();
			toast("buy_success");
			// Shown again so the price lines reflect the new balance.
			select(item);
		}
	}

	private String string(String name) {
		// An unknown resource name gives id 0, and getString throws on it.
		return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
	}

	private void toast(String name) {
		GameCreatorObject.toast(string(name), Toast.LENGTH_SHORT);
	}

	private static int number(TMXObject obj, String name) {
		String value = obj.getProperty(name);
		// An absent property gives 0; text that is not a number throws NumberFormatException.
		return value == null ? 0 : Integer.parseInt(value);
	}

	/**
	 * Breaks the text between words into lines of at most chars characters.
	 */
	private static String wrap(String text, int chars) {
		StringBuilder lines = new StringBuilder();
		int length = 0;
		for (String word : text.split(" ")) {
			// With chars 10, "one two three" gives "one two" and "three". A word longer than chars
			// stays whole on its own line.
			if (length > 0 && length + 1 + word.length() > chars) {
				lines.append('\n');
				length = 0;
			} else if (length > 0) {
				lines.append(' ');
				length++;
			}
			lines.append(word);
			length += word.length();
		}
		return lines.toString();
	}
}
