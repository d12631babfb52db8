/*
 * Holds the player's count of every Weapon_Type, coins and stars included, in one static EnumMap.
 * A second map gives some types an icon index. The static block calls reset, so the
 * TankProActivity flags isVn and isActive are read when the class first loads. reset fills every
 * enum key, so later lookups by any type find a value. Counts change in place through use, add and
 * set.
 */
package com.rennovel.tankpro;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Weapon {

	public static final float DONG_BANG_ITEM_TIME = 25;
	public static final float TANG_TOC_ITEM_TIME = 45;
	public static enum Weapon_Type {
		XU, SAO, THEM_MANG, DAN,// Dan thuong
		PLASMA, DAN_DOI, PLASMA_DOI, // Dan dac biet
		DAN_BOC_THEP, DAN_BOC_THEP_KHOE, PHAO, DAU_DAN, TEN_LUA_DIEU_KHIEN, MIN_TMD_5, MIN_TMD_9, DYNAMIT_70, DYNAMIT_100, DYNAMIT_160,
		TAN_CONG_TREN_KHONG, XE_TANG_DONG_MINH, XE_TANG_DONG_MINH_THIET_GIAP,
		THIET_GIAP_TAM_THOI, THIET_GIAP_THUONG_TRUC, LA_CHAN_AN_TOAN,
		BO_SUA_CHUA, SUA_CHUA_XE_TANG, SUA_CHUA_XE_TANG_DONG_MINH, RADA, THERMOVISION, GAM_XE_TANG,
		TANG_TOC, DONG_BANG, THUONG,
		NGHIEN_CUU_DAN, PHAO_BINH,
		NGHIEN_CUU_TEN_LUA, NGHIEN_CUU_MIN, NGHIEN_CUU_DYNAMITE, NGHIEN_CUU_THIET_GIAP, NGHIEN_CUU_TRAN_CHIEN, NGHIEN_CUU_CUOC_CHIEN_TREN_KHONG, NGHIEN_CUU_XE_TANG_DONG_MINH
	}
	
	
	/**
	 * Only the types put here have an icon index.
	 */
	private final static HashMap<Weapon_Type, Integer> mapWeaponTypeToIndex= new HashMap<Weapon_Type, Integer>() 
	{{
		put(Weapon_Type.DAN,                      0);
		put(Weapon_Type.PLASMA,                   1);
		put(Weapon_Type.DAN_DOI,                  2);
		put(Weapon_Type.PLASMA_DOI,               3);
		put(Weapon_Type.DAN_BOC_THEP,             4);
		put(Weapon_Type.DAN_BOC_THEP_KHOE,        5);
		put(Weapon_Type.PHAO,                     6);
		put(Weapon_Type.MIN_TMD_5,                7);
		put(Weapon_Type.MIN_TMD_9,                8);
		put(Weapon_Type.DYNAMIT_70,               9);
		put(Weapon_Type.DYNAMIT_100,              10);
		put(Weapon_Type.DYNAMIT_160,              10);
		put(Weapon_Type.DAU_DAN,                  15);
		put(Weapon_Type.TEN_LUA_DIEU_KHIEN,       16);
		put(Weapon_Type.TAN_CONG_TREN_KHONG,      17);
		put(Weapon_Type.XE_TANG_DONG_MINH,        22);
		put(Weapon_Type.XE_TANG_DONG_MINH_THIET_GIAP, 22);
		put(Weapon_Type.BO_SUA_CHUA,                  19);
		put(Weapon_Type.TANG_TOC,                  13);
		put(Weapon_Type.DONG_BANG,                  12);
	}};

	

	private static final EnumMap<Weapon_Type, Integer> map = new EnumMap<Weapon_Type, Integer>(Weapon_Type.class);

	static {
		reset();
	}

	/**
	 * Each branch gives XU 4000, SAO 1, THEM_MANG 4, TANG_TOC 2, DONG_BANG 2, SUA_CHUA_XE_TANG 3
	 * and every other type 0. The branches differ only in DAN and the research types.
	 */
	public static void reset() {

		if(TankProActivity.isVn){
			
			// With isVn set and isActive clear, DAN starts at 98 and every research type stays 0.
			if( !TankProActivity.isActive){
				for (Weapon_Type type : Weapon_Type.values())
				{
			
					if (type == Weapon_Type.XU)
						map.put(type, 4000);
					else if (type == Weapon_Type.SAO)
						map.put(type, 1);
					else if (type == Weapon_Type.THEM_MANG)
						map.put(type, 4);
					else if (type == Weapon_Type.DAN)
						map.put(type, 98);
					else if (type == Weapon_Type.TANG_TOC)
						map.put(type, 2);
					else  if (type == Weapon_Type.DONG_BANG)
						map.put(type, 2);
					else  if (type == Weapon_Type.SUA_CHUA_XE_TANG)
						map.put(type, 3);
					else


						map.put(type, 0);
				}
			}else{
				// DAN is put at 99 here, then overwritten with 99999999 after the loop. All eight
				// NGHIEN_CUU types are then set to 1.
				for (Weapon_Type type : Weapon_Type.values())
				{

					if (type == Weapon_Type.XU)
						map.put(type, 4000);
					else if (type == Weapon_Type.SAO)
						map.put(type, 1);
					else if (type == Weapon_Type.THEM_MANG)
						map.put(type, 4);
					else if (type == Weapon_Type.DAN)
						map.put(type, 99);
					else if (type == Weapon_Type.TANG_TOC)
						map.put(type, 2);
					else  if (type == Weapon_Type.DONG_BANG)
						map.put(type, 2);
					else  if (type == Weapon_Type.SUA_CHUA_XE_TANG)
						map.put(type, 3);
					else


						map.put(type, 0);
				}
				
				set(Weapon_Type.DAN, 99999999);
				
				set(Weapon_Type.NGHIEN_CUU_TEN_LUA, 1);
				set(Weapon_Type.NGHIEN_CUU_DAN, 1);
				set(Weapon_Type.NGHIEN_CUU_MIN, 1);
				set(Weapon_Type.NGHIEN_CUU_DYNAMITE, 1);
				set(Weapon_Type.NGHIEN_CUU_THIET_GIAP, 1);
				set(Weapon_Type.NGHIEN_CUU_TRAN_CHIEN, 1);
				set(Weapon_Type.NGHIEN_CUU_CUOC_CHIEN_TREN_KHONG, 1);
				set(Weapon_Type.NGHIEN_CUU_XE_TANG_DONG_MINH, 1);
			}
			
			
		}else{
			
			// Without isVn, DAN also ends at 99999999, but the research types stay 0.
			for (Weapon_Type type : Weapon_Type.values())
			{
		
				if (type == Weapon_Type.XU)
					map.put(type, 4000);
				else if (type == Weapon_Type.SAO)
					map.put(type, 1);
				else if (type == Weapon_Type.THEM_MANG)
					map.put(type, 4);
				else if (type == Weapon_Type.DAN)
					map.put(type, 99);
				else if (type == Weapon_Type.TANG_TOC)
					map.put(type, 2);
				else  if (type == Weapon_Type.DONG_BANG)
					map.put(type, 2);
				else  if (type == Weapon_Type.SUA_CHUA_XE_TANG)
					map.put(type, 3);

				

				else

					map.put(type, 0);
			}
		
			
			set(Weapon_Type.DAN, 99999999);
		}

		
	}

	public static EnumMap<Weapon_Type, Integer> getListWeapon() {
		return map;
	}

	public static void use(Weapon_Type weapon) {
		// Example: a count of 0 becomes -1, is caught by the check, and is put back to 0. The cap
		// in getNum leaves negative values unchanged, so the check still works. DAN at 99999999
		// drops to 99999998 while getNum still reports 99.
		getListWeapon().put(weapon, map.get(weapon)-1);
		if(getNum(weapon)<0)
			getListWeapon().put(weapon, 0);
	}

	public static void add(Weapon_Type weapon, int number) {
		// There is no clamp, so a negative number can drive the count below 0.
		getListWeapon().put(weapon, getListWeapon().get(weapon) + number);
	}

	// reported count is capped at 99
	public static int getNum(Weapon_Type weapon) {
		return getListWeapon().get(weapon)>=99?99:getListWeapon().get(weapon);
		
	}

	/**
	 * Returns the raw value, not capped at 99 as getNum is.
	 */
	public static int getNumXu(){
		return getListWeapon().get(Weapon_Type.XU);
	}
	
	public static int getNumSao(){
		return getListWeapon().get(Weapon_Type.SAO);
	}
	
	public static int setNumXu(int xu){
		// Returns the previous value from put, unboxed. After reset the key is always present, so
		// that value is not null.
		return getListWeapon().put(Weapon_Type.XU, xu);
	}
	
	public static int setNumSao(int sao){
		return getListWeapon().put(Weapon_Type.SAO, sao);
	}
	
	
	public static int getNumIcon(){
		return mapWeaponTypeToIndex.size();
	}
	public static Set<Map.Entry<Weapon_Type, Integer>> getIconEntrySet() {
		return mapWeaponTypeToIndex.entrySet();
	}
	
	public static Integer getIndexIcon(int index){
		int i =0;
		// Counts entries in the HashMap's own iteration order, which need not follow the put
		// calls. Any index outside 0 to size minus 1 returns 0.
		for (HashMap.Entry<Weapon.Weapon_Type, Integer> itemWeapon : mapWeaponTypeToIndex.entrySet()) { 
			if(index ==i){
				return mapWeaponTypeToIndex.get(itemWeapon.getKey());
			}
			i++;
		}
		return 0;
	}
	public static Integer getIndexIcon(Weapon_Type weaponType){
		// Returns null for a type with no entry, such as XU.
		return mapWeaponTypeToIndex.get(weaponType);
	}
	public static void set(Weapon_Type weapon, int num) {
		map.put(weapon, num);
	}
}
