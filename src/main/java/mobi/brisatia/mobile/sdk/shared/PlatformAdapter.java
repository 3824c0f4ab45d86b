/*
 * Supplies the share dialog's grid cells, one per SnsPlatform, each showing the platform's label
 * and icon at a size taken from the screen width. Recycled views carry a ViewHolder in their tag,
 * so view lookups and sizing happen only when a cell is first inflated.
 */
package mobi.brisatia.mobile.sdk.shared;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.bean.SnsPlatform;

import java.util.List;

public class PlatformAdapter extends BaseAdapter {
	private List<SnsPlatform> list;
	private Context context;

	public PlatformAdapter(Context context, List<SnsPlatform> list) {
		this.context = context;
		this.list = list;
	}

	public void setLayoutParams(View view) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT);
		// Cells are a third of the screen width wide and a quarter of it tall; a screen 1080 px
		// wide gives cells of 360 by 270.
		params.width = dm.widthPixels / 3;
		params.height = dm.widthPixels / 4;
		view.setLayoutParams(params);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SnsPlatform getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever the list is reordered
		// or changed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {

		ViewHolder holder;
		if (view != null) {
			// A recycled view already holds the ViewHolder and sizing set in the inflate branch.
			holder = (ViewHolder) view.getTag();
		} else {
			view = ViewGroup.inflate(context, R.layout.custom_share_pane_item,
					null);
			holder = new ViewHolder();
			holder.layout = view.findViewById(R.id.custom_share_pane_layout);
			holder.image = (ImageView) view
					.findViewById(R.id.custom_share_pane_image);
			holder.text = (TextView) view
					.findViewById(R.id.custom_share_pane_name);
			setLayoutParams(holder.layout);
			view.setTag(holder);
		}
		SnsPlatform item = getItem(position);
		holder.text.setText(item.mShowWord);
		holder.image.setImageResource(item.mIcon);
		return view;
	}

	static class ViewHolder {
		View layout;
		ImageView image;
		TextView text;
	}

}
