/*
 * Shows a list of strings with one string per row. getView inflates a row only when no recycled
 * view is offered and otherwise takes the TextView from the ViewHolder in the view's tag.
 */
package com.raltarel.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormelia.jindashi.R;

import java.util.List;

public class ServiceSysAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<String> items;
	
	public ServiceSysAdapter(Context context,List<String> items){
		this.context=context;
		this.items=items;
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.view_list_item_service_sys, parent, false);
			holder.content=(TextView)convertView.findViewById(R.id.tvContent);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// The text is set on every bind, so a recycled row never keeps an earlier string.
		holder.content.setText(items.get(position));
		
		return convertView;
	}

	class ViewHolder {
		TextView content;
	}
}
