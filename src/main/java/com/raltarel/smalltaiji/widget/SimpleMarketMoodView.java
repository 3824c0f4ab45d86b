/*
 * Compound LinearLayout wrapping one MarketMoodView and inflating a portrait or landscape child
 * layout, chosen from the configuration at construction or on request. The vertical flag, not the
 * LinearLayout orientation (always set to VERTICAL), records which layout is present. Each inflate
 * method looks up marketMoodView again, because removeAllViews drops the old child. setRsi stores
 * the value so a layout switch can replay it onto the new child.
 */
package com.raltarel.smalltaiji.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.raltarel.smalltaiji.R;
import com.raltarel.smalltaiji.view.MarketMoodView;

public class SimpleMarketMoodView extends LinearLayout{

    private MarketMoodView marketMoodView;
    private boolean vertical;
    /**
     * Starts at 50 so a re-inflate before any setRsi call still has a value to replay.
     */
    private float rsi = 50;

    public SimpleMarketMoodView(Context context) {
        super(context);
        initLayout(context);
    }

    public SimpleMarketMoodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public SimpleMarketMoodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context){
        // The outer orientation stays VERTICAL for both child layouts; only the inflated resource
        // differs.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(R.drawable.grey_border_solid_white);
        int orientation = context.getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            inflateVertical(context);
        }else {
            inflateHorizontal(context);
        }

        setRsi(rsi);
    }

    private void inflateVertical(Context context){
        vertical = true;
        LayoutInflater.from(context).inflate(R.layout.layout_simple_market_mood_vertical,this,true);
        marketMoodView = (MarketMoodView) findViewById(R.id.view_market_mood);
    }

    private void inflateHorizontal(Context context){
        vertical = false;
        LayoutInflater.from(context).inflate(R.layout.layout_simple_market_mood_horizontal,this,true);
        marketMoodView = (MarketMoodView) findViewById(R.id.view_market_mood);

    }

    public void toVertical(){
        // The flag set by the inflate methods makes this a no-op when the vertical layout is
        // already present.
        if(!vertical) {
            removeAllViews();
            inflateVertical(getContext());
            setRsi(rsi);
        }
    }

    public void toHorizontal(){
        if(vertical) {
            removeAllViews();
            inflateHorizontal(getContext());
            setRsi(rsi);
        }

    }

    public void toggleOrientation(){
        if(vertical){
            toHorizontal();
        }else {
            toVertical();
        }
    }

    public void setRsi(float rsi){
        this.rsi = rsi;
        // Needs marketMoodView bound, which is why initLayout and the switch methods inflate
        // before calling this.
        marketMoodView.setRsi(rsi);
    }
}
