/*
 * Account data model. It sends POST requests to fetch the account or set a token, and keeps the
 * returned account map cached under the UserAccount data id.
 */
package com.alvoria.crazymusic.datamodel;

import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.crazymusic.common.DataIdType;
import com.alvoria.sdk.net.HttpMethod;
import com.alvoria.sdk.net.KXDataRequest;
import com.alvoria.sdk.net.KXDataTask;
import com.alvoria.sdk.utils.KXJson;

import java.util.HashMap;

public class CGDataAccount extends CGBaseData {

	@Override
	public boolean isAutoCache() {
		return true;
	}

	@Override
	public Class<HashMap> getDataObjectClassForDataId(long dataId) {
		return HashMap.class;
	}

	@Override
	public boolean processJson(KXJson json, KXDataTask task) {
		super.processJson(json, task);
		if (task.dataId == DataIdType.UserAccount.getValue() ) {
			// The cached map is cleared and refilled in place from the response's "account"
			// object, so anyone holding that same map sees the new values.
			HashMap account  = (HashMap) getKXJsonObjectForDataId(task.dataId).json;
			account.clear();
			HashMap data = (HashMap) json.getJsonForKey("account").json;
			account.putAll(data);
		}
		
		return true;
	}

	@Override
	public KXDataRequest getDataRequestForTask(KXDataTask task) {
		KXDataRequest request = super.getDataRequestForTask(task);
		// Every task uses POST. Only SetToken (104) and UserAccount (100) set a url; other ids
		// keep the base request's url.
		request.httpMethod = HttpMethod.Post;
		if( task.dataId == DataIdType.SetToken.getValue()){
			request.url = "/user/settoken/";
		}
		else if (task.dataId == DataIdType.UserAccount.getValue() ) {
			request.url = "/user/account/";
			// Reports the local coin total and answer count with each account fetch.
			request.requestParams.put("coin", String.valueOf( CGGlobalVars.getInstance().userConfig().coin));
			request.requestParams.put("ac", String.valueOf( CGGlobalVars.getInstance().userConfig().ansCount()));
		}
		// Task args are added last, so they override same-named params such as coin or uid.
		request.requestParams.putAll(task.args);
		return request;
	}
	
}
