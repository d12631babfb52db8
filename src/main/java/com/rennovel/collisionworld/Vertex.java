/*
 * Grid-graph node holding its edges and the Dijkstra state that Graph fills in; ordering by
 * minDistance lets Graph keep vertices in a PriorityQueue.
 */
package com.rennovel.collisionworld;

import java.util.ArrayList;
import java.util.List;

public class Vertex implements Comparable<Vertex> {
	
	public final String name;
	public List<Edge> adjacencies;
	public double minDistance = Double.POSITIVE_INFINITY;
	public Vertex previous;
	public int col;
	public int row;

	public Vertex(String argName, int col, int row) {
		name = argName;
		adjacencies = new ArrayList<Edge>();
		this.col = col;
		this.row = row;
	}

	public String toString() {
		return name;
	}

	public int compareTo(Vertex other) {
		return Double.compare(minDistance, other.minDistance);
	}
}
