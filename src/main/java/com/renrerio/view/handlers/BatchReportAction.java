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
			if (null == context) {
				ret = codeObject(3);
				return ret;
			}

			if (null == context.getHandler()) {
				ret = codeObject(3);
				return ret;
			}

			final JSONArray a = JsonUtil.getJSONArray(params, "a", (JSONArray) null);
			if (null == a) {
				ret = codeObject(2);
				return ret;
			}

			final SiteInfo siteInfo = new SiteInfo();

			final String b = JsonUtil.getString(params, "b", (String) null);
			if (null != b) {
				siteInfo.setSource(b);
			}

			for (int i = 0; i < a.length(); i++) {
				final JSONObject item = JsonUtil.getJSONObject(a, i, (JSONObject) null);
				if (null == item) {
					continue;
				}

				final String sa = JsonUtil.getString(item, "a", (String) null);
				if (null == sa) {
					ret = codeObject(2);
					return ret;
				}

				final JSONObject sb = JsonUtil.getJSONObject(item, "b", (JSONObject) null);
				final String sba = JsonUtil.getString(sb, "a", (String) null);
				final String sbb = JsonUtil.getString(sb, "b", (String) null);
				final String sbc = JsonUtil.getString(sb, "c", (String) null);
				final String sbd = JsonUtil.getString(sb, "d", (String) null);

				final String sc = JsonUtil.getString(item, "e", "");
				final String sd = JsonUtil.getString(item, "f", (String) null);

				final int e = JsonUtil.getInt(item, "c", 0);

				final JSONObject f = JsonUtil.getJSONObject(item, "d", (JSONObject) null);
				int fa = 0;
				if (null != f) {
					fa = JsonUtil.getInt(f, "a", 0);
				}

				// 保存title与原始地址关联
				try {
					if (null != sba) {
						TitleCache.getInstance().put(sa, sba);
					}

					if (null != sbb) {
						LabelCache.getInstance().put(sa, sbb);
					}
				} catch (Throwable ex) {
				}

				// 创建汇报记录对象

				final SiteRecord site = new SiteRecord(context.getSourceId(), context.getSourceName());
				site.setDescription(sc);
				site.setTag(sd);
				site.setName(sbc);
				site.setIconUrl(sbd);
				site.setUrl(sa);
				site.setType(e);
				site.setFlags(fa);
				siteInfo.addSite(site);
			}

			final ActionResult result = context.reportSites(siteInfo);
			int ca;
			switch (result) {
				case UnSupport:
					ca = 4;
					break;
				case Success:
					ca = 0;
					break;
				default:
					ca = 3;
					break;
			}

			ret = codeObject(ca);

		} catch (Throwable ex) {
		}

		return ret;
	}
}
