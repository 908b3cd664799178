// Stand-in for the WeChat SDK: an image to share, kept as JPEG bytes.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public byte[] imageData;

	public WXImageObject(Bitmap bmp) {
		imageData = WXMediaMessage.jpeg(bmp);
	}
}
