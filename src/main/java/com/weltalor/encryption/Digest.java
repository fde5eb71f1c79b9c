/*
 * Produces MD5 digests of strings and parameter maps. A map is copied into a TreeMap ordered by
 * StringComparator, the listed keys are removed, and fastjson output is hashed as UTF-8, so the
 * digest does not depend on the input map's order. mapToString builds a separate key=value string.
 */
package com.weltalor.encryption;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * 摘要
 */
public class Digest {
	/**
	 * MD5摘要
	 */
	public static String digest(String string) {
		try {
			return MD5.digest(string, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so the checked exception is wrapped instead
			// of declared.
			throw new RuntimeException(e);
		}
	}
	/**
	 * 去掉指定键并排序后转为JSON，再做MD5摘要
	 */
	public static String digest(Map<String, Object> map, String[] removeKey) {
		return digest(JSON.toJSONString(treeMap(map, removeKey)));
	}

	/**
	 * 排序
	 */
	public static TreeMap<String, String> treeMap(Map<String, Object> map,
			String[] removeKey) {
		StringComparator c = new StringComparator();
		// Raw type, so values stay the original objects despite the String value type.
		TreeMap resultMap = new TreeMap(c);
		resultMap.putAll(map);
		for (String key : removeKey) {
			// Keys that are absent are skipped.
			if (resultMap.containsKey(key)) {
				resultMap.remove(key);
			}
		}
		return resultMap;
	}

	/**
	 * 拼接字符串
	 */
	public static String mapToString(Map<String, Object> paramsMap) {
		StringBuilder deSb = new StringBuilder();
		for (Entry<String, Object> entry : paramsMap.entrySet()) {
			// Strings are appended raw, other non-null values as JSON, null as empty; {a:"x", b:1}
			// gives "a=x&b=1" in the map's own order.
			Class cName = entry.getValue() == null ? null : entry.getValue().getClass();

			String value = "";
			if (cName == String.class) {
				if (entry.getValue() != null) {
					value = entry.getValue().toString();
				}
			} else {
				if (entry.getValue() != null) {
					value = JSON.toJSONString(entry.getValue());
				}
			}
			deSb.append(entry.getKey());
			deSb.append("=");
			deSb.append(value);
			deSb.append("&");
		}
		// Drops the trailing "&"; an empty map yields "".
		if (deSb.length() > 0) {
			deSb.deleteCharAt(deSb.length() - 1);
		}
		return deSb.toString().trim();
	}
}
