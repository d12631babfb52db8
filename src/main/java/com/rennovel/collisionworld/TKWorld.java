/*
 * Grid-based collision world that runs as an AndEngine update handler. Static bodies take one cell
 * each in staticBodies, while static-can-over, dynamic-can-over and dynamic bodies live in lists.
 * Each onUpdate first applies queued destroys. It then tests every dynamic body against nearby
 * static bodies, all static-can-over bodies, later dynamic bodies and all dynamic-can-over bodies.
 * Newly begun overlaps are recorded in justCollisionBodies and in each body's CollisionData.
 * Several queries return shared temporary lists that the next call overwrites.
 */
package com.rennovel.collisionworld;

import android.graphics.Rect;

import com.rennovel.tankpro.Direction;
import com.rennovel.tankpro.TKArrayList;
import com.rennovel.utils.MathUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;

public class TKWorld implements IUpdateHandler{
	
	private List<TKBody> dynamicBodies = new ArrayList<>();
	private List<TKBody> staticCanOverBodies = new ArrayList<>();			//can over like water, tree
	private List<TKBody> dynamicCanOverBodies = new ArrayList<>();			//can over like inviable tank...
	private List<TKBody> queueDestroyBody = new ArrayList<>();				//body need destroy.
	private List<TKBody> tempNearbyBody = new ArrayList<>();
	private List<TKBody> justCollisionBodies = new ArrayList<TKBody>();
	/**
	 * Reused by every isIntersect call instead of allocating a Rect for each test.
	 */
	Rect rectA = new Rect(0, 0, 0, 0);
	Rect rectB = new Rect(0, 0, 0, 0);
	private List<TKBody> tempContainAllBodies = new TKArrayList<>();
	private List<TKBody> tempContainDynamicBodies = new ArrayList<>();
	
	private final int cellWidth;
	private final int cellHeight;

	private int numWidth;
	private int numHeight;
	
	private TKBody[][] staticBodies;
	
	public TKWorld(int cellWidth, int cellHeight, int numWidth, int numHeight) {
		super();
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.numWidth = numWidth;
		this.numHeight = numHeight;
		
		float worldWidth = cellWidth * numWidth;
		float worldHeight = cellHeight * numHeight;
		
		staticBodies = new TKBody[numWidth][numHeight];
		// Four one-unit-thick STATIC_CAN_OVER strips frame the grid from outside. With 32-pixel
		// cells and 13 columns, worldWidth is 416 and the top strip spans x -1 to 416 at y -1.
		TKBorder border0 = new TKBorder(-1, -1, worldWidth + 1, 1);
		TKBorder border1 = new TKBorder(-1, -1, 1, worldHeight + 1);
		TKBorder border2 = new TKBorder(0, worldHeight, worldWidth, 1);
		TKBorder border3 = new TKBorder(worldWidth, 0, 1, worldHeight);
		staticCanOverBodies.add(new TKBody(-1, -1, worldWidth + 1, 1, border0, TKBody.STATIC_CAN_OVER));
		staticCanOverBodies.add(new TKBody(-1, -1, 1, worldHeight + 1, border1, TKBody.STATIC_CAN_OVER));
		staticCanOverBodies.add(new TKBody(0, worldHeight, worldWidth, 1, border2, TKBody.STATIC_CAN_OVER));
		staticCanOverBodies.add(new TKBody(worldWidth, 0, 1, worldHeight, border3, TKBody.STATIC_CAN_OVER));
	}
	
	/**
	 * Casting the quotient to int truncates toward zero, so -10 with 32-pixel cells gives cell 0,
	 * not -1.
	 */
	public int getCellXByPos(float posX) {
		return (int) (posX / cellWidth);
	}
	
	public int getCellYByPos(float posY) {
		return (int) (posY / cellHeight);
	}
	
	public int getCellWidth() {
		return cellWidth;
	}
	
	public int getCellHeight() {
		return cellHeight;
	}
	
	public List<TKBody> getJustCollisionBodies() {
		return justCollisionBodies;
	}
	
	/**
	 * Out-of-range cells return null just as empty ones do, so callers can probe past the grid
	 * edges.
	 */
	public TKBody getStaticBody(int posX, int posY) {
		if (posX >= 0 && posX < staticBodies.length && posY >= 0 && posY < staticBodies[0].length) {
			return staticBodies[posX][posY];
		}
		else {
			return null;
		}
	}
	
