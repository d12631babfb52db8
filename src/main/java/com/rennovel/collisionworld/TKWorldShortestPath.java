/*
 * TKWorld that keeps a pathfinding Graph in step with its grid. Adding a Brick or Mine removes
 * that cell's vertex, and destroying a Brick restores it and recomputes paths; Mine cells stay
 * removed. setSource reruns the search only when the source moves into a different cell.
 */
package com.rennovel.collisionworld;

import com.rennovel.tankpro.graphicentity.baseclass.Brick;
import com.rennovel.tankpro.graphicentity.baseclass.Mine;
import com.rennovel.utils.MathUtils;

public class TKWorldShortestPath extends TKWorld {

	int prevCol = -1;
	int prevRow = -1;
	
	Graph graph;
	
	public TKWorldShortestPath(int cellWidth, int cellHeight, int numWidth,
			int numHeight) {
		super(cellWidth, cellHeight, numWidth, numHeight);

		graph = new Graph(this, numWidth, numHeight);
	}
	
	public Graph getGraph() {
		return graph;
	}

	@Override
	public void addBody(TKBody object) {
		super.addBody(object);
		
		//remove vertex in graph when static body is added
		if (object.getGraphicEntity() instanceof Brick || object.getGraphicEntity() instanceof Mine) {
			graph.removeVertex(MathUtils.devide(object.getX(), getCellWidth()),
									   MathUtils.devide(object.getY(), getCellHeight()));
		}
	}
	
	@Override
	public void destroy(TKBody object) {
		super.destroy(object);

		//put vertex in graph when static body is destroyed
		if (object.getGraphicEntity() instanceof Brick) {
			// The vertex comes back at once, although the body itself leaves the world only at the
			// next onUpdate.
			graph.putVertex(MathUtils.devide(object.getX(), getCellWidth()), 
							MathUtils.devide(object.getY(), getCellHeight()));
			graph.computePath();
		}
	}
	
	public void setSource(float x, float y) {
		int col = MathUtils.devide(x, getCellWidth());
		int row = MathUtils.devide(y, getCellHeight());
		
		if (col != prevCol || row != prevRow) {
			prevCol = col;
			prevRow = row;
			graph.setSource(col, row);
			graph.computePath();
		}
	}
	
}
