/*
 * Holds up to four page URLs, each set separately. isValid reports whether at least one of them
 * has been set.
 */
package com.renrerio.core.webcache;

/**
 * 打开应用后交给宿主的页面地址。
 */
public class PageUrls {

	private String pageUrlM;
	private String pageUrlP;
	private String pageUrlS;
	private String pageUrlG;

	public void setPageUrlM(String url) {
		pageUrlM = url;
	}

	public void setPageUrlP(String url) {
		pageUrlP = url;
	}

	public void setPageUrlS(String url) {
		pageUrlS = url;
	}

	public void setPageUrlG(String url) {
		pageUrlG = url;
	}

	/** 至少有一个地址 */
	public boolean isValid() {
		// The check is only for null, so an empty string still counts as a URL.
		return pageUrlM != null || pageUrlP != null || pageUrlS != null
				|| pageUrlG != null;
	}
}