	/**
	 * Collects the dynamic bodies in the cell, the cell's static body (possibly null) and the
	 * can-over bodies whose entity sits there. Cells are matched by entity position, and the
	 * returned list is refilled on the next call.
	 */
	public List<TKBody> getBodies(int cellX, int cellY) {
		tempContainAllBodies.clear();
		tempContainAllBodies.addAll(getDynamicBody(cellX, cellY));
		tempContainAllBodies.add(getStaticBody(cellX, cellY));

		TKBody body;
		Iterator<TKBody> i = dynamicCanOverBodies.iterator();

		while (i.hasNext()) {
			body = i.next();
			if (MathUtils.devide(body.getGraphicEntity().getX(), cellWidth) == cellX
			&& MathUtils.devide(body.getGraphicEntity().getY(), cellHeight) == cellY) {
				tempContainAllBodies.add(body);
			}
		}

		i = staticCanOverBodies.iterator();

		while (i.hasNext()) {
			body = i.next();
			if (MathUtils.devide(body.getGraphicEntity().getX(), cellWidth) == cellX
					&& MathUtils.devide(body.getGraphicEntity().getY(), cellHeight) == cellY) {
				tempContainAllBodies.add(body);
			}
		}

		return tempContainAllBodies;
	}
	
	/**
	 * Matches on the graphic entity's position rather than the body's, and returns a list that is
	 * cleared on the next call.
	 */
	public List<TKBody> getDynamicBody(int cellX, int cellY) {
		
		TKBody body;
		tempContainDynamicBodies.clear();
		for (int i = 0; i < dynamicBodies.size(); i++) {
			body = dynamicBodies.get(i);
			if (MathUtils.devide(body.getGraphicEntity().getX(), cellWidth) == cellX
			&& MathUtils.devide(body.getGraphicEntity().getY(), cellHeight) == cellY) {
				tempContainDynamicBodies.add(body);
			}
		}
		
		return tempContainDynamicBodies;
	}
	
	/**
	 * The coordinate is cast to int before the integer division; like getCellXByPos, this
	 * truncates toward zero.
	 */
	private boolean isStaticBody(float posX, float posY) {
		int cellX = (int)posX / cellWidth;
		int cellY = (int)posY / cellHeight;
		
		return getStaticBody(cellX, cellY) != null;
	}
	
	public boolean isStaticBodyOnThe(float posX, float posY, Direction direction) {
		boolean result = false;
		
		switch (direction) {
		
		case LEFT:
			result = isStaticBody(posX - cellWidth, posY);
			break;
		case RIGHT:
			result = isStaticBody(posX + cellWidth, posY);
			break;
		case UP:
			result = isStaticBody(posX, posY - cellHeight);
			break;
		case DOWN:
			result = isStaticBody(posX, posY + cellHeight);
			break;
		}
		
		return result;
	}
	
	/**
	 * Reports whether the neighbouring cell lies off the grid; from x 0 moving LEFT, cellX becomes
	 * -1 and the result is true.
	 */
	public boolean isOutOfArea(float posX, float posY, Direction direction) {
		int cellX = (int)posX / cellWidth;
		int cellY = (int)posY / cellHeight;
		
		switch (direction) {
		
		case LEFT:
			cellX -= 1;
			break;
		case RIGHT:
			cellX += 1;
			break;
		case UP:
			cellY -= 1;
			break;
		case DOWN:
			cellY += 1;
			break;
		}
		
		if (cellX < 0 || cellX >= numWidth || cellY < 0 || cellY >= numHeight) {
			return true;
		}
		
		else
			return false;
	}
	
