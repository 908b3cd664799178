/*
 * Reports one site through the context, using the same record layout as the batch report but read
 * from top-level parameters. Title and label are cached under the url, then a single-record
 * SiteInfo is passed to reportSites and the result is mapped to a code. A missing url gives code
 * 2, a missing context 3.
 */
package com.renrerio.view.handlers;

import com.renrerio.util.json.JsonUtil;
import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.ActionResult;
import com.renrerio.webcache.LabelCache;
import com.renrerio.webcache.SiteInfo;
import com.renrerio.webcache.SiteRecord;
import com.renrerio.webcache.TitleCache;
import com.renrerio.webcache.jsapi.ArgsHandler;

import org.json.JSONObject;

public final class ReportAction extends ArgsHandler {
	@Override
	protected JSONObject handleParams(final ActionContext context, final ActionCallback callback, final JSONObject params) {
		JSONObject ret = null;

		try {
			if (null == context) {
				ret = codeObject(3);
				return ret;
			}

			// The url under "a" is required; it keys both caches and goes into the record.
			final String url = JsonUtil.getString(params, "a", null);
			if (null == url) {
				ret = codeObject(2);
				return ret;
			}

			// Meta object "b" holds title "a", label "b", name "c" and icon url "d"; title and
			// label only reach the caches, never the record.
			final JSONObject meta = JsonUtil.getJSONObject(params, "b", null);
			final String title = JsonUtil.getString(meta, "a", null);
			final String label = JsonUtil.getString(meta, "b", null);
			final String name = JsonUtil.getString(meta, "c", null);
			final String iconUrl = JsonUtil.getString(meta, "d", null);

			// type defaults to 0, and flags stays 0 unless the nested "d" object holds an int
			// under "a".
			final int type = JsonUtil.getInt(params, "c", 0);

			final JSONObject extra = JsonUtil.getJSONObject(params, "d", null);
			int flags = 0;
			if (null != extra) {
				flags = JsonUtil.getInt(extra, "a", 0);
			}

			// description defaults to an empty string, whereas tag defaults to null.
			final String description = JsonUtil.getString(params, "e", "");
			final String tag = JsonUtil.getString(params, "f", null);

			// 保存title与原始地址关联
			try {
				// Any throwable from the caches is caught so caching never blocks the report.
				if (null != title) {
					TitleCache.getInstance().put(url, title);
				}

				if (null != label) {
					LabelCache.getInstance().put(url, label);
				}
			} catch (Throwable ex) {
			}

			// 创建汇报记录对象
			final SiteInfo siteInfo = new SiteInfo();
			// The record takes the context's source id and name.
			final SiteRecord site = new SiteRecord(context.getSourceId(), context.getSourceName());
			site.setDescription(description);
			site.setName(name);
			site.setIconUrl(iconUrl);
			site.setUrl(url);
			site.setType(type);
			site.setTag(tag);
			site.setFlags(flags);
			siteInfo.addSite(site);

			// The single record is wrapped in a SiteInfo because reportSites takes a batch.
			final ActionResult result = context.reportSites(siteInfo);
			int code;
			// For example, Success gives 0, UnSupport gives 4, and any other result gives 3.
			switch (result) {
				case UnSupport:
					code = 4;
					break;
				case Success:
					code = 0;
					break;
				default:
					code = 3;
					break;
			}

			ret = codeObject(code);

		} catch (Throwable ex) {
		}

		return ret;
	}
}
