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

			final String a = JsonUtil.getString(params, "a", (String) null);
			if (null == a) {
				ret = codeObject(2);
				return ret;
			}

			final JSONObject b = JsonUtil.getJSONObject(params, "b", (JSONObject) null);
			final String sa = JsonUtil.getString(b, "a", (String) null);
			final String sb = JsonUtil.getString(b, "b", (String) null);
			final String sc = JsonUtil.getString(b, "c", (String) null);
			final String sd = JsonUtil.getString(b, "d", (String) null);

			final int c = JsonUtil.getInt(params, "c", 0);

			final JSONObject d = JsonUtil.getJSONObject(params, "d", (JSONObject) null);
			int da = 0;
			if (null != d) {
				da = JsonUtil.getInt(d, "a", 0);
			}

			final String e = JsonUtil.getString(params, "e", "");
			final String f = JsonUtil.getString(params, "f", (String) null);

			// 保存title与原始地址关联
			try {
				if (null != sa) {
					TitleCache.getInstance().put(a, sa);
				}

				if (null != sb) {
					LabelCache.getInstance().put(a, sb);
				}
			} catch (Throwable ex) {
			}

			// 创建汇报记录对象
			final SiteInfo siteInfo = new SiteInfo();
			final SiteRecord site = new SiteRecord(context.getSourceId(), context.getSourceName());
			site.setDescription(e);
			site.setName(sc);
			site.setIconUrl(sd);
			site.setUrl(a);
			site.setType(c);
			site.setTag(f);
			site.setFlags(da);
			siteInfo.addSite(site);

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
