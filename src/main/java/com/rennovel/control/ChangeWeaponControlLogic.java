/*
 * Touch and rotation logic for the weapon selector, kept free of drawing. A press inside contain()
 * claims the control for that pointer, and releasing it more than 10 px left or right of the
 * centre calls prev() or next(). next() and prev() rotate the list and pass the entering and
 * leaving elements to the abstract listeners. The overridden lookups ignore their argument, start
 * from the list's first or last element and step until isValidateElement accepts one, so at least
 * one element must be accepted for them to return.
 */
package com.rennovel.control;

import com.rennovel.utils.RoundSizeList;

public abstract class ChangeWeaponControlLogic {

	private float pressedX, pressedY;
	private static final int INVALID_POINTER = -1;
	private int currentPointerId = INVALID_POINTER;
	private float centerX, centerY, radius;
	protected static final int SIZE = 3;

	private RoundSizeList list = new RoundSizeList(SIZE) {

		@Override
		public Object getPrevElement(Object obj) {
			Object object = super.getPrevElement(this.getFirst());

			while(!isValidateElement(object)){
				object = super.getPrevElement(object);
			}

			return object;
		}
		@Override
		public Object getNextElement(Object obj) {
			Object object = super.getNextElement(this.getLast());
			while(!isValidateElement(object)){
				object = super.getNextElement(object);
			}
			return object;
		}

	};


	public RoundSizeList getList() {
		return list;
	}
	public float getPressedX() {
		return pressedX;
	}

	public float getPressedY() {
		return pressedY;
	}

	protected void pointerPressed(int pointerId, float x, float y, float width, float posX, float posY) {
		// While a pointer holds the control a second press is ignored, and a press outside
		// contain() claims nothing.
		if (currentPointerId == INVALID_POINTER && contain(x, y)) {
			pressedX = x;
			pressedY = y;
			currentPointerId = pointerId;
		}
	}

	protected void pointerReleased(int pointerId, float x, float y, float width, float posX, float posY) {
		if (currentPointerId == pointerId) {
			currentPointerId = INVALID_POINTER;
			// Only the release x is judged, against the horizontal centre; with posX 0 and width
			// 200, x below 90 goes prev, above 110 next, and between does nothing.
			float centerX = posX + width / 2;   
			final float delta = 10;
			if(x < centerX - delta){

				prev();

			}else if(x > centerX + delta){

				next();

			}
		}
	}

	public void pointerMove(int pointerId, float x, float y, float width) {

	}

	/**
	 * The first element is taken before the rotation and the last after it, so the listener gets
	 * (entered, left).
	 */
	public void next(){
		Object first = list.getFirst();
		list.nextElement();
		Object last = list.getLast();
		nextListener(last, first);
	}
	public void prev(){
		Object last = list.getLast();
		list.prevElement();
		Object first = list.getFirst();
		prevListener(first, last);

	}

	protected abstract void prevListener(Object first, Object last);

	protected abstract void nextListener(Object last, Object first);

	/**
	 * Whether the given point lies within the control.
	 */
	protected abstract boolean contain(float x, float y);


	protected abstract boolean isValidateElement(Object o);

}
