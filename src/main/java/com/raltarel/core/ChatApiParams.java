/*
 * Builds the parameter maps sent to the customer chat service and picks the chat page address by
 * build type. Each builder returns a new HashMap, so callers may add to it freely. The debug flag
 * is read once from the build type and is shared by isDebug and getPageUrl.
 */
package com.raltarel.core;

import com.dormelia.jindashi.AppBuildConfig;

import java.io.File;
import java.util.HashMap;

import mobi.brisatia.mobile.utils.UrlUtils;

public class ChatApiParams {
	/**
	 * Evaluated once when the class loads. Any build type other than debug or alpha counts as
	 * release.
	 */
	private static boolean debugMode = AppBuildConfig.BUILD_TYPE.equals("debug") || AppBuildConfig.BUILD_TYPE.equals("alpha");


	public static boolean isDebug() {
		return debugMode;
	}

	public static HashMap<String, String> buildLoginParams(String tgt, String token) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tgt", tgt);
		map.put("token", token);
		return map;
	}

	public static HashMap<String, String> buildServiceParams(String ukey) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ukey", ukey);
		map.put("if_service", "1");
		return map;
	}

	public static HashMap<String, Object> buildChatParams(String ukey, String service_uid, String from,
			String category, String content, String voice_time) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ukey", ukey);
		map.put("service_uid", service_uid);
		map.put("from", from);
		map.put("category", category);
		// Non-text content is sent as its URL, or as the file name for a local file
		if ("1".equals(category)) {
			map.put("content", content);
		} else {
			// A URL is sent unchanged, whatever the category.
			if(UrlUtils.isUrl(content)){
				map.put("content", content);
			}else{
				// For example, "/sdcard/a/b.jpg" is sent as "b.jpg", with the directory part
				// dropped.
				map.put("content", new File(content).getName());
			}
		}
		// voice_time is added only for category "3". For any other category it is left out even
		// when a value is passed.
		if ("3".equals(category)) {
			map.put("voice_time", voice_time);
		}
		return map;
	}

	/**
	 * Depends only on the flag set at class load, so the returned address cannot change while the
	 * app runs.
	 */
	public final static String getPageUrl() {
		if (debugMode) {
			return "http://pages.example/test/tdai/index.html";
		} else {
			return "http://pages.example/special/tdai/index.html";
		}
	}
}
