/*
 * Builds and shows a bottom share panel in an AlertDialog: a grid of share platforms and a cancel
 * view, with optional extra entries for copying a link, copying a poster link and saving a poster.
 * Both private constructors show the dialog at once, set the panel layout and then call
 * initViewData, which fills the grid through PlatformAdapter and wires the click handlers. A tap
 * on a grid entry goes to OnDialogClickListener.onShareSelect, and the cancel view dismisses the
 * dialog before calling onShareCancel. The image-sharing variant also reports the panel's top
 * position when shown, and the dismissal, through LocalImageUsageDialogCallback.
 */
package mobi.brisatia.mobile.sdk.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevel.common.core.adapter.ViewHolder;
import com.alrevel.common.core.adapter.base.BaseListAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.List;

import mobi.brisatia.mobile.sdk.shared.R;

public class CustomShareDialog {
    private Context mContext;
    /**
     * Held by reference, and PlatformAdapter appends the enabled extra entries to this same list,
     * so the caller's list must be mutable and grows by one element per enabled entry.
     */
    private List<SnsPlatform> mPlatformList;
    private AlertDialog mAlertDialog;
    private boolean mShowCopyLink;
    private boolean mShowPosterLink;
    /**
     * May be null, in which case taps affect only the dialog. The click handlers read this field
     * at click time, so it can be set after create even though the dialog is already showing.
     */
    private CustomShareDialog.OnDialogClickListener mOnDialogClickListener;
    private boolean mSavePosterLink;

    public void setOnDialogClickListener(CustomShareDialog.OnDialogClickListener mOnDialogClickListener) {
        this.mOnDialogClickListener = mOnDialogClickListener;
    }

    /**
     * Link-sharing variant: the three flags append copy-link, copy-poster and save-poster entries
     * after the given platforms, in that order, and a touch on the blank area above the panel
     * dismisses the dialog.
     */
    public static CustomShareDialog create(Context pContext, List<SnsPlatform> pPlatformList, boolean pConShowCopyLink, boolean pShowPosterLink, boolean pSavePosterLink) {
        return new CustomShareDialog(pContext, pPlatformList, pConShowCopyLink, pShowPosterLink, pSavePosterLink);
    }

    /**
     * Image-sharing variant with no extra entries; the callback may be null, and then no show or
     * dismiss reports are made.
     */
    public static CustomShareDialog createDialogForSharingImage(Context context, List<SnsPlatform> pPlatformList, CustomShareDialog.LocalImageUsageDialogCallback dialogHeightCallback) {
        return new CustomShareDialog(context, pPlatformList, dialogHeightCallback);
    }

    private CustomShareDialog(Context pContext, List<SnsPlatform> pPlatformList, boolean pContShowCopyLink, boolean pShowPosterLink, boolean pSavePosterLink) {
        this.mContext = pContext;
        this.mPlatformList = pPlatformList;
        this.mShowCopyLink = pContShowCopyLink;
        this.mShowPosterLink = pShowPosterLink;
        this.mSavePosterLink = pSavePosterLink;
        android.app.AlertDialog.Builder builder;
        // The Builder constructor that takes a theme exists only from API 11, so older devices
        // fall back to the default dialog theme.
        if (Build.VERSION.SDK_INT < 11) {
            builder = new AlertDialog.Builder(pContext);
        } else {
            builder = new AlertDialog.Builder(pContext, R.style.TransparentDialog_Bottom);
        }

        this.mAlertDialog = builder.create();
        // show() comes before setContentView, so the panel layout replaces the content of a window
        // that is already up; the findViewById calls in initViewData depend on this layout being
        // set.
        this.mAlertDialog.show();
        this.mAlertDialog.setContentView(R.layout.custom_share_panel_layout);
        this.mAlertDialog.setCanceledOnTouchOutside(true);
        this.mAlertDialog.setCancelable(true);
        initViewData(true);
    }

    private CustomShareDialog(Context pContext, List<SnsPlatform> pPlatformList, final CustomShareDialog.LocalImageUsageDialogCallback dialogHeightCallback) {
        this.mContext = pContext;
        this.mPlatformList = pPlatformList;
        this.mShowCopyLink = false;
        android.app.AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT < 11) {
            builder = new AlertDialog.Builder(pContext);
        } else {
            builder = new AlertDialog.Builder(pContext, R.style.TransparentDialog_Bottom);
        }

