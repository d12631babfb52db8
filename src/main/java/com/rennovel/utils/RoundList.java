/*
 * A linked list with one shared cursor, currentIndex, that steps forward or back and wraps at
 * either end. getNextOf and getPrevOf first move the cursor to the given element.
 */
package com.rennovel.utils;

import java.util.Collection;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/*
 * Follow round element from element of collection
 */
public class RoundList<T> extends LinkedList<T> {
	private int currentIndex;

	public RoundList() {
		super();
	}

	public RoundList(Collection<? extends T> collection) {
		super(collection);
	}

	/*
	 * Get Next of element
	 */
	public synchronized T getNextOf(T o) {
		// With duplicates, indexOf finds the first equal element.
		int index = indexOf(o);
		if (index == -1) // Element is not in the list
			throw new NoSuchElementException();
		currentIndex = index;
		return getNext();
	}

	public synchronized T getPrevOf(T o) {
		int index = indexOf(o);
		if (index == -1)
			throw new NoSuchElementException();
		currentIndex = index;
		return getPrev();
	}

	public synchronized T getNext() {
		// Wraps from the last index to 0: in [a, b, c], getNextOf(c) sets the cursor to 2 and
		// returns a.
		if (currentIndex == size() - 1) {
			setCurrentToFirst();
		} else {
			currentIndex += 1;
		}
		return get(currentIndex);
	}

	public synchronized T getPrev() {
		if (currentIndex == 0) {
			setCurrentToLast();
		} else {
			currentIndex -= 1;
		}
		return get(currentIndex);
	}

	private synchronized void setCurrentToLast() {
		currentIndex = size() - 1;
	}

	private synchronized void setCurrentToFirst() {
		currentIndex = 0;
	}
}
