/*
 * A plain value holder with one public field for a share platform.
 */
package mobi.brisatia.mobile.sdk.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PosterVo  {
    public SHARE_MEDIA share_media;

}
