package com.rennovel.collisionworld;

/**
 * One-way link of the path graph to a neighbouring cell.
 */
public class Edge {
	public final Vertex target;
	/**
	 * Cost of taking this link. The way back needs an Edge of its own.
	 */
	public final double weight;

	public Edge(Vertex target, double weight) {
		this.target = target;
		this.weight = weight;
	}
}
