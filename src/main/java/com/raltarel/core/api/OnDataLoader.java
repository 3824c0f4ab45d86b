package com.raltarel.core.api;

/**
 * 类说明  网络请求分发器
 */
public abstract class OnDataLoader<T> {	
	/**
	 * Set by the dispatcher before the callbacks run; null until then.
	 */
	private Result mResult;
	/**
	 * 获得处理的结果
	 * @return 处理结果对象
	 */
	protected Result getParserResult() {
		return mResult;
	}
	/**
	 * 设置处理的结果
	 * @param result 处理结果
	 */
	protected void setParserResult(Result result){
		// The result object is stored by reference, not copied.
		mResult = result;
	}
    /**
     * 执行网络请求前的操作 ，默认均在主线程中执行
     */
	public abstract void onStart();
	/**
	 * 执行网络请求成功的操作，默认均在主线程中执行
	 * @param result  请求的结果对象，泛型
	 */
	public abstract void onSuccess( T result);
	/**
	 * 执行网络请求失败的操作，默认均在主线程中执行
	 * @param errorNo  错误代码
	 * @param strMsg  错误内容
	 */
	public abstract void onFailure(String errorNo, String strMsg);
}
