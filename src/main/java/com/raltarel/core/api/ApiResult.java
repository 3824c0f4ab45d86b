/*
 * Turns a JSON API response into a typed result: the "code" field decides success, and on success
 * the "result" payload becomes one object, a list, or page info plus a list, depending on its
 * shape. On failure or a parse error, a code and message are stored instead.
 */
package com.raltarel.core.api;

import com.alrevel.common.utils.Logger;
import com.raltarel.mine.vo.PageInfo;

import mobi.brisatia.mobile.parser.JSONParserException;
import mobi.brisatia.mobile.parser.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Api接口请求的结果
 */
public class ApiResult<T> extends Result {
	/**
	 * 数据正常数据返回标志
	 */
	public static final int SUCCESS_CODE = 1;
	/**
	 * 数据返回代码字段
	 */
	public static final String RETCODE = "code";
	/**
	 * 数据返回说明提示字段
	 */
	public static final String MESSAGE = "message";
	/**
	 * 数据返回数据字段
	 */
	public static final String DATA = "result";

	/**
	 * Key of the page info inside the "result" object; "page_info" is also accepted.
	 */
	public static final String PAGE = "pageinfo";
	/**
	 * 默认失败代码
	 */
	private static final String ERROR_DEFAULT = "-10002";
	/**
	 * 默认错误提示文字
	 */
	private static final String ERROR_TEXT = "API接口解析错误!";
	/**
	 * 分页类字段
	 */
	public static final Class pageClass = PageInfo.class;

	@Override
	public JSONObject handleResponse(Object response) {

		// The response must already be a JSONObject, or this cast throws ClassCastException.
		return (JSONObject) response;

	}


	@Override
	public void parserResult(Class cls, Object response,String arrayJsonName) {
		try {
			JSONObject json = (JSONObject) response;
			this.setSource(json.toString());
			// A missing or non-numeric code falls back to -2, so the response counts as failed.
			setSuccess(SUCCESS_CODE == JsonUtils.getInt(json, RETCODE, -2));
			if (this.isSuccess() && null != cls) {
				Object obj = JsonUtils.getObject(json, DATA);
				// An explicit JSON null in "result" stores a null object and skips type checks.
				if (obj != JSONObject.NULL) {
					if (obj instanceof JSONObject) {
						JSONObject subObject = (JSONObject) obj;
						// 分页数据：分页信息加上指定名称的列表
						if (subObject.has(PAGE)) {
							setPage(JsonUtils.parserToObjectByAnnotation(pageClass, JsonUtils.getJSONObject(subObject, PAGE)));
							// The list is read from the "result" object under the caller-given
							// arrayJsonName, not from "result" itself.
							setList(JsonUtils.parserToList(cls, JsonUtils.getJSONArray(subObject, arrayJsonName),true));
						}else if(subObject.has("page_info")){
							setPage(JsonUtils.parserToObjectByAnnotation(pageClass, JsonUtils.getJSONObject(subObject,"page_info")));
							setList(JsonUtils.parserToList(cls, JsonUtils.getJSONArray(subObject, arrayJsonName),true));
						} else {
							// Without page info, the whole "result" object maps onto cls.
							this.setObject((T) JsonUtils.parserToObjectByAnnotation(cls, JsonUtils.getJSONObject(json, DATA)));
						}

					} else if (obj instanceof JSONArray) {
						this.setList(JsonUtils.parserToList(cls, JsonUtils.getJSONArray(json, DATA), true));

					} else {
						// Scalars such as strings or numbers are stored as-is through an unchecked
						// cast.
						this.setObject((T) obj);

					}
				} else {
					this.setObject(null);
				}
				this.setMessage(JsonUtils.getString(json, MESSAGE, null));
			} else {
				// The server's code and message are kept; defaults apply only when a field is
				// absent.
				this.setCode(JsonUtils.getString(json, RETCODE, ERROR_DEFAULT));
				this.setMessage(JsonUtils.getString(json, MESSAGE, ERROR_TEXT));
			}
		} catch (JSONParserException e) {
			// A parse failure is logged and the result is marked as failed with the default code and text.
			e.printStackTrace();
			Logger.error("ApiResult", "JSONParserException", e);
			setSuccess(false);
			this.setCode(ERROR_DEFAULT);
			this.setMessage(ERROR_TEXT);
		}
	}

}
