/*
 * Binds ContractVO rows for editing a saved list. Each row shows the contract title above its
 * code, and taps on the top icon or the title go to the ViewBinder set through setListener. A tap
 * on the remove icon flips the contract's del flag. The flag lives on the ContractVO itself and is
 * read on every getView, so calling notifyDataSetChanged rebinds the rows and the icon follows the
 * flag. DeleteToggleListener holds a separate slide-in and slide-out flow for a per-row delete
 * panel and records the last opened panel in selectedView.
 */
package com.raltarel.quote.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevel.quote2.model.ContractVO;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseGenericAdapter;
import com.talranix.adapter.ViewBinder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;
import com.talranix.utils.ToastUtils;

/**
 * 编辑自选
 * 
 */
public class EditSelfAdapter extends BaseGenericAdapter<ContractVO> {
	
	private ViewBinder listener;
	private Map<String, Object> dataMap;
	// 上一次点击删除的选项
	private View selectedView;

	public EditSelfAdapter(List<ContractVO> objList, Context context) {
		super(objList, context);
	}

	public EditSelfAdapter(List<ContractVO> objList, Context context, ImageLoader imgLoader, DisplayImageOptions imgOptions) {
		super(objList, context, imgLoader, imgOptions);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated once and its child views are cached in a holder stored as the tag;
		// recycled rows reuse that holder. Everything below must therefore be set on every call,
		// to overwrite what the previous position left behind.
		EditSelfViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new EditSelfViewHolder();
			convertView = inflater.inflate(R.layout.item_edit_self, null);
			viewHolder.textTitle = (TextView) convertView.findViewById(com.teldetra.R.id.tv_title);
			viewHolder.imageTop = (ImageView) convertView.findViewById(R.id.iv_top);
			viewHolder.imageRemove = (ImageView) convertView.findViewById(R.id.click_remove);
			viewHolder.layoutDel = (RelativeLayout) convertView.findViewById(R.id.rl_del);
			viewHolder.textDel = (TextView) convertView.findViewById(R.id.tv_del);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (EditSelfViewHolder) convertView.getTag();
		}
		ContractVO contractVO = items.get(position);

		// buildTwoLineText joins the title and a newline with the code; the title is drawn at
		// relative size 1 and the code at 0.7, each in its own colour.
		SpannableString sp1 = ToastUtils.getInstance().buildTwoLineText(contractVO.getTitle()+ "\n", contractVO.getCode(),
				1f, 0.7f, context.getResources().getColor(R.color.color_242833), context.getResources().getColor(R.color.text_color_5c5f66));
		viewHolder.textTitle.setText(sp1);
		// Listeners are created fresh on each bind because a recycled row may now stand for a
		// different position.
		viewHolder.imageTop.setOnClickListener(new EditSelfClickListener<ContractVO>(items, position));
		viewHolder.textTitle.setOnClickListener(new EditSelfClickListener<ContractVO>(items, position));
		viewHolder.imageRemove.setOnClickListener(new SelfToggleListener(items.get(position)));
		// The icon is picked from isDel on every bind, so a recycled row never keeps the icon of
		// the contract it showed before.
		if (contractVO.isDel()) {
            viewHolder.imageRemove.setImageResource(R.drawable.edit_self_select);
        } else {
            viewHolder.imageRemove.setImageResource(R.drawable.edit_self);
        }
		return convertView;
	}

	static class EditSelfViewHolder {
		TextView textTitle;
		ImageView imageTop;
		ImageView imageRemove;
		RelativeLayout layoutDel;
		TextView textDel;
	}

	/**
	 * Passes the tapped view, the adapter's own item list and the bound position to listener. The
	 * null check happens at click time, so setListener may be called after rows are bound; taps
	 * before that are ignored.
	 */
	class EditSelfClickListener<T> implements OnClickListener {

		private List<T> contracts;
		private int position;

		public EditSelfClickListener(List<T> contracts, int position) {
			this.contracts = contracts;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.bind(v, contracts, position);
			}
		}
	}

	class SelfToggleListener implements OnClickListener {

        ContractVO contract;
        private RelativeLayout layout;
        private TextView textView;

		public SelfToggleListener(ContractVO contract) {
			this.contract = contract;
		}

		/**
		 * Flips the flag on the contract captured at bind time. notifyDataSetChanged then rebinds
		 * the visible rows so the remove icon changes.
		 */
		@Override
		public void onClick(View v) {
            if (contract.isDel()) {
                contract.setDel(false);
            } else {
                contract.setDel(true);
            }
            notifyDataSetChanged();
		}
	}

	class DeleteToggleListener implements OnClickListener {

		private RelativeLayout layoutDel;
		private TextView textTitle;

		public DeleteToggleListener(RelativeLayout layoutDel, TextView textTitle) {
			this.layoutDel = layoutDel;
			this.textTitle = textTitle;
		}

		@Override
		public void onClick(View v) {
			// click_remove opens this row's panel. First, performClick on the previously opened
			// panel fires that view's listener, which is the rl_del branch if it carries this
			// listener. Then the new panel is recorded.
			switch (v.getId()) {
			case R.id.click_remove:
				layoutDel.setVisibility(View.VISIBLE);
				textTitle.setVisibility(View.VISIBLE);
				
				if(selectedView != null) {
					selectedView.performClick();
				}
				selectedView = layoutDel;
				Animation a = AnimationUtils.loadAnimation(context, R.anim.right_in);
				a.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						textTitle.clearAnimation();
						dataMap.put("isDel", true);
					}
				});
				textTitle.startAnimation(a);
				break;
			// The views are hidden only when right_out ends, so the title and the panel stay
			// visible while they slide, then go GONE.
			case R.id.rl_del:
				a = AnimationUtils.loadAnimation(context, R.anim.right_out);
				a.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						textTitle.setVisibility(View.GONE);
						layoutDel.setVisibility(View.GONE);
						textTitle.clearAnimation();
						dataMap.put("isDel", false);
					}
				});
				textTitle.startAnimation(a);
				break;
			default:
				break;
			}
		}
	}

	public void setListener(ViewBinder listener) {
		this.listener = listener;
	}
}
