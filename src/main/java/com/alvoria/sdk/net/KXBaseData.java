/*
 * The object for each data id is created once from the class the subclass picks. It is filled from
 * JSON text stored under the category name plus the id, then reused. KXRequestManager calls
 * getDataRequestForTask before a request, and processJson and, when auto-caching,
 * saveCacheForDataId after it.
 */
package com.alvoria.sdk.net;

import com.alvoria.sdk.utils.KXJson;
import com.alvoria.sdk.utils.PreferenceUtils;

import org.json.simple.JSONValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A data category: builds the requests of its tasks and keeps one data object per data id,
 * optionally cached in the preferences as JSON text.
 */
public abstract class KXBaseData {
	/**
	 * Keyed by data id; holds the raw Map or List that getKXJsonObjectForDataId wraps.
	 */
	private HashMap<Long, Object> mDataObjects = new HashMap<Long, Object>();

	public KXDataRequest getDataRequestForTask(KXDataTask task) {
		// The default request has an empty URL, uses GET and has no parameters.
		return new KXDataRequest();
	}

	public abstract String getUserId();

	public boolean isAutoCache() {
		// When this returns true, KXRequestManager saves the data object to preferences after each
		// successful processJson.
		return false;
	}

	public abstract Class<?> getDataObjectClassForDataId(long dataId);

	public boolean processJson(KXJson json, KXDataTask task) {
		// The default ignores the response and only makes sure the data object exists. Returning
		// false makes the request fail.
		getKXJsonObjectForDataId(task.dataId);
		return true;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public synchronized KXJson getKXJsonObjectForDataId(long dataId) {
		Object obj = mDataObjects.get(dataId);
		if (obj == null) {
			try {
				// The class must have an accessible no-argument constructor.
				obj = getDataObjectClassForDataId(dataId).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// load the cached copy, if any
			String text = PreferenceUtils.getPreferences().getString(cacheKey(dataId), null);
			Object cached = text == null ? null : JSONValue.parse(text);
			// The cached value is merged only when its JSON shape matches the new object. A cached
			// array meeting a Map object is dropped, and the object starts empty.
			if (obj instanceof Map && cached instanceof Map) {
				((Map) obj).putAll((Map) cached);
			} else if (obj instanceof List && cached instanceof List) {
				((List) obj).addAll((List) cached);
			}
			mDataObjects.put(dataId, obj);
		}
		return KXJson.createJson(obj);
	}

	public String getDataCategory() {
		// This name is the cache key prefix, so two subclasses with the same simple name share
		// keys.
		return getClass().getSimpleName();
	}

	public void clearCacheForDataId(long dataId) {
		// Empties what the returned KXJson exposes as json; the text stored in preferences is not
		// touched here.
		Object obj = getKXJsonObjectForDataId(dataId).json;
		if (obj instanceof Map) {
			((Map<?, ?>) obj).clear();
		} else if (obj instanceof List) {
			((List<?>) obj).clear();
		}
	}

	public void saveCacheForDataId(long dataId) {
		String text = JSONValue.toJSONString(getKXJsonObjectForDataId(dataId).json);
		PreferenceUtils.getEditor().putString(cacheKey(dataId), text).commit();
	}

	private String cacheKey(long dataId) {
		// Category CGDataAccount with data id 3 gives the key CGDataAccount3.
		return getDataCategory() + dataId;
	}
}
