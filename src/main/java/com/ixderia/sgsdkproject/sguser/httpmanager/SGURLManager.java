/*
 * Resolves an endpoint key to a URL for the environment chosen by initURLMgr, defaulting to
 * production; call initURLMgr before the first getURL to use test addresses.
 */
package com.ixderia.sgsdkproject.sguser.httpmanager;

import com.ixderia.sgsdkproject.sgtool.SGLog;

/**
 * URL管理类
 *
 */
public class SGURLManager {

	private static SGURLManager sgurlManager = new SGURLManager();

	private static final int STG = 0;
	private static final int PRD = 1;

	private static int mEnvironment = PRD;

	private SGURLManager() {
	}

	/**
	 * Matching ignores case, so STG or Prd work; any other value, including null, keeps the
	 * current environment.
	 */
	public static void initURLMgr(String testType) {
		if ("stg".equalsIgnoreCase(testType)) {
			mEnvironment = STG;
		}else if ("prd".equalsIgnoreCase(testType)) {
			mEnvironment = PRD;
        }
	}

	/**
	 * An unknown key yields null from either map, not the empty string set here.
	 */
	private String filterUrl(String key) {
		String url = "";
		switch (mEnvironment) {
		case STG:
			url = SGTestURLManager.getURL(key);
			SGLog.w("====测试环境=====");
			break;

		case PRD:
			SGLog.w("====生产环境=====");
			url = SGPRDURLManager.getURL(key);

		default:
			break;
		}

		return url;

	}

	public static String getURL(String key) {
		return sgurlManager.filterUrl(key);
	}

}
