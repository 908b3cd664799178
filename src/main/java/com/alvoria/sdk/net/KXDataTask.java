/*
 * One unit of work: the category picks the data object and the observers to notify, and the data
 * id picks the object and cache entry the result goes into. createTask sets these with an empty
 * args map.
 */
package com.alvoria.sdk.net;

import java.util.HashMap;

public class KXDataTask {
	public String dataCategory;
	public int type;
	public long dataId;
	public HashMap<String, String> args = new HashMap<String, String>();

	public static KXDataTask createTask(String category, int type, long dataId) {
		KXDataTask task = new KXDataTask();
		task.dataCategory = category;
		task.type = type;
		task.dataId = dataId;
		return task;
	}
}