        this.mAlertDialog = builder.create();
        // Registered before the first show() below, so the onShow report fires for that first
        // showing.
        if (dialogHeightCallback != null) {
            this.mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                public void onShow(DialogInterface dialog) {
                    // Measures the container of the cancel view, not the whole dialog: location[1]
                    // is its top edge in window coordinates, e.g. 1400 when the panel starts 1400
                    // pixels down, and that value becomes panelTop.
                    ViewGroup vg = (ViewGroup)CustomShareDialog.this.mAlertDialog.findViewById(R.id.share_panel_cancel_tv).getParent();
                    int[] location = new int[2];
                    vg.getLocationInWindow(location);
                    dialogHeightCallback.onDialogShow(location[1]);
                }
            });
        }

        if (dialogHeightCallback != null) {
            this.mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    dialogHeightCallback.onDialogDismiss();
                }
            });
        }

        if (this.mAlertDialog.getWindow() != null) {
            // no dimming behind the panel
            this.mAlertDialog.getWindow().clearFlags(2);
            if (Build.VERSION.SDK_INT >= 19) {
                // translucent status bar
                this.mAlertDialog.getWindow().addFlags(67108864);
            }
        }

        this.mAlertDialog.show();
        this.mAlertDialog.setContentView(R.layout.custom_share_panel_layout);
        // Passing false leaves the blank area without a dismiss handler, and this constructor does
        // not set canceled-on-touch-outside either.
        this.initViewData(false);
    }

    /**
     * Requires the panel layout to be set already, because the blank, grid and cancel views are
     * all looked up on the dialog.
     */
    private void initViewData(boolean isDismissWhenClickPade) {
        View blankView = this.mAlertDialog.findViewById(R.id.share_panel_blank_view);
        GridView gridView = (GridView) this.mAlertDialog.findViewById(R.id.share_panel_grid_view);
        TextView cancelView = (TextView) this.mAlertDialog.findViewById(R.id.share_panel_cancel_tv);
        if (isDismissWhenClickPade) {
            // Returns false so the touch event is not consumed after the dismiss.
            blankView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    CustomShareDialog.this.mAlertDialog.dismiss();
                    return false;
                }
            });
        }

        // Constructing the adapter is what appends the enabled extra entries to mPlatformList.
        gridView.setAdapter(new CustomShareDialog.PlatformAdapter(this.mContext, R.layout.custom_share_panel_item, this.mPlatformList, this.mShowCopyLink, this.mShowPosterLink, this.mSavePosterLink));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The dialog stays open after a selection; closing it is left to the listener, for
                // example through dismiss().
                SnsPlatform item = (SnsPlatform)parent.getItemAtPosition(position);
                if (CustomShareDialog.this.mOnDialogClickListener != null) {
                    CustomShareDialog.this.mOnDialogClickListener.onShareSelect(item);
                }

                NBSActionInstrumentation.onItemClickExit();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Dismisses first, so the panel is gone before onShareCancel runs; in the image
                // variant this dismissal also triggers onDialogDismiss.
                if (CustomShareDialog.this.mAlertDialog.isShowing()) {
                    CustomShareDialog.this.mAlertDialog.dismiss();
                }

                if (CustomShareDialog.this.mOnDialogClickListener != null) {
                    CustomShareDialog.this.mOnDialogClickListener.onShareCancel();

                }

                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Does something only when the dialog is hidden; calling it while the dialog is showing has no
     * effect. Returns this for chaining.
     */
    public CustomShareDialog show() {
        if (!this.mAlertDialog.isShowing()) {
            this.mAlertDialog.show();
            Window window = this.mAlertDialog.getWindow();
            if (null != window) {
                // let the dialog take focus and show the soft keyboard
                window.clearFlags(131080);
                window.setSoftInputMode(4);
            }
        }

        return this;
    }

    public CustomShareDialog dismiss() {
        // cancel() closes the dialog through the cancel path, which also runs any dismiss
        // listener; onShareCancel is not called from here.
        this.mAlertDialog.cancel();
        return this;
    }

    /**
     * The extra entries are added in the constructor right after super, in the order copy link,
     * copy poster, save poster.
     */
    private class PlatformAdapter extends BaseListAdapter<SnsPlatform> {
        public PlatformAdapter(Context context, int layoutId, List<SnsPlatform> dataList, boolean isShowLink, boolean isShowPoster, boolean isSavePoster) {
            super(context, layoutId, dataList);
            this.setCopyLink(isShowLink);
            this.setPosterLink(isShowPoster);
            this.setSavePosterLink(isSavePoster);
        }

        /**
         * For each extra entry, mIcon and mShowWord are resource names resolved in convert, and
         * mKeyword is what onShareSelect receives to tell the action apart.
         */
        private void setCopyLink(boolean isCopy) {
            if (isCopy) {
                SnsPlatform data = new SnsPlatform();
                data.mIcon = "share_copy_link";
                data.mShowWord = "copy_link_text";
                data.mKeyword = "copy_link";
                CustomShareDialog.this.mPlatformList.add(data);
            }
        }

        private void setPosterLink(boolean isPoster) {
            if (isPoster) {
                SnsPlatform posterData = new SnsPlatform();
                posterData.mIcon = "copy_poster_link";
                posterData.mShowWord = "copy_poster_text";
                posterData.mKeyword = "copy_img_link";
                CustomShareDialog.this.mPlatformList.add(posterData);
            }
        }

        private void setSavePosterLink(boolean isSavePoster) {
            if (isSavePoster) {
                SnsPlatform posterData = new SnsPlatform();
                posterData.mIcon = "save_poster_link";
                posterData.mShowWord = "save_poster_text";
                posterData.mKeyword = "save_img_link";
                CustomShareDialog.this.mPlatformList.add(posterData);
            }
        }

        @Override
        public void convert(ViewHolder viewHolder, int position, SnsPlatform item) {
            // Reads from mDataList by position instead of using item; the icon and label are
            // looked up by resource name, e.g. the drawable named share_copy_link and the string
            // named copy_link_text.
            SnsPlatform ss = (SnsPlatform)this.mDataList.get(position);
            ImageView iconIv = (ImageView)viewHolder.getView(R.id.share_item_image);
            iconIv.setImageResource(ResContainer.getResourceId(this.mContext, "drawable", ss.mIcon));
            TextView nameIv = (TextView)viewHolder.getView(R.id.share_item_name);
            nameIv.setText(ResContainer.getResourceId(this.mContext, "string", ss.mShowWord));
        }
    }

    public interface OnDialogClickListener {
        void onShareSelect(SnsPlatform platform);

        void onShareCancel();
    }

    public interface LocalImageUsageDialogCallback {
        /**
         * panelTop is the panel's top Y coordinate in window pixels, measured in the dialog's
         * onShow.
         */
        void onDialogShow(int panelTop);

        void onDialogDismiss();
    }
}