	/**
	 * Looks one cell over for any dynamic body other than checkBody, then falls back to the static
	 * check. Each dynamic body's position is refreshed as a side effect, although the comparison
	 * uses entity coordinates.
	 */
	public boolean isBodyOnThe(float posX, float posY, Direction direction, TKBody checkBody) {
		int cellX = MathUtils.devide(posX, cellWidth);
		int cellY = MathUtils.devide(posY, cellHeight);
		TKBody body;
		
		switch (direction) {
		
		case LEFT:
			cellX -= 1;
			break;
		case RIGHT:
			cellX += 1;
			break;
		case UP:
			cellY -= 1;
			break;
		case DOWN:
			cellY += 1;
			break;
		}
		
		for (int i = 0; i < dynamicBodies.size(); i++) {
			body = dynamicBodies.get(i);
			
			body.updatePosition();
			int bodyCellX = MathUtils.devide(body.getGraphicEntity().getX(), cellWidth);
			int bodyCellY = MathUtils.devide(body.getGraphicEntity().getY(), cellHeight);
			if (bodyCellX == cellX && bodyCellY == cellY && checkBody != body) {
				return true;
			}
		}
		
		return isStaticBodyOnThe(posX, posY, direction);
	}
	
	/**
	 * Fills tempNearbyBody, which onUpdate then iterates directly, from the 5x5 cells around the
	 * cell of the body's top-left corner. Cells off the grid are skipped by getStaticBody.
	 */
	private List<TKBody> getNearbyStaticBody(TKBody body) {				//Lấy các vật bao quanh
		tempNearbyBody.clear();
		int cellX = (int) body.getX() / cellWidth;
		int cellY = (int) body.getY() / cellHeight;
		for (int i = -2; i <= 2; i++) {
			for (int j = -2; j <= 2; j++) {
				// Covers the whole 5x5 block, the body's own cell included: a body moving left or
				// up meets a brick while its corner already lies in the brick's cell.
				if (getStaticBody(cellX + i, cellY + j) != null) {
					tempNearbyBody.add(getStaticBody(cellX + i, cellY + j));
				}
			}
		}
		
		return tempNearbyBody;
	}
	
