/*
 * Base class for the app's data models. Each request built through it carries the current user id
 * as "uid" when one is known.
 */
package com.alvoria.crazymusic.datamodel;

import android.text.TextUtils;

import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.sdk.net.KXBaseData;
import com.alvoria.sdk.net.KXDataRequest;
import com.alvoria.sdk.net.KXDataTask;

public abstract class CGBaseData extends KXBaseData {

	@Override
	public KXDataRequest getDataRequestForTask(KXDataTask task) {
		KXDataRequest request = super.getDataRequestForTask(task);
        String uid = getUserId();
        // An empty uid or "0" means no user yet, so the parameter is left out.
        if (!TextUtils.isEmpty(uid) && !uid.equals("0"))
        	request.requestParams.put("uid", uid);
        return request;
	}

	@Override
	public String getUserId() {
		// Read from CGGlobalVars on each call, so requests pick up a uid set after an account
		// fetch.
		String uid = CGGlobalVars.getInstance().uid();
		return uid;
	}

}
