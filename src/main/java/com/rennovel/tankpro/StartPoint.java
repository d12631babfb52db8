/*
 * A spawn point placed on the map that releases a queue of AI tanks over time. run reads the TMX
 * object's properties, builds every tank up front with its body unregistered, and creates a timer
 * task that releases them one at a time on the shared game timer. Each released tank is observed,
 * so its TANK_DIE notice lowers the live count and triggers another release attempt. Type 1 points
 * start when the player tank touches their area; type 2 points start at once unless marked wait.
 * Every instance is kept in a static list so it can be looked up by id.
 */
package com.rennovel.tankpro;

import com.rennovel.collisionworld.TKBody;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.collisionworld.TKWorldShortestPath;
import com.rennovel.tankpro.graphicentity.AITank;
import com.rennovel.tankpro.graphicentity.Bullet;
import com.rennovel.tankpro.graphicentity.PlayerTank;
import com.rennovel.tankpro.graphicentity.baseclass.Tank;
import com.rennovel.tankpro.specialPerLvl.BodyEvent;
import com.rennovel.utils.NumberUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.TimerTask;

import org.andengine.extension.tmx.TMXObject;
import org.andengine.ui.activity.BaseGameActivity;

public class StartPoint {

	abstract class TimerTaskAndOberServer extends TimerTask implements Observer{
		
	}
	private static final int TYPE_HOVER = 1;
	private static final int TYPE_AUTO_CREATE = 2;
	
	/**
	 * Each constructed point is appended here, and nothing in this class removes entries.
	 */
	public static LinkedList<StartPoint> allStartPoint = new LinkedList<StartPoint>();
	
	TimerTask timerTask;
	private long bornReload;
	private long delay;
	private int id;
	private TMXObject obj;
	private LinkedList<Tank.Tank_Type> listTank;
	private LinkedList<Bullet.Bullet_Type> bulletTypes;
	private Tank.Class_Tank classTank;
	private TKWorld world;
	private LinkedList<Tank> allTanks = new LinkedList<Tank>();
	private BaseGameActivity pActivity;
	/**
	 * Makes action schedule the task only once; java.util.Timer throws IllegalStateException if
	 * the same task is scheduled twice.
	 */
	boolean isAdd = false;
	/**
	 * Counts tanks this point has released that have not yet reported TANK_DIE.
	 */
	int numTankLive = 0;
	private boolean isRun = false;
	public StartPoint(TMXObject obj, TKWorldShortestPath world, BaseGameActivity mBaseGameActivity) {
		super();
		this.obj = obj;
		this.world = world;
		allStartPoint.add(this);
		pActivity = mBaseGameActivity;
	}
	/**
	 * mật lệnh cho điểm sinh ra xe hoạt động
	 */
	public synchronized void action(){
		if (!isAdd){
			// timerTask is created in run, so run must have reached that step first. The task
			// fires after delay and then every bornReload ms.
			TankProActivity.timer.schedule(timerTask, delay, bornReload);
			isAdd = true;
		}
	}
	
