/*
 * A Site extended with the id and name of its source page, both fixed at construction. It also
 * carries a description, type and flags that setters fill in later.
 */
package com.renrerio.webcache;

/**
 * 汇报的网址记录，带来源页面。
 */
public class SiteRecord extends Site {

	private final int sourceId;
	private final String sourceName;
	private String description;
	private int type;
	/**
	 * Stored as given; no bits are checked here.
	 */
	private int flags;

	public SiteRecord(int sourceId, String sourceName) {
		this.sourceId = sourceId;
		this.sourceName = sourceName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
