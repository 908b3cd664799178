/*
 * Payment data model. It sends a GET for the pay-check list and POSTs for pay logs and channel
 * logs. Only PayCheck responses are stored, as a cached list whose contents each response
 * replaces.
 */
package com.alvoria.crazymusic.datamodel;

import com.alvoria.crazymusic.common.DataIdType;
import com.alvoria.sdk.net.HttpMethod;
import com.alvoria.sdk.net.KXDataRequest;
import com.alvoria.sdk.net.KXDataTask;
import com.alvoria.sdk.utils.KXJson;

import java.util.ArrayList;

public class CGDataPayCheck extends CGBaseData{
	@Override
	public boolean isAutoCache() {
		return true;
	}
	
	@Override
	public Class<ArrayList> getDataObjectClassForDataId(long dataId) {
		return ArrayList.class;
	}
	
	@Override
	public boolean processJson(KXJson json, KXDataTask task) {
		super.processJson(json, task);
		
		if (task.dataId == DataIdType.PayCheck.getValue()) {
			ArrayList paycheck  = (ArrayList) getKXJsonObjectForDataId(task.dataId).json;
			paycheck.clear();
			// For PayCheck the response's top level must be a JSON array, since it is cast to
			// ArrayList.
			ArrayList jsonData = (ArrayList) json.json;
			paycheck.addAll(jsonData);
		}
		
		return true;
	}
	@Override
	public KXDataRequest getDataRequestForTask(KXDataTask task) {
		KXDataRequest request = super.getDataRequestForTask(task);
		// Ids other than these three keep the base request's method and url.
		if( task.dataId == DataIdType.PayCheck.getValue()){
			request.httpMethod = HttpMethod.Get;
			request.url = "/iap/paycheck/";
		}else if(task.dataId == DataIdType.PayLog.getValue()){
			request.httpMethod = HttpMethod.Post;
			request.url = "/iap/paylog/";
		}
		else if(task.dataId == DataIdType.PayChannelLog.getValue()){
			request.httpMethod = HttpMethod.Post;
			request.url = "/iap/channellog/";
		}
		// Task args go in last and override earlier params such as uid.
		request.requestParams.putAll(task.args);
		return request;
	}
}