	/**
	 * Parses the TMX properties and builds the tanks. Once that has begun, isRun makes any later
	 * call a no-op; a call made before the engine has its vertex buffer manager retries later.
	 */
	public void run(){
		if (!isRun){
			// If there is no vertex buffer manager yet, tries again in 2000 ms instead of building
			// tanks.
			if (GameCreatorObject.activity.getVertexBufferObjectManager() == null){
				TankProActivity.timer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						StartPoint.this.run();
						System.out.println("ERROR NULL VBO");
					}
				}, 2000);
			} 
			else {
						isRun = true;
						/* Tim loai diem sinh. */
						int type = Integer.parseInt(obj.getProperty("type"));
						
						/* X Y cua diem sinh ra. */
						float posX;
						if (obj.getProperty("posX") == null) {
							posX = obj.getX();
						} else {
							// A posX property counts in cells: a value of 3 with a cell width of
							// 32 gives 96. Without the property, the object's own x is used.
							posX = Integer.parseInt(obj.getProperty("posX"))
									* GameCreatorObject.getCellWidth();
						}
						float posY;
						if (obj.getProperty("posY") == null) {
							posY = obj.getY();
						} else {
							posY = Integer.parseInt(obj.getProperty("posY"))
									* GameCreatorObject.getCellHeight();
						}
						
						/* Neu co wait y la cho ve */
						boolean isWait;
						if (obj.getProperty("wait") != null) {
							isWait = true;
						} else {
							isWait = false;
						}
						
						/** vu khi loai nao */
						try {
							// Any failure here, such as a missing list-bullet, sets bulletTypes to
							// null, and then every tank fires DAN.
							this.bulletTypes = new LinkedList<Bullet.Bullet_Type>();
							int[] listTankBulletGen = NumberUtils
									.StringToArrayInt(obj.getProperty("list-bullet"),
											",", 1);
							for (int i : listTankBulletGen) {
								this.bulletTypes.add(Bullet.Bullet_Type.values()[i]);
							}
						} catch (Exception e) {
							bulletTypes = null;
						}
						
						/* Day la xe dich hay ta */
						int classTankId = Integer.parseInt(obj.getProperty("class"));
						if (classTankId == 1) {
							classTank = Tank.Class_Tank.FRIENDLY;
						} else if (classTankId == 2) {
							classTank = Tank.Class_Tank.ENEMY;
						}
						
						/* Load list tank can sinh ra. */
						listTank = new LinkedList<Tank.Tank_Type>();
						int[] listTankGen = NumberUtils.StringToArrayInt(obj
								.getProperty("list-tank"), ",", 1);
						// Bullet types are matched to tanks by index. This lookup sits outside the
						// try, so if list-bullet is shorter than list-tank, bulletTypes.get(i)
						// throws.
						for (int i = 0; i < listTankGen.length; i++) {
							listTank.add(Tank.Tank_Type.values()[listTankGen[i]]);
							Bullet.Bullet_Type bulletType;
							if (bulletTypes==null){
								bulletType = Bullet.Bullet_Type.DAN;
							}
							else {
								bulletType = bulletTypes.get(i);
							}
							AITank aiTank = GameCreatorObject.createAITank(posX, posY, classTank, listTank.get(i), bulletType);
							// The tank is built now but kept out of the collision world until the
							// task releases it.
							aiTank.unregisterBody();
							this.allTanks.add(aiTank);
						}
			
						/* Id diem sinh ra. */
						this.id = obj.getProperty("id") == null ? -1 : Integer
								.parseInt(obj.getProperty("id"));
						
						{
							/* xe tu dong sinh moi lan */
							if (this.obj.getProperty("born-reload") != null) {
								this.bornReload = Long.parseLong(this.obj
										.getProperty("born-reload"));
							} else {
								// Defaults are 100000 ms between release attempts, and 1 ms before
								// the first attempt (set below).
								bornReload = 100000;
							}
							
							/** tre de kich hoat lan dau */
							delay = 1;
							if (this.obj.getProperty("delay") != null) {
								delay = Long.parseLong(this.obj.getProperty("delay"));
							}
							
							final float spawnX = posX;
							final float spawnY = posY;
							
							/** xu ly su kien */
							this.timerTask = new TimerTaskAndOberServer() {
								@Override
								public synchronized void update(Observable observable, Object o) {
									// A death lowers the count and retries at once instead of
									// waiting for the next period.
									if (o == ParamObervable.TANK_DIE){
										numTankLive--;
										run();
									}
								}
								@Override
								public synchronized void run() {
									if (listTank.isEmpty())
										cancel();
									else if (numTankLive <= 2){
										// Do not spawn while a tank still occupies the spawn cell
										List<TKBody> bodies = GameCreatorObject.getDynamicBodyOn(spawnX, spawnY);
										// If any tank is on the spawn spot, this attempt ends
										// without taking a tank from the queue.
										for (TKBody tkBody : bodies){
											if (tkBody!=null)
											if (tkBody.getGraphicEntity() instanceof Tank) {
												return;
											}
										}
										// The type queue and the prebuilt tanks shrink together,
										// and observing the tank sends its TANK_DIE notice to
										// update.
										listTank.removeFirst();
										Tank tank = allTanks.removeFirst();
										tank.registerBody();
										GameCreatorObject.currentScene.attachChild(tank.getCurrentSprite());
										tank.addObserver(this);
										numTankLive++;
									}
								}
							};
							if (!isWait && type == TYPE_AUTO_CREATE) {
								this.action();
							}
							if (type == TYPE_HOVER){
								new BodyEvent(obj.getX(), obj.getY(), obj.getWidth(), obj.getHeight(), this.world) {
									@Override
									public void event(Object objHitWith) {
										if (objHitWith instanceof PlayerTank){
											// This delay adds to the one that action applies, so
											// the first release comes about two delays after
											// contact: a delay of 3000 gives about 6000 ms.
											TankProActivity.timer.schedule(new TimerTask() {
												
												@Override
												public void run() {
													StartPoint.this.action();
												}
											}, StartPoint.this.delay);
											destroyBody();
										}
									}
								};
							}
					}
				}
		}
	}

	public int getId() {
		return this.id;
	}

	/**
	 * Tra ve list cac diem sinh ra theo id.
	 */
	public static LinkedList<StartPoint> getStartPointById(int id) {
		// Returns an empty list, not null, when nothing matches; points without an id have the id
		// -1.
		LinkedList<StartPoint> rs = new LinkedList<StartPoint>();
		for (StartPoint startPoint : StartPoint.allStartPoint) {
			if (startPoint.getId() == id) {
				rs.add(startPoint);
			}
		}
		return rs;
	}
}
