/*
 * Hosts a customer-service chat screen with a collapsible market-quote panel above the chat.
 * onCreate gets the account singleton, then calls findViews, initViews and initData in that order,
 * so the views exist before listeners, the stored title and the two fragments are attached. The
 * chat and quote fragments are placed under fixed tags, and later code finds them by those same
 * tags to hide input panels, to let the chat handle back presses first, or to reattach the quote
 * callback after a restore. The arrow button, a sent message and the back key all lead into
 * setQuoteVisibility, which fades the quote panel in or out.
 */
package com.raltarel.customer;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevel.common.utils.Logger;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.ChatManager;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.core.quote.QuoteUtils;
import com.raltarel.customer.view.SoftKeyboardListenLinearLayout;
import com.raltarel.home.HomeActivity;
import com.raltarel.quote.fragment.CommQuoteFragment;
import com.dormelia.jindashi.R;
import com.alrevel.common.storage.PreferenceStore;
import com.umeng.analytics.MobclickAgent;

import mobi.brisatia.mobile.parser.JsonUtils;
import mobi.brisatia.mobile.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;
import com.talranix.utils.ToastUtils;

public class CustomerChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Account singleton; initData hands its chat user to the chat manager when no login is active.
     */
    private AccountManager chatService;
    private NotificationManager notificationManager;
    private ImageView backImage;
    private SoftKeyboardListenLinearLayout rootLayout;
    private View chatLayout;
    FrameLayout quoteLayout;
    TextView titleView;
    private CommQuoteFragment quoteFragment;
    TextView titleText;
    private TextView subtitleText;
    TextView newPriceText;
    TextView priceChangeText;
    TextView priceChangePercentText;
    ImageView arrowImage;
    /**
     * Holds the animation most recently loaded by setQuoteVisibility; each show or hide replaces
     * it, so only the newest is kept.
     */
    private Animation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_chat);
        chatService = AccountManager.getInstance(this);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        backImage = (ImageView) findViewById(R.id.customer_actionbar_back);
        titleView = (TextView) findViewById(R.id.customer_actionbar_title);
        rootLayout = (SoftKeyboardListenLinearLayout) findViewById(R.id.customer_chat_root);
        chatLayout = findViewById(R.id.customer_chat_layout);
        arrowImage = (ImageView) findViewById(R.id.iv_up_arrow);
        quoteLayout = (FrameLayout) findViewById(R.id.lay_quote);
        titleText = (TextView) findViewById(R.id.tv_title);
        subtitleText = (TextView) findViewById(R.id.tv_sub_title);
        newPriceText = (TextView) findViewById(R.id.tv_new_price);
        priceChangeText = (TextView) findViewById(R.id.tv_zde);
        priceChangePercentText = (TextView) findViewById(R.id.tv_zdf);
        // The quote panel's height is set at runtime to a third of the display height, overriding
        // the layout file: for a 1920-pixel display, 1920 * 0.33 = 633.6, which the int cast
        // truncates to 633.
        int deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams layoutParams = quoteLayout.getLayoutParams();
        layoutParams.height = (int) (deviceHeight * 0.33);
        quoteLayout.setLayoutParams(layoutParams);
        
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backImage.setOnClickListener(new ChatBackClickListener(this));
        arrowImage.setOnClickListener(this);
        rootLayout.setSoftKeyboardListener(new SoftKeyboardListener(this));
        
        // The customer-service entry is stored as a JSON string; when it is absent, json stays
        // null and the title keeps its layout text.
        String code = PreferenceStore.getInstance().getString("custom_service.code", null);
        Logger.debug("CustomerChatActivity", "SERVICE_CODE="+code);
        JSONObject json = null;
        try {
        	if(code!=null){
        		json = JsonUtils.formatJSONObject(code);
        	}
        	Logger.debug("CustomerChatActivity", "json="+json);
			if(json!=null){
				titleText.setText(json.getString("name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Fragments are created only on a fresh start; after a restore the fragment manager
        // re-adds the saved ones, so only the quote fragment reference is looked up again by its
        // tag.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            CustomerChatFragment chatFragment = (CustomerChatFragment) Fragment
                    .instantiate(CustomerChatActivity.this,
                            CustomerChatFragment.class.getName(), null);
            fm.beginTransaction()
                    .replace(R.id.customer_chat_layout, chatFragment, "CustomerChatFragment")
                    .commit();
            quoteFragment = (CommQuoteFragment) Fragment.instantiate(this, CommQuoteFragment.class.getName(),
                    null);
            fm.beginTransaction()
                    .replace(R.id.lay_quote, quoteFragment, "QuoteMinCharFragment")
                    .commit();
        } else {
            quoteFragment = (CommQuoteFragment) getSupportFragmentManager().findFragmentByTag("QuoteMinCharFragment");
        }
        // The callback is set in both branches because it points at this activity instance; a null
        // lookup result skips it.
        if (quoteFragment != null) {
            quoteFragment.setCallback(new QuoteFragmentListener(this));
        }

        // This only warns; the chat is still set up when there is no connection.
        if (!DeviceInfo.isConnection(this)) {
            ToastUtils.showToast(CustomerChatActivity.this,
            		"网络连接异常,请检查网络.");
        }

        // Login runs only when no session is active, so reopening the screen does not log in
        // again, while the state listener is replaced each time to point at this activity.
        if (!ChatManager.getInstance(this).isLogin()) {
            ChatManager.getInstance(this).login(chatService.getRongUser());
        }
        ChatManager.getInstance(this).setChatStateListener(new ChatStateListener(this));
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, not only chat ones.
        notificationManager.cancelAll();

    }
    
    

    /**
     * Fills the quote header from a new price and a reference price: fixedPrice 100 and newPrice
     * 102 give a change of 2 and a percentage of 2 / 100 * 100 = 2, each formatted to digit
     * decimals by QuoteUtils. A plus sign is added only when the change is above zero, so an
     * unchanged price shows no sign. All three values share one color, chosen by comparing
     * newPrice with fixedPrice.
     */
    final void updateQuoteView(String product, double fixedPrice,
    		double newPrice, int digit) {
    	titleText.setText(product);
    	titleText.setTextColor(getResources().getColor(R.color.color_242833));
        double priceChange = newPrice - fixedPrice;
        double priceChangePercent = priceChange / fixedPrice * 100;
        newPriceText.setText(QuoteUtils.formatDecimalString(newPrice, digit));
        priceChangeText.setText((priceChange > 0 ? "+" : "")
                + QuoteUtils.formatDecimalString(priceChange, digit));
        priceChangePercentText.setText((priceChange > 0 ? "+" : "")
                + QuoteUtils.formatDecimalString(priceChangePercent, digit)
                + "%");
        int upOrDownColor = QuoteUtils.getQuoteTextColor(this, newPrice, fixedPrice);
        newPriceText.setTextColor(upOrDownColor);
        priceChangeText.setTextColor(upOrDownColor);
        priceChangePercentText.setTextColor(upOrDownColor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_up_arrow:
                // The chat's input panels are closed before the toggle; if the fragment is not
                // found, that step is skipped.
                CustomerChatFragment fragment = (CustomerChatFragment)getSupportFragmentManager().findFragmentByTag("CustomerChatFragment");
                if(fragment!=null){
                	fragment.hideInputPanels();
                }
            	
                Logger.debug("CustomerChatActivity", "hideSoftInputFromWindow "+quoteLayout.getVisibility());
                // Any state other than GONE, INVISIBLE included, counts as shown and gets hidden.
                if(quoteLayout.getVisibility()==View.GONE){
                    setQuoteVisibility(View.VISIBLE);
                }else{
                    setQuoteVisibility(View.GONE);
                }
            	
                break;
            default:
                break;
        }
    }

    /**
     * 设置行情展开|收起
     * @param visibility
     */
    protected void setQuoteVisibility(int visibility) {
        // Showing makes the panel visible before the fade-in starts, so the animation has
        // something to draw; hiding starts a fade-out while the panel is still VISIBLE and does
        // not change its visibility here.
        if (visibility == View.VISIBLE) {
            animation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.my_alpha_0_1_200);
            quoteLayout.setVisibility(View.VISIBLE);
            animation.setAnimationListener(new QuoteShowAnimationListener(this));
            quoteLayout.startAnimation(animation);
        } else if (visibility == View.GONE && quoteLayout.getVisibility() == View.VISIBLE) {
        	MobclickAgent.onEvent(this, "040101");
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.my_alpha_1_0_200);
            animation.setAnimationListener(new QuoteHideAnimationListener(this));
            quoteLayout.startAnimation(animation);
        }
    }

    @Override
    protected void initBrocastReceiver(Bundle savedInstanceState) {
    }

    /** A sent message should be in sight: the quote panel gives the chat its room back. */
    void onMessageSent() {
        setQuoteVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
    	// Back goes to the chat fragment first; only when the fragment returns false does the
    	// screen collapse the quote panel or leave.
    	CustomerChatFragment fragment = (CustomerChatFragment)getSupportFragmentManager().findFragmentByTag("CustomerChatFragment");
    	if(!fragment.onBackPressed()){
		    if(quoteLayout.getVisibility() == View.VISIBLE){
		    	setQuoteVisibility(View.GONE);
		    }else{
		    	// When the home screen is not already running it is started before this screen
		    	// finishes, so the user lands on it on leaving the chat.
		    	if(!ChatManager.isActivityRunning(HomeActivity.class.getName(), this))
			    {
			        Intent newIntent=new Intent(this, HomeActivity.class);
			        startActivity(newIntent);
			    }
	    		super.onBackPressed();
		    }
    	}
    }
    
    
}
