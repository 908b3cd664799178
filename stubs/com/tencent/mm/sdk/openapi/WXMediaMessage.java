// Stand-in for the WeChat SDK: a message with a thumb and one media object.
package com.tencent.mm.sdk.openapi;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

public class WXMediaMessage {
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public void setThumbImage(Bitmap thumb) {
		thumbData = jpeg(thumb);
	}

	static byte[] jpeg(Bitmap bmp) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}
}
