// Stand-in for the WeChat SDK: the send-message request.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public int scene;
		public WXMediaMessage message;
	}
}
