/*
 * Turns a JSON response into this result: a "code" of 0 marks success, and the "result" payload
 * then becomes a parsed object, a parsed list or the raw value, while a failure keeps the server's
 * code and message or fills in defaults.
 */
package com.raltarel.core.api;

import mobi.brisatia.mobile.parser.JSONParserException;
import mobi.brisatia.mobile.parser.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类说明
 * web-API接口结构体  
 */
public class ApiResultForAccount<T> extends Result {
	public static final int SUCCESS_CODE = 0;
	private static final String ERROR_TEXT = "API接口解析错误!";
	private static final String ERROR_DEFAULT="-10002";
	public static final String RETCODE = "code";
	public static final String DATA = "result";
	public static final String MESSAGE = "message";

	@SuppressWarnings({ "unchecked" })
	@Override
	public void parserResult(@SuppressWarnings("rawtypes") Class clazz, Object object,String url) {
		try {	
			JSONObject jsonobj =(JSONObject) object;
			this.setSource(jsonobj.toString());
			// A missing "code" reads as -2, so a response without it counts as a failure.
			boolean isSuccess=JsonUtils.getInt(jsonobj, RETCODE, -2)==0;
			this.setSuccess(isSuccess);
			// A successful response with a null clazz also takes the else branch, recording code
			// and message while success stays true.
			if ( isSuccess() && clazz!=null) {
				Object data = JsonUtils.getObject(jsonobj, DATA);
				if (data != JSONObject.NULL) {
					if (data instanceof JSONObject) {  
						JSONObject obj = JsonUtils.getJSONObject(jsonobj, DATA);
						this.setObject(JsonUtils.parserToObjectByAnnotation(clazz, obj));  
					} else if (data instanceof JSONArray) {							
						JSONArray jos = JsonUtils.getJSONArray(jsonobj, DATA);
						this.setList(JsonUtils.parserToList(clazz, jos, true));

					} else {
						// Plain values such as strings or numbers are stored as they are, with an
						// unchecked cast.
						this.setObject((T) data); 
					}
				}else{
					this.setObject(null);
				}
				this.setMessage(JsonUtils.getString(jsonobj, MESSAGE, null));

			} else {
				// When "code" is absent the code falls back to "-10002".
				this.setCode(JsonUtils.getString(jsonobj, RETCODE,ERROR_DEFAULT));
				this.setMessage(JsonUtils.getString(jsonobj, MESSAGE, ERROR_TEXT));
			}
		} catch (JSONParserException e) {
			// A parse failure marks the result as failed with the default error code and text.
			e.printStackTrace();
			this.setSuccess(false);
			this.setCode(ERROR_DEFAULT);
			this.setMessage(ERROR_TEXT);
		}

	}
	
	@Override
	public JSONObject handleResponse(Object object) {
		return (JSONObject) object;
	}
}
