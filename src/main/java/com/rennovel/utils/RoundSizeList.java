package com.rennovel.utils;

import java.util.LinkedList;

public class RoundSizeList<T> {
	/*
	 * Maximum size of the sublist
	 */
	int mNum;
	/*
	 * A sublist of allList
	 */
	private LinkedList<T> list;

	/*
	 * Round every element in a list
	 */
	private RoundList<T> allList;

	public RoundSizeList(int num) {
		mNum = num;
		list = new LinkedList<T>();
		allList = new RoundList<T>();
	}

	public void add(T o) {
		allList.add(o);
		// The window holds the first mNum elements added; later ones exist only in allList until
		// the window slides.
		if (list.size() < mNum) {
			list.add(o);
		}
	}

	public T get(int location) {
		return list.get(location);
	}

	public T getFirst() {
		return list.getFirst();
	}

	public T getLast() {
		return list.getLast();
	}

	public int size() {
		return list.size();
	}

	public T getNextElement(T o) {
		return allList.getNextOf(o);
	}

	public T getPrevElement(T o) {
		return allList.getPrevOf(o);
	}

	public void nextElement() {
		// Slides the window one step forward with wraparound: window [a,b] over [a,b,c] becomes
		// [b,c], then [c,a]. On an empty window this throws.
		list.removeFirst();
		list.add(getNextElement(list.getLast()));
	}

	public void prevElement() {
		// Slides one step back, keeping the window size.
		list.removeLast();
		list.addFirst(getPrevElement(list.getFirst()));
	}
}
