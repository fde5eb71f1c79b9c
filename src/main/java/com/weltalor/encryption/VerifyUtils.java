package com.weltalor.encryption;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * 请求参数
 */
public class VerifyUtils {
	/**
	 * 把参数转为 JSON 字符串，作为表单字段 params 提交
	 */
	public static String assembleParamStr(Map<String, ?> params) {
		return JSON.toJSONString(params);
	}
}
