/*
 * Shows one web page inside a WebFragment, in a full-screen window with no title bar that keeps
 * the screen on. onCreate reads the page settings from the launching intent's extras. On first
 * creation it copies them into the fragment's arguments, together with share_type, come_from and
 * is_home. On recreation it finds the restored fragment by its tag instead. Back presses go to the
 * fragment while one is held, and every activity result is passed to the social login provider so
 * an authorization started from the page can finish.
 */
package com.raltarel.news.web;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.dormelia.jindashi.R;

import mobi.brisatia.mobile.sdk.shared.SocialProvider;
import mobi.brisatia.mobile.utils.DeviceInfo;
import com.talranix.utils.ToastUtils;

/**
 * Description: 活动内部页
 */
public class WebActivity extends FragmentActivity{
	private String pageUrl;
	private boolean hasTitle =false;
	private String titleName;
	private boolean showController =false;
	private WebFragment webFragment;
	private boolean isShare =false;
	private String statCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//启用无title栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//开启硬件加速并保持屏幕常亮
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The window feature and flags are set before setContentView, because Android throws if a
		// window feature is requested after content has been added.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_container);
		
		// The result is not used here: with no connection the user only sees a toast, and the page
		// still loads.
		checkNetwork();
		
		// A missing extra gives null for the strings and false for the flags; these values go
		// unchanged into the fragment's arguments.
		pageUrl= getIntent().getStringExtra("page_url");
		hasTitle =getIntent().getBooleanExtra("has_title", false);
		showController =getIntent().getBooleanExtra("show_controller",false);
		titleName =getIntent().getStringExtra("title_name");
		isShare = getIntent().getBooleanExtra("is_share",false);
		statCode = getIntent().getStringExtra("stat_code");
		
		// On recreation the fragment manager restores the existing WebFragment, so adding it again
		// would stack a second copy; in that case webFragment is looked up from the restored
		// fragment by its tag.
		if(savedInstanceState == null)
			addWebFragment();
		else
			webFragment = (WebFragment) getSupportFragmentManager().findFragmentByTag("web_view_tag");
		
		// onActivityResult relies on this field, so it has to be set here in onCreate.
		socialProvider = SocialProvider.getInstance(this); 
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);  
		Log.e("WebActivity", "onActivityResult "+data);
		// Every request code is passed on, so the provider has to ignore results that are not its
		// own.
		socialProvider.getSocialLoginProvider().authorizeCallBack(requestCode, resultCode, data);
	}  
	
	/**
	 * Returns false, and shows a toast, only when DeviceInfo reports no connection.
	 */
	protected boolean checkNetwork(){
		boolean isNetValid=true;
		if(!DeviceInfo.isConnection(this)){
			ToastUtils.showToast(this, "网络状态异常");
			isNetValid=false;
		}
		return isNetValid;
	}

	private void addWebFragment() {
		webFragment = new WebFragment();
		Bundle data = new Bundle();
		data.putString("page_url", pageUrl);
		data.putBoolean("has_title", hasTitle);
		data.putBoolean("show_controller",showController);
		data.putString("title_name", titleName);
		data.putBoolean("is_share", isShare);
		data.putString("stat_code", statCode);
		data.putInt("share_type", getIntent().getIntExtra("share_type", 0));
		data.putString("come_from", getIntent().getStringExtra("come_from"));
		data.putBoolean("is_home", getIntent().getBooleanExtra("is_home", false));
		webFragment.setArguments(data);
		final FragmentManager fragmentManager = getSupportFragmentManager();
		// replace keeps this fragment as the only one in the container, and the tag "web_view_tag"
		// is what onCreate uses to find it again after recreation.
		fragmentManager.beginTransaction().replace(R.id.fragment_container, webFragment, "web_view_tag").commit();

	}
	
    /**
     * The shared SocialProvider instance; it is set at the end of onCreate and read in
     * onActivityResult.
     */
    private SocialProvider socialProvider;
	@Override
	public void onBackPressed() {
		// The fragment walks the WebView history first; with none left it goes home (is_home) or
		// closes the activity.
		if (webFragment != null){
			webFragment.onBackPressed();
		}
		else
			super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
