/*
 * Coin sync data model, not auto-cached. Update_upload sends the local coin total; Update_download
 * fetches a new total. Both use GET, and the stored result map records which direction the task
 * took.
 */
package com.alvoria.crazymusic.datamodel;

import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.crazymusic.common.DataIdType;
import com.alvoria.sdk.net.HttpMethod;
import com.alvoria.sdk.net.KXDataRequest;
import com.alvoria.sdk.net.KXDataTask;
import com.alvoria.sdk.utils.KXJson;

import java.util.HashMap;

public class CGUpdateData extends CGBaseData {

	@Override
	public boolean isAutoCache() {
		return false;
	}

	@Override
	public Class<HashMap> getDataObjectClassForDataId(long dataId) {
		return HashMap.class;
	}

	@Override
	public boolean processJson(KXJson json, KXDataTask task) {
		super.processJson(json, task);
		// The map is cleared for every task id, so an id other than the two below leaves it empty.
		HashMap result = (HashMap) getKXJsonObjectForDataId(task.dataId).json;
		result.clear();
		if (task.dataId == DataIdType.Update_upload.getValue() ) {
			
			// Upload stores only {"upload": true}; the response body is not read.
			result.put("upload", true);
		} else if (task.dataId == DataIdType.Update_download.getValue()) {
			// A download response with coin 50 stores {"coin": 50, "upload": false}.
			result.put("coin", json.getIntForKey("coin"));
			result.put("upload", false);
		}
		return true;
	}

	@Override
	public KXDataRequest getDataRequestForTask(KXDataTask task) {
		KXDataRequest request = super.getDataRequestForTask(task);
		request.httpMethod = HttpMethod.Get;
		if( task.dataId == DataIdType.Update_upload.getValue()){
			request.url = "/user/updatecoin/";
			// The local coin total is sent as a query parameter, since the request is a GET.
			request.requestParams.put("coin", String.valueOf( CGGlobalVars.getInstance().userConfig().coin));
			
		}
		else if (task.dataId == DataIdType.Update_download.getValue() ) {
			request.url = "/user/getnewcoin/";
			
		}
		// Task args are added last and override coin or uid if they share a name.
		request.requestParams.putAll(task.args);
		return request;
	}
}
