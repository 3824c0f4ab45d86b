/*
 * Shows a bottom-styled share dialog that lists platforms in a grid and reports the user's choice
 * through OnDialogEventListener. The static creatDialog builds the dialog and shows it at once,
 * then inflates its layout and wires the views. Callers register the listener afterwards. The
 * cancel button, grid taps and touches on the surrounding view all act on the same AlertDialog
 * instance.
 */
package mobi.brisatia.mobile.sdk.shared;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsPlatform;

import java.util.List;

public class CustomShareDialog {

	private Context context;
	private PlatformAdapter platformAdapter;
	private List<SnsPlatform> list;
	private GridView gridView;
	private TextView cancelView;
	private View otherView;
	private AlertDialog.Builder builder;
	/**
	 * Package-private and shared by the anonymous listeners created in initViews.
	 */
	AlertDialog dialog;
	OnDialogEventListener onDialogEventListener;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private CustomShareDialog(Context context, List<SnsPlatform> list) {
		this.context = context;
		this.list = list;
		// Before Honeycomb the builder takes no theme argument, so the transparent bottom style
		// applies only on newer platforms.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(context);
		} else {
			builder = new AlertDialog.Builder(context,
					R.style.TransparentDialog_Bottom);
		}
		dialog = builder.create();
		// The dialog is shown before setContentView, and initViews runs only after the layout is
		// set, because the views it looks up exist only once that custom layout is in place.
		dialog.show();
		dialog.setContentView(R.layout.custom_share_pane_layout);
		initViews();

		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener l) {
		dialog.setOnCancelListener(l);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener l) {
		dialog.setOnDismissListener(l);
	}
	/**
	 * Constructing the object already shows the dialog, so no separate show() call is needed.
	 */
	public static CustomShareDialog creatDialog(Context context, List<SnsPlatform> list) {
		CustomShareDialog dialog = new CustomShareDialog(context, list);
		return dialog;
	}

	private void initViews() {
		this.otherView = dialog.findViewById(R.id.custom_share_pane_view);
		this.cancelView = (TextView) dialog
				.findViewById(R.id.custom_share_pane_cancel);

		this.gridView = (GridView) dialog
				.findViewById(R.id.custom_share_pane_gridview);

		// The adapter is built once, over the list handed to the constructor.
		if (platformAdapter == null)
			platformAdapter = new PlatformAdapter(context, list);
		gridView.setAdapter(platformAdapter);

		cancelView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dismisses only if visible, then calls onCancel either way, so the
						// listener still hears of the cancel.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						if(onDialogEventListener!=null){
							onDialogEventListener.onCancel();
						}
					}
				});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						SnsPlatform item = (SnsPlatform) parent
								.getItemAtPosition(position);
						// Reports the chosen SHARE_MEDIA value but leaves the dialog open; closing
						// it is up to the listener.
						if(onDialogEventListener!=null){
							onDialogEventListener.onSelect(item.mPlatform);
						}
					}
				});
		otherView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the surrounding view dismisses without notifying the listener.
                    // Returning false leaves the event unconsumed.
                    dialog.dismiss();
				return false;
			}
		});
	}

    /**
     * is show
     *
     * @return whether the dialog is showing
     */
    public boolean isShow() {
        return dialog.isShowing();
    }

    public CustomShareDialog self() {
        return this;
    }

    /**
     * show dialog view
     */
    public CustomShareDialog show() {
        dialog.show();
        // Clearing these two flags lets the dialog window take focus and work with the input
        // method; the soft keyboard is then requested visible.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return this;
    }

    /**
     * dismiss current dialog
     */
    public CustomShareDialog dismiss() {
        // Uses cancel() rather than dismiss(), so a listener set through setOnCancelListener is
        // also notified.
        dialog.cancel();
        return this;
    }

	public void setOnDialogEventListener(OnDialogEventListener onDialogEventListener) {
		this.onDialogEventListener = onDialogEventListener;
	}

	public interface OnDialogEventListener{
		void onCancel();

		void onSelect(SHARE_MEDIA mPlatform);
	}
}
