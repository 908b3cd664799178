/*
 * Turns a JSON array of site entries into one SiteInfo batch and reports it through the context,
 * answering with a numeric code. Each entry's title and label are cached under its url before its
 * record is added to the batch. An entry without a url aborts the whole request with code 2, so
 * nothing is reported in that case.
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

import org.json.JSONArray;
import org.json.JSONObject;

public final class BatchReportAction extends ArgsHandler {
	@Override
	protected JSONObject handleParams(final ActionContext context, final ActionCallback callback, final JSONObject params) {
		JSONObject ret = null;

		try {
			// Code 3 is returned when the context or its handler is missing; the handler is only
			// checked here and not used further.
			if (null == context) {
				ret = codeObject(3);
				return ret;
			}

			if (null == context.getHandler()) {
				ret = codeObject(3);
				return ret;
			}

			// The site array must sit under key "a"; without it there is nothing to report, so
			// code 2 is returned.
			final JSONArray sites = JsonUtil.getJSONArray(params, "a", null);
			if (null == sites) {
				ret = codeObject(2);
				return ret;
			}

			final SiteInfo siteInfo = new SiteInfo();

			// The optional source under "b" applies to the whole batch, not to single records.
			final String source = JsonUtil.getString(params, "b", null);
			if (null != source) {
				siteInfo.setSource(source);
			}

			for (int i = 0; i < sites.length(); i++) {
				final JSONObject item = JsonUtil.getJSONObject(sites, i, null);
				// Entries read as null are skipped, so an empty array, or one whose entries are
				// all skipped, still reaches reportSites with no records.
				if (null == item) {
					continue;
				}

				final String url = JsonUtil.getString(item, "a", null);
				// One missing url fails the whole request, even though title and label of earlier
				// entries are already cached by then.
				if (null == url) {
					ret = codeObject(2);
					return ret;
				}

				final JSONObject meta = JsonUtil.getJSONObject(item, "b", null);
				final String title = JsonUtil.getString(meta, "a", null);
				final String label = JsonUtil.getString(meta, "b", null);
				final String name = JsonUtil.getString(meta, "c", null);
				final String iconUrl = JsonUtil.getString(meta, "d", null);

				// description defaults to an empty string, while tag and the four meta strings
				// default to null.
				final String description = JsonUtil.getString(item, "e", "");
				final String tag = JsonUtil.getString(item, "f", null);

				// type and flags both default to 0; flags is read only from key "a" of the nested
				// "d" object.
				final int type = JsonUtil.getInt(item, "c", 0);

				final JSONObject extra = JsonUtil.getJSONObject(item, "d", null);
				int flags = 0;
				if (null != extra) {
					flags = JsonUtil.getInt(extra, "a", 0);
				}

				// 保存title与原始地址关联
				try {
					// Cache writes are keyed by the url, and any throwable from them is caught so
					// a cache error never stops the record from being built.
					if (null != title) {
						TitleCache.getInstance().put(url, title);
					}

					if (null != label) {
						LabelCache.getInstance().put(url, label);
					}
				} catch (Throwable ex) {
				}

				// 创建汇报记录对象

				final SiteRecord site = new SiteRecord(context.getSourceId(), context.getSourceName());
				// Each record carries the context's source id and name, so every site in one batch
				// shares the same source.
				site.setDescription(description);
				site.setTag(tag);
				site.setName(name);
				site.setIconUrl(iconUrl);
				site.setUrl(url);
				site.setType(type);
				site.setFlags(flags);
				siteInfo.addSite(site);
			}

			// All records go out in a single reportSites call after the loop.
			final ActionResult result = context.reportSites(siteInfo);
			int code;
			// Success maps to 0, UnSupport to 4, and any other result to 3.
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
