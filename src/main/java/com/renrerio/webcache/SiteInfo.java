/*
 * Collects the site records for one report under a source. getSites returns the live list, so
 * changes made through it change this object.
 */
package com.renrerio.webcache;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次汇报的网址记录。
 */
public class SiteInfo {

	private String source;
	/**
	 * Starts empty and is never null; addSite accepts duplicates and null.
	 */
	private final List<SiteRecord> sites = new ArrayList<SiteRecord>();

	public void setSource(String source) {
		this.source = source;
	}

	public void addSite(SiteRecord site) {
		sites.add(site);
	}

	public List<SiteRecord> getSites() {
		return sites;
	}
}
