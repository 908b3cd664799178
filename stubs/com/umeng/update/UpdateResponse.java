// Stand-in for Umeng update: what the update server reports.
package com.umeng.update;

public class UpdateResponse {
	public String updateLog;
	public String path;

	public UpdateResponse(String updateLog, String path) {
		this.updateLog = updateLog;
		this.path = path;
	}
}
