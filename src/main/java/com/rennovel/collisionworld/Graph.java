/*
 * Builds a four-neighbour grid of Vertex nodes joined by unit-weight edges and runs Dijkstra from
 * a chosen source cell. removeVertex and putVertex take cells out and put them back. computePath
 * must run after setSource or any such change, because it refills the previous links that
 * getShortestPathTo and getNextToSource follow.
 */
package com.rennovel.collisionworld;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;

public class Graph {

	int numCol;
	int numRow;
	Vertex source;
	TKWorld pWorld;
	Vertex[][] vertices;
	
	Graph(TKWorld pWorld, int numCol, int numRow) {
		this.pWorld = pWorld;
		vertices = new Vertex[numCol][numRow];
		this.numCol = numCol;
		this.numRow = numRow;
		
		// Column-major filling links each pair exactly once: creating (1,1) finds (0,1) and (1,0)
		// and links both ways, while (2,1) and (1,2) are still null and link back when they are
		// created.
		for (int i = 0; i < numCol; i++) {
			for (int j = 0; j < numRow; j++) {
				putVertex(i, j);
			}
		}
	}
	
	public void setSource(int col, int row) {
		source = vertices[col][row];
	}
	
	/**
	 * Any path cost below 999 replaces this value, so it marks a vertex as unreached; removed
	 * cells are null and skipped.
	 */
	public void reset() {
		for (int i = 0; i < numCol; i++) {
			for (int j = 0; j < numRow; j++) {
				if (vertices[i][j] != null) {
					vertices[i][j].previous = null;
					vertices[i][j].minDistance = 999;
				}
			}
		}
	}
	
	public void computePath() {
		reset();
		
		if (source != null) {
			source.minDistance = 0;
			PriorityQueue<Vertex> vertexQueue = new PriorityQueue<>();
			vertexQueue.add(source);

			while (!vertexQueue.isEmpty()) {
				Vertex u = vertexQueue.poll();

				// Visit each adjacency of u
				for (Edge e : u.adjacencies) {
					Vertex v = e.target;
					double weight = e.weight;
					double distanceThroughU = u.minDistance + weight;
					if (distanceThroughU < v.minDistance) {
						// PriorityQueue does not reorder an element whose key changes, so v is
						// taken out before its distance drops and added back afterward.
						vertexQueue.remove(v);

						v.minDistance = distanceThroughU;
						v.previous = u;
						vertexQueue.add(v);
					}
				}
			}
		}
	}
	
	
	/**
	 * Walks the previous links back to the source, then reverses them so the list runs from source
	 * to target; an unreached target yields only itself.
	 */
	public static List<Vertex> getShortestPathTo(Vertex target) {
		List<Vertex> path = new ArrayList<Vertex>();
		for (Vertex vertex = target; vertex != null; vertex = vertex.previous)
			path.add(vertex);

		Collections.reverse(path);
		return path;
	}
	
	public int getNumCol() {
		return vertices.length;
	}
	
	public int getNumRow() {
		return vertices[0].length;
	}
	
	/**
	 * Creates a fresh vertex and links it both ways with each neighbour that is inside the grid
	 * and not removed.
	 */
	public void putVertex(int col, int row) {
		int i;
		int j;
		vertices[col][row] = new Vertex(col + "-" + row, col, row);
		
		i = col - 1;
		j = row;
		if (i >= 0 && i < getNumCol() && j >= 0 && j < getNumRow()) {
			if (vertices[i][j] != null) {
				vertices[i][j].adjacencies.add(new Edge(vertices[col][row], 1));
				vertices[col][row].adjacencies.add(new Edge(vertices[i][j], 1));
			}
		}
		
		i = col + 1;
		j = row;
		if (i >= 0 && i < getNumCol() && j >= 0 && j < getNumRow()) {
			if (vertices[i][j] != null) {
				vertices[i][j].adjacencies.add(new Edge(vertices[col][row], 1));
				vertices[col][row].adjacencies.add(new Edge(vertices[i][j], 1));
			}
		}
		
		i = col;
		j = row - 1;
		if (i >= 0 && i < getNumCol() && j >= 0 && j < getNumRow()) {
			if (vertices[i][j] != null) {
				vertices[i][j].adjacencies.add(new Edge(vertices[col][row], 1));
				vertices[col][row].adjacencies.add(new Edge(vertices[i][j], 1));
			}
		}
		
		i = col;
		j = row + 1;
		if (i >= 0 && i < getNumCol() && j >= 0 && j < getNumRow()) {
			if (vertices[i][j] != null) {
				vertices[i][j].adjacencies.add(new Edge(vertices[col][row], 1));
				vertices[col][row].adjacencies.add(new Edge(vertices[i][j], 1));
			}
		}
	}
	
	/**
	 * Neighbour edges are dropped before the slot is nulled, since each removeIf compares against
	 * vertices[col][row] and would match nothing afterward.
	 */
	public void removeVertex(int col, int row) {
		int i;
		int j;

		i = col - 1;
		j = row;
		if (i >= 0 && i < getNumCol() && j >= 0 && j < getNumRow()) {
			if (vertices[i][j] != null) {
				// Drops the neighbour's edges that lead into the removed cell.
				vertices[i][j].adjacencies.removeIf(e -> e.target == vertices[col][row]);
			}
		}
		
		i = col + 1;
		j = row;
		if (i >= 0 && i < getNumCol() && j >= 0 && j < getNumRow()) {
			if (vertices[i][j] != null) {
				vertices[i][j].adjacencies.removeIf(e -> e.target == vertices[col][row]);
			}
		}
		
		i = col;
		j = row - 1;
		if (i >= 0 && i < getNumCol() && j >= 0 && j < getNumRow()) {
			if (vertices[i][j] != null) {
				vertices[i][j].adjacencies.removeIf(e -> e.target == vertices[col][row]);
			}
		}
		
		i = col;
		j = row + 1;
		if (i >= 0 && i < getNumCol() && j >= 0 && j < getNumRow()) {
			if (vertices[i][j] != null) {
				vertices[i][j].adjacencies.removeIf(e -> e.target == vertices[col][row]);
			}
		}
		
		vertices[col][row] = null;
	}
	
	/**
	 * Because previous points toward the source, this is the neighbour one step closer to it; the
	 * source itself and unreached cells give null.
	 */
	public Vertex getNextToSource(Vertex from) {
		if (from != null && from.previous != null) {
			return from.previous;
		}
		
		return null;
	}
	
	public Vertex getNextToSource(int col, int row) {
		if (col >= 0 && col < vertices.length 
		&& row >= 0 && row < vertices[0].length) {
			return getNextToSource(vertices[col][row]); 
		}
			
		return null;
	}
}
