/*
 * Gives out sequential ids per kind from one shared map.
 */
package com.alvoria.crazymusic.common;

import java.util.HashMap;

public class IDGenerator {

	private HashMap<Integer, Integer> mIdMap = new HashMap<Integer, Integer>();
	private static IDGenerator mInstance;
	public synchronized static IDGenerator getInstance(){
		if(mInstance == null){
			mInstance = new IDGenerator();
		}
		return mInstance;
	}
	
	public int newId(IDGenType idType){
		int id = 0;
		// The first call for a kind stores and returns 0; each later call returns the previous id
		// plus one.
		if(mIdMap.containsKey(idType.getValue())){
			id = mIdMap.get(idType.getValue());
			++id;
		}
		mIdMap.put(idType.getValue(), id);
		return id;
	}
}
