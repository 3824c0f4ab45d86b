/*
 * Presents an account and password login screen that sends the credentials to the passport service
 * through UserApi. On success it shows a toast and posts a ValueEvent with id 24577 on the RxBus.
 * onCreate binds views, attaches the click handler, runs a thread-logging Rx demo and subscribes
 * to the bus, in that order. The subscription listens for the same id 24577, so a successful login
 * is echoed back to this screen as a second toast. The three login variants build the same
 * five-entry parameter map and show a LoadingDialog while the request runs.
 */
package com.raltarel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.alrevel.common.api.UserApi;
import com.alrevel.common.config.AccountUrls;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.events.ValueEvent;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.mine.view.LoadingDialog;
import com.raltarel.model.User;
import com.raltarel.model.WebGsonResult;
import com.dormelia.jindashi.R;

import java.util.HashMap;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;


public class LoginActivity2 extends BaseActivity {
	/**
	 * Assigned once in findViews; the login methods read their current text at call time, so
	 * findViews must have run before any login starts.
	 */
	private EditText accountEt;
	private EditText passwordEt;
	private Button loginBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_login);

		// findViews must come first, because initViews attaches the listener to loginBtn, which
		// stays null until findViews assigns it.
		findViews();
		initViews(savedInstanceState);
		initData(savedInstanceState);
		initBrocastReceiver(savedInstanceState);
	}

	@Override
	protected void findViews() {
		this.accountEt = (EditText) findViewById(R.id.login_account_et);
		this.passwordEt = (EditText) findViewById(R.id.login_password_et);
		this.loginBtn = (Button) findViewById(R.id.user_login_btn);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		this.loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Only starts the Rx thread demo; no views are touched and no account data is loaded here.
		runRxDemo();
	}

	@Override
	protected void initBrocastReceiver(Bundle savedInstanceState) {
		// Filters every ValueEvent on the bus down to id 24577, the id each login variant posts on
		// success. observeOn moves the toast onto the main thread, whichever thread posted the
		// event.
		addSubscription( RxBus.getInstance().toObservable(ValueEvent.class).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<ValueEvent>() {
					@Override
					public void call(ValueEvent valueEvent) {
						if (valueEvent.getEventId() == 24577) {
							showToast("接收事件：" + valueEvent.getData());
						}
					}
				}));
	}

	/**
	 * These lifecycle overrides only delegate to BaseActivity and add no behaviour of their own.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 打印 Rx 链中每一步所在的线程
	 */
	public static void runRxDemo() {
		// subscribeOn runs create on a new thread, and each later observeOn switches the thread
		// for the operators after it. So map logs an io thread, flatMap a computation thread and
		// the subscriber the main thread. The single string passes through unchanged and is
		// printed last.
		Observable
				.create(new Observable.OnSubscribe<String>() {
					@Override
					public void call(Subscriber<? super String> subscriber) {
						System.out.println("testRx:obserable:"+Thread.currentThread().getName());
						subscriber.onNext("testRx:hello world !");
						// Completing after the one onNext ends the stream, so each stage finishes
						// after a single item.
						subscriber.onCompleted();
					}
				})
				.subscribeOn(Schedulers.newThread())
				.observeOn(Schedulers.io())
				.map(new Func1<String, String>() {
					@Override
					public String call(String s) {
						System.out.println("testRx:map:"+Thread.currentThread().getName());
						return s;
					}
				})
				.observeOn(Schedulers.computation())
				.flatMap(new Func1<String, Observable<String>>() {
					@Override
					public Observable<String> call(String s) {
						System.out.println("testRx:flat:"+Thread.currentThread().getName());
						return Observable.just(s);
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<String>() {
					@Override
					public void call(String s) {
						System.out.println("testRx:subscriber:"+Thread.currentThread().getName());
						System.out.println(s);
					}

				});
	}

	/**
	 * Sends the credentials to UserApi.login and decodes the reply as WebGsonResult<User>. The
	 * application, appType and channel values are the same on every call. Empty input fields are
	 * sent as empty strings, since nothing checks them first.
	 */
	public void login() {
		HashMap<String, String> params = new HashMap<>();
		params.put("username", this.accountEt.getText().toString());
		params.put("password", this.passwordEt.getText().toString());
		params.put("application", "crm");
		params.put("appType", "1");
		params.put("channel", "0");
		new RetrofitProxy()
				.createWithBaseUrl(UserApi.class, AccountUrls.getPassportUrl())
				.login(params)
				.subscribe(new Subscriber<WebGsonResult<User>>() {
					private LoadingDialog loadingDialog;

					@Override
					public void onStart() {
						super.onStart();
						// RxJava calls onStart from subscribe, before any result is delivered, so
						// the dialog is visible for the whole request.
						loadingDialog = LoadingDialog.showLoading(LoginActivity2.this, "正在登录...");
					}

					@Override
					public void onCompleted() {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onError(Throwable e) {
						// Reuses onCompleted to dismiss the dialog, because a stream delivers
						// either onError or onCompleted but not both. checkNetwork then picks the
						// message: with no connectivity the user sees network_fail, and any other
						// error is shown as network_timeout.
						onCompleted();
						if (!checkNetwork()) {
							showToast(getString(R.string.network_fail));
						} else {
							showToast(getString(R.string.network_timeout));
						}
					}

					@Override
					public void onNext(WebGsonResult<User> data) {
						handleResult(data);
					}

					public void handleResult(WebGsonResult<User> data) {
						// A non-zero code means the server rejected the login. Its message is
						// shown if it is non-empty, and the method returns before the success
						// toast, so no event is posted.
						if (data.getCode() != 0) {
							final String rspMsg = data.getMessage();
							if (!TextUtils.isEmpty(rspMsg)) {
								showToast(rspMsg);
							}
							return;
						}
						try {
							// Round-trips the result through Gson to get a User. A parse failure
							// is only printed, and the success toast and event still follow.
							User user = new Gson().fromJson(new Gson().toJson(data.getResult())  , new TypeToken<User>() {
							}.getType());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						showToast("登录成功");
						// Id 24577 is the one initBrocastReceiver listens for, so this screen also
						// shows the event toast.
						RxBus.getInstance().post(new ValueEvent(24577));
					}
				});
	}

	/**
	 * Uses the same parameters as login but calls legacyLogin. The reply's code is never checked,
	 * so any delivered reply counts as success and only a transport error reaches onError.
	 */
	public void loginQuick() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", this.accountEt.getText().toString());
		params.put("password", this.passwordEt.getText().toString());
		params.put("application", "crm");
		params.put("appType", "1");
		params.put("channel", "0");
		new RetrofitProxy()
				.createWithBaseUrl(UserApi.class, AccountUrls.getPassportUrl())
				.legacyLogin(params)
				.subscribe(new Subscriber<WebGsonResult<Object>>() {
					private LoadingDialog loadingDialog;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = LoadingDialog.showLoading(LoginActivity2.this, "正在登录...");
					}

					@Override
					public void onCompleted() {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onError(Throwable e) {
						onCompleted();
						if (!checkNetwork()) {
							showToast(getString(R.string.network_fail));
						} else {
							showToast(getString(R.string.network_timeout));
						}
					}

					@Override
					public void onNext(WebGsonResult<Object> data) {
						handleResult(data);
					}

					public void handleResult(WebGsonResult<Object> data) {
						showToast("登录成功");
						RxBus.getInstance().post(new ValueEvent(24577));
					}
				});
	}

	/**
	 * Receives the raw ResponseBody instead of a parsed result. As in loginQuick, the body is
	 * never read and any delivered reply counts as a successful login.
	 */
	public void loginRaw() {
		HashMap<String, String> params = new HashMap<>();
		params.put("username", this.accountEt.getText().toString());
		params.put("password", this.passwordEt.getText().toString());
		params.put("application", "crm");
		params.put("appType", "1");
		params.put("channel", "0");
		new RetrofitProxy()
				.createWithBaseUrl(UserApi.class, AccountUrls.getPassportUrl())
				.legacyLoginRaw(params)
				.subscribe(new Subscriber<ResponseBody>() {
					private LoadingDialog loadingDialog;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = LoadingDialog.showLoading(LoginActivity2.this, "正在登录...");
					}

					@Override
					public void onCompleted() {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onError(Throwable e) {
						onCompleted();
						if (!checkNetwork()) {
							showToast(getString(R.string.network_fail));
						} else {
							showToast(getString(R.string.network_timeout));
						}
					}

					@Override
					public void onNext(ResponseBody data) {
						handleResponse(data);
					}

					public void handleResponse(ResponseBody data) {
						showToast("登录成功");
						RxBus.getInstance().post(new ValueEvent(24577));
					}
				});
	}



}
