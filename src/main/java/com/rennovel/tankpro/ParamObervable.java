package com.rennovel.tankpro;

/**
 * Values passed as the argument of Observer.update. StartPoint reacts only to TANK_DIE.
 */
public enum ParamObervable {
	TANK_DIE,
	BOOM_EXPLOSION,
	PHAO_EXPLOSION,
	CELL_EXPLOSION,
	ROCKET_EXPLOSION,
	DONG_BANG,
	TANG_TOC,
	GAME_OVER,
	/** số cờ cần chiếm mới qua màn */
	FLAG_COUNT_CAPTURE,
	START_SCENE
}