	/**
	 * A static body is stored at the cell of its refreshed position and replaces, after a debug
	 * message, any body already there. Every other type goes to its list, with DYNAMIC_BODY and
	 * WORLD_BORDER both landing in dynamicBodies.
	 */
	public void addBody(TKBody object) {
		int bodyType = object.getBodyType();
		if (bodyType == TKBody.STATIC_BODY) {
			
			object.updatePosition();
			
			try {
				if (staticBodies[(int)object.getX() / cellWidth][(int)object.getY() / cellHeight] != null) {
					System.out.println("DEBUG ERROR : OVERLAP STATIC BODY");
				}
				
				staticBodies[(int)object.getX() / cellWidth][(int)object.getY() / cellHeight] = object;
			}
			catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		else {
			if (bodyType == TKBody.STATIC_CAN_OVER) {
				staticCanOverBodies.add(object);
			}
			else if (bodyType == TKBody.DYNAMIC_CAN_OVER) {
				dynamicCanOverBodies.add(object);
			}
			else {
				dynamicBodies.add(object);
			}
		}
	}
	
	public TKBody getStaticCanOverBody(float posX, float posY, Direction direction) {
		switch (direction) {
		case LEFT:
			return getStaticCanOverBody(posX - cellWidth, posY);
		case RIGHT:
			return getStaticCanOverBody(posX + cellWidth, posY);
		case UP:
			return getStaticCanOverBody(posX, posY - cellHeight);
		case DOWN:
			return getStaticCanOverBody(posX, posY + cellHeight);
		}
		
		return null;
	}
	
	/**
	 * Returns the first static-can-over body whose refreshed position falls in the same cell as
	 * (x, y), or null if there is none.
	 */
	public TKBody getStaticCanOverBody(float x, float y) {
		int cellX = MathUtils.devide(x, cellWidth);
		int cellY = MathUtils.devide(y, cellHeight);
		Iterator<TKBody> i = staticCanOverBodies.iterator();
		TKBody body;
		
		while (i.hasNext()) {
			body = i.next();
			
			body.updatePosition();
			if (MathUtils.devide(body.getX(), cellWidth) == cellX
			&& MathUtils.devide(body.getY(), cellHeight) == cellY) {
			
				return body;
			}
		}
		
		return null;
	}
	
	/**
	 * Takes effect at once rather than at the next onUpdate, and only dynamicBodies is searched.
	 */
	public void destroyDynamicBodyImmidiate(TKBody body) {
		dynamicBodies.remove(body);
	}
	
	/**
	 * Removal is deferred to the start of the next onUpdate.
	 */
	public void destroy(TKBody body) {
		queueDestroyBody.add(body);
	}
	
	private void destroyBodyFromQueue() {
		for (TKBody body : queueDestroyBody) {
			if (body.getBodyType() == TKBody.STATIC_BODY) {
				// The cleared cell is computed from the body's stored position, the same way
				// addBody computed it.
				staticBodies[(int) body.getX() / cellWidth][(int) body.getY() / cellHeight] = null;
			}
			else if (body.getBodyType() == TKBody.STATIC_CAN_OVER) {
				staticCanOverBodies.remove(body);
			}
			else if (body.getBodyType() == TKBody.DYNAMIC_CAN_OVER) {
				dynamicCanOverBodies.remove(body);
			}
			else {
				dynamicBodies.remove(body);
			}
		}
		
		queueDestroyBody.clear();
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		TKBody bodyA, bodyB;
		
		destroyBodyFromQueue();
		justCollisionBodies.clear();
		
		for (int i = 0; i < dynamicBodies.size(); i++) {
			bodyA = dynamicBodies.get(i);
			bodyA.updatePosition();
			
			getNearbyStaticBody(bodyA);
			for (Iterator<TKBody> j = tempNearbyBody.iterator();
				 j.hasNext();) {
				bodyB = j.next();
				
				addCollisionAandB(bodyA, bodyB);
			}
			
			for (Iterator<TKBody> j = staticCanOverBodies.iterator();
					 j.hasNext();) {
					bodyB = j.next();
					
					addCollisionAandB(bodyA, bodyB);
			}
			
			// Starting at i + 1 tests each dynamic pair once, with the earlier body as bodyA.
			for (int j = i + 1; j < dynamicBodies.size(); j++) {
				bodyB = dynamicBodies.get(j);
				
				addCollisionAandB(bodyA, bodyB);
			}
			
			for (Iterator<TKBody> j = dynamicCanOverBodies.iterator();
					 j.hasNext();) {
					bodyB = j.next();
					
					addCollisionAandB(bodyA, bodyB);
			}
			
			// Rotating right after this body's tests means the next update's collide calls see
			// this update's contacts.
			bodyA.updateContact();
		}
		
		// Second static pass, run after every contact set has been rotated; its collide calls
		// queue these static contacts into the set that the next update's updateContact installs.
		for (int i = 0; i < dynamicBodies.size(); i++) {
			bodyA = dynamicBodies.get(i);
			
			getNearbyStaticBody(bodyA);
			for (Iterator<TKBody> j = tempNearbyBody.iterator();
				 j.hasNext();) {
				bodyB = j.next();
				
				addCollisionAandB(bodyA, bodyB);
			}
		}
	}

	@Override
	public void reset() {
	}

	/**
	 * Only bodyA's contact history is consulted, so a pair is reported on the first update it
	 * overlaps. Both bodies then go into justCollisionBodies, which can hold the same body more
	 * than once, and each CollisionData records the other.
	 */
	private void addCollisionAandB(TKBody bodyA, TKBody bodyB) {
		if (isIntersect(bodyA, bodyB)) {
			if (!bodyA.collide(bodyB)) {
				justCollisionBodies.add(bodyA);
				justCollisionBodies.add(bodyB);
				bodyA.getData().addCollision(bodyB.getData());
				bodyB.getData().addCollision(bodyA.getData());
			}
		}
	}

	
	/**
	 * Coordinates are truncated to int, and Rect.intersect needs an overlap of positive area, so
	 * (0,0,32,32) and (32,0,64,32), which only share an edge, do not collide. The call also
	 * overwrites rectA with the overlap.
	 */
	private boolean isIntersect(TKBody bodyA, TKBody bodyB) {
		rectA.set((int)bodyA.getX(), (int)bodyA.getY(), (int)bodyA.getX() + (int)bodyA.getWidth(), (int)bodyA.getY() + (int)bodyA.getHeight());
		rectB.set((int)bodyB.getX(), (int)bodyB.getY(), (int)bodyB.getX() + (int)bodyB.getWidth(), (int)bodyB.getY() + (int)bodyB.getHeight());
		
		return rectA.intersect(rectB);
	}
}
