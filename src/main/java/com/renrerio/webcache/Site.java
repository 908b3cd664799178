/*
 * A mutable record of one site from a page. Name, icon URL, URL and tag are set separately and all
 * start null; only the URL can be read back.
 */
package com.renrerio.webcache;

/**
 * 页面交给宿主的一个网址。
 */
public class Site {

	private String name;
	private String iconUrl;
	private String url;
	private String tag;

	public void setName(String name) {
		this.name = name;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
