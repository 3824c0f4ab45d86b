/*
 * Builds share content for several platforms from one title, text, link and image, registers it on
 * a social service controller, and opens either that service's own share panel or a custom dialog.
 * The controller is given to the protected constructor and used by every method. The
 * setShareContent overloads differ only in how they build the image before handing it to the
 * private worker. The custom pane picks and sorts platforms from the controller's config, shows
 * them in one dialog, posts the chosen one and forwards events to an optional OnShareListener.
 */
package mobi.brisatia.mobile.sdk.shared;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SocialSharedProvider {
	private static final String TAG = "SocialSharedProvider";
	/**
	 * Holds the custom dialog currently shown, so a new call to openShareCustomPane replaces it
	 * rather than stacking a second one.
	 */
	CustomShareDialog customShareDialog;
	UMSocialService mController;

    protected SocialSharedProvider(UMSocialService controller){
    	this.mController = controller;
    }
    
    
    
    /**
     * Each platform gets its own content object built from the same four values, and each is
     * passed to the controller by setShareMedia.
     */
    private void setShareContent(String title,String content,String url,UMImage image){
    	
    	if(SocialProvider.DEBUG) {
    		Log.d(TAG, "title="+title);
    		Log.d(TAG, "content="+content);
    		Log.d(TAG, "url="+url);
    		// With debug on, image must not be null, since its target URL is read here.
    		Log.d(TAG, "image="+image.getTargetUrl());
    	}
		
		//微信
    	WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(url);
		weixinContent.setShareMedia(image);
		weixinContent.setShareContent(content);;
		mController.setShareMedia(weixinContent);
		
		//朋友圈
    	CircleShareContent circleMedia = new CircleShareContent();
		// The circle title joins title and content with a space, so "Sale" and "50% off" give
		// "Sale 50% off".
		circleMedia.setTitle(title+" "+content);
		circleMedia.setShareImage(image);
		circleMedia.setTargetUrl(url);
		circleMedia.setShareContent(content);
		circleMedia.setAppWebSite("http://www.sharesite.example/");
		mController.setShareMedia(circleMedia);

		//QZone
    	QZoneShareContent qzone = new QZoneShareContent();
		//设置分享文字
		qzone.setShareContent(content);
		//设置点击消息的跳转URL
		qzone.setTargetUrl(url);
		//设置分享内容的标题
		qzone.setTitle(title);
		//设置分享图片
		qzone.setShareImage(image);
		qzone.setAppWebSite("http://www.sharesite.example/");
		qzone.setShareContent(content);
		mController.setShareMedia(qzone);
		
		//qq
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(image);
		qqShareContent.setTargetUrl(url);
		qqShareContent.setShareContent(content);
		qqShareContent.setAppWebSite("http://www.sharesite.example/");
		mController.setShareMedia(qqShareContent);
		
		
		//新浪
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setTitle(title);
		sinaContent.setTargetUrl(url);
		sinaContent.setShareImage(image);
		sinaContent.setShareContent(content+url);
		sinaContent.setAppWebSite("http://www.sharesite.example/");
		mController.setShareMedia(sinaContent);
		

	
    }
    
    
    
    /**
     * @param activity 上下文
     * @param title 标题
     * @param content 内容
     * @param url  链接
     * @param picUrl 图片Url
     */
    public  void setShareContent(Activity activity,String title,String content,String url,String picUrl) {
		// The image is built from the picUrl string; the int overload below builds it from a
		// resource id instead.
		setShareContent(title, content, url,new UMImage(activity, picUrl));
    }
    
	
	/**
	 * @param activity 上下文
     * @param title 标题
     * @param content 内容
     * @param url  链接
     * @param picRes 图片资源Id
	 */
    public void setShareContent(Activity activity,String title,String content,String url,int picRes) {
    	setShareContent(title, content, url, new UMImage(activity, picRes));
	}

    /**
     * 直接打开分享对话框
     * @param activity
     */
    public void openShare(Activity activity) {
       mController.openShare(activity, false);
    }
    /**
     * 直接打开分享对话框
     * @param activity
     */
    public void openShare(Activity activity,SocializeListeners.SnsPostListener snsPostListener) {
        mController.openShare(activity, snsPostListener);
    }
    
    public void openShareCustomPane(final Activity activity, final OnShareListener listener) {
	    
    	// Only QQ, WEIXIN, WEIXIN_CIRCLE and SINA entries pass the filter below, and each one that
    	// passes is given a local icon before being added.
    	Map<String,SnsPlatform> map = mController.getConfig().getPlatformMap();
    	List<SnsPlatform> list=new ArrayList<SnsPlatform>();
    	for(Map.Entry<String,SnsPlatform> entry : map.entrySet()){
    		if(SHARE_MEDIA.QQ == entry.getValue().mPlatform || 
    				SHARE_MEDIA.WEIXIN == entry.getValue().mPlatform || 
    				SHARE_MEDIA.WEIXIN_CIRCLE == entry.getValue().mPlatform || 
    				SHARE_MEDIA.SINA == entry.getValue().mPlatform){

    			if(SHARE_MEDIA.SINA == entry.getValue().mPlatform) {
        			// This sets fields on the SnsPlatform objects held in the config map, not on
        			// copies, so the new label and icons remain on those objects after this call.
        			entry.getValue().mShowWord="新浪";
        			entry.getValue().mIcon=R.drawable.shared_sina;
        		}
    			if(SHARE_MEDIA.SINA == entry.getValue().mPlatform) {
        			entry.getValue().mIcon=R.drawable.shared_sina;
        		}
    			if(SHARE_MEDIA.WEIXIN == entry.getValue().mPlatform) {
        			entry.getValue().mIcon=R.drawable.shared_weixin;
        		}
    			if(SHARE_MEDIA.WEIXIN_CIRCLE == entry.getValue().mPlatform) {
        			entry.getValue().mIcon=R.drawable.shared_center;
        		}
    			if(SHARE_MEDIA.QQ == entry.getValue().mPlatform) {
    				entry.getValue().mIcon=R.drawable.shared_qq;
    			}
    			if(SHARE_MEDIA.QZONE == entry.getValue().mPlatform) {
    				entry.getValue().mIcon=R.drawable.share_qzone;
    			}
    			list.add(entry.getValue());
    		}
    	}
    	
    	// Sorts by descending SHARE_MEDIA ordinal, so a platform with ordinal 5 comes before one
    	// with ordinal 2; the subtraction cannot overflow because ordinals are small and
    	// non-negative.
    	Collections.sort(list, new Comparator<SnsPlatform>() {  
            @Override  
            public int compare(SnsPlatform lhs, SnsPlatform rhs) {  
                return rhs.mPlatform.ordinal()-lhs.mPlatform.ordinal();  
            }  
        });
    	
        // A dialog left open by an earlier call is dismissed and dropped first, so only one pane
        // is shown at a time.
        if(customShareDialog!=null){
           customShareDialog.dismiss();
           customShareDialog=null;
        }
        customShareDialog=CustomShareDialog.creatDialog(activity,list);
        customShareDialog.show();
        customShareDialog.setOnDialogEventListener(new CustomShareDialog.OnDialogEventListener() {
            @Override
            public void onCancel() {
                if(listener!=null)listener.onCancel();
            }

            @Override
            public void onSelect(SHARE_MEDIA media) {
                // The index given to the listener is the SHARE_MEDIA ordinal, not the position of
                // the item in the sorted list.
                if(listener!=null)listener.onSelect(media.ordinal());
                mController.postShare(activity, media, new SocializeListeners.SnsPostListener() {
                     @Override
                     public void onStart(){

                     }
                     @Override
                     public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                         // onComplete fires whatever eCode is, so the listener hears about a
                         // failed post as well as a successful one and cannot tell them apart.
                         if(listener!=null)listener.onComplete(platform.ordinal());
                     }
                });
                // The dialog is closed as soon as the post starts, without waiting for the post's
                // result.
                customShareDialog.dismiss();

            }
        });
    }
    /**
     * 分享结果监听器
     *
     */
    public static interface OnShareListener{
        /**
         * Each index handed to these callbacks is a SHARE_MEDIA ordinal; onCancel comes from the
         * dialog, and onComplete comes from the post's result.
         */
        public void onSelect(int index);
        public void onCancel();
        public void onComplete(int index);
    }
}
