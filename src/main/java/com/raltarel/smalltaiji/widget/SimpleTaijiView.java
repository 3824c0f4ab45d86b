/*
 * Compound LinearLayout holding a TaijiView plus a thin and a thick text label, inflating a
 * portrait or landscape layout from the configuration at construction or on request. The vertical
 * flag records the current layout, and each inflate method rebinds all three child fields, because
 * removeAllViews drops the old children. setRsi hides both labels, then sets text color and
 * background by side of 50, and finally reveals exactly one label with the text for its band.
 * Switching layouts replays the stored RSI so the new children show the same state.
 */
package com.raltarel.smalltaiji.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.smalltaiji.R;
import com.raltarel.smalltaiji.view.TaijiView;

public class SimpleTaijiView extends LinearLayout{

    private static final String balanceLabel = "多空平衡";
    private static final String bullishTrendLabel = "多头趋势";
    private static final String bearishTrendLabel = "空头趋势";
    /**
     * Only the two strong-breakout texts span two lines, and they are the only ones placed on the
     * thick label.
     */
    private static final String bullishStrongLabel = "多头强势\n突破";
    private static final String bearishStrongLabel = "空头强势\n突破";
    private static final String bullishPressureLabel = "多头承压";
    private static final String bearishPressureLabel = "空头承压";

    private TaijiView taijiView;
    private TextView thickLabel;
    private TextView thinLabel;
    private boolean vertical;
    /**
     * Starts at 50 so the first render shows the balance label on the long side.
     */
    private float rsi = 50;
    private static final int colorBearish = Color.parseColor("#FF131E");
    private static final int colorBullish = Color.parseColor("#00CC2F");

    public SimpleTaijiView(Context context) {
        super(context);
        initLayout(context);
    }

    public SimpleTaijiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public SimpleTaijiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context){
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
        LayoutInflater.from(context).inflate(R.layout.layout_simple_taiji_vertical,this,true);
        taijiView = (TaijiView) findViewById(R.id.view_simple_taiji);
        thickLabel = (TextView) findViewById(R.id.tv_simple_thick_text);
        thinLabel = (TextView) findViewById(R.id.tv_simple_thin_text);
    }

    private void inflateHorizontal(Context context){
        vertical = false;
        LayoutInflater.from(context).inflate(R.layout.layout_simple_taiji_horizontal,this,true);
        taijiView = (TaijiView) findViewById(R.id.view_simple_taiji);
        thickLabel = (TextView) findViewById(R.id.tv_simple_thick_text);
        thinLabel = (TextView) findViewById(R.id.tv_simple_thin_text);
    }

    public void toVertical(){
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
        taijiView.setRsi(rsi);

        // Both are hidden first so a label revealed by an earlier call does not stay visible next
        // to the new one.
        thinLabel.setVisibility(GONE);
        thickLabel.setVisibility(GONE);

        // Color and backgrounds are set for the whole side before the band check, so whichever
        // label is revealed already carries them.
        if(rsi < 50f){//short side
            thinLabel.setTextColor(colorBullish);
            thickLabel.setTextColor(colorBullish);
            thinLabel.setBackgroundResource(R.mipmap.bg_thin_label_short);
            thickLabel.setBackgroundResource(R.mipmap.bg_thick_label_short);

            if(rsi >= 40f){
                thinLabel.setText(balanceLabel);
                thinLabel.setVisibility(VISIBLE);
            }else if(rsi >= 30f){
                thinLabel.setText(bearishTrendLabel);
                thinLabel.setVisibility(VISIBLE);
            }else if(rsi >= 15f){
                thickLabel.setText(bearishStrongLabel);
                thickLabel.setVisibility(VISIBLE);
            }else {
                thinLabel.setText(bearishPressureLabel);
                thinLabel.setVisibility(VISIBLE);
            }
        }else{//long side
            thinLabel.setTextColor(colorBearish);
            thickLabel.setTextColor(colorBearish);
            thinLabel.setBackgroundResource(R.mipmap.bg_thin_label_long);
            thickLabel.setBackgroundResource(R.mipmap.bg_thick_label_long);
            // Exactly 50 lands here and shows balance; 65 falls to the next branch and shows the
            // bullish trend label.
            if(rsi <= 60f){
                thinLabel.setText(balanceLabel);
                thinLabel.setVisibility(VISIBLE);
            }else if(rsi <= 70f){
                thinLabel.setText(bullishTrendLabel);
                thinLabel.setVisibility(VISIBLE);
            }else if(rsi <= 85f){
                thickLabel.setText(bullishStrongLabel);
                thickLabel.setVisibility(VISIBLE);
            }else {
                thinLabel.setText(bullishPressureLabel);
                thinLabel.setVisibility(VISIBLE);
            }
        }
    }
}
