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
		// [b,c], then [c,a]. The next element is found before the first leaves, so a window of one
		// slides too. On an empty window this throws.
		T next = getNextElement(list.getLast());
		list.removeFirst();
		list.add(next);
	}

	public void prevElement() {
		// Slides one step back, keeping the window size.
		T prev = getPrevElement(list.getFirst());
		list.removeLast();
		list.addFirst(prev);
	}
}
