/*
 * Request built by a data category. url is appended to the API prefix, and requestParams gain the
 * public arguments before sending.
 */
package com.alvoria.sdk.net;

import java.util.HashMap;

public class KXDataRequest {
	public String url = "";
	public HttpMethod httpMethod = HttpMethod.Get;
	public HashMap<String, String> requestParams = new HashMap<String, String>();
}
