/*
 * ArrayList whose single-element add drops null elements yet still returns true.
 */
package com.rennovel.tankpro;

import java.util.ArrayList;

public class TKArrayList<T> extends ArrayList<T>{
	@Override
	public boolean add(T object) {
		if(object == null) return true;
		else return super.add(object);
	}
}
