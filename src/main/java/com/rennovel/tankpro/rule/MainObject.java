/*
 * Abstract base that adds nothing to Observable, so subclasses can notify observers.
 */
package com.rennovel.tankpro.rule;

import java.util.Observable;

public abstract class MainObject extends Observable {
}
