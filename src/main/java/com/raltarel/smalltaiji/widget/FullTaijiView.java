/*
 * Compound LinearLayout showing a TaijiView, a LongShortBar, a text label and two side images,
 * inflating a vertical or horizontal layout that is chosen from the device configuration at
 * construction. Each inflate method also sets the LinearLayout orientation, and that orientation
 * later records which layout is present. After every inflate, bindViews must run again, because
 * removeAllViews discards the children the fields pointed to. setRsi stores the value, forwards it
 * to both child views and picks a label by RSI band and orientation. Orientation switches
 * re-inflate, rebind and replay the stored value.
 */
package com.raltarel.smalltaiji.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.smalltaiji.R;
import com.raltarel.smalltaiji.view.LongShortBar;
import com.raltarel.smalltaiji.view.TaijiView;

public class FullTaijiView extends LinearLayout{

    /**
     * A to G are used in the vertical layout and H to N in the horizontal one; the two sets differ
     * only in K and L, which add a line break.
     */
    private static final String stateLabelA = "多空平衡，观望为宜";
    private static final String stateLabelB = "多空失衡，多头趋势";
    private static final String stateLabelC = "多空失衡，空头趋势";
    private static final String stateLabelD = "多空极度失衡，强势单边行情，多头突破";
    private static final String stateLabelE = "多空极度失衡，强势单边行情，空头突破";
    private static final String stateLabelF = "谨防行情逆转，宜休息观望";
    private static final String stateLabelG = "谨防行情逆转，宜休息观望";

    private static final String stateLabelH = "多空平衡，观望为宜";
    private static final String stateLabelI = "多空失衡，多头趋势";
    private static final String stateLabelJ = "多空失衡，空头趋势";
    private static final String stateLabelK = "多空极度失衡，\n强势单边行情，多头突破";
    private static final String stateLabelL = "多空极度失衡，\n强势单边行情，空头突破";
    private static final String stateLabelM = "谨防行情逆转，宜休息观望";
    private static final String stateLabelN = "谨防行情逆转，宜休息观望";

    private TaijiView taijiView;
    private LongShortBar longShortBar;
    private TextView stateLabel;
    private ImageView leftImage;
    private ImageView rightImage;
    /**
     * Starts at 50 so the first render falls in the balanced band and a later re-inflate has a
     * value to replay.
     */
    private float rsi = 50 ;

    public FullTaijiView(Context context) {
        super(context);
        initLayout(context);
    }


    public FullTaijiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public FullTaijiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * The choice comes from the configuration orientation once, at construction; later changes
     * need toVertical, toHorizontal or toggleOrientation.
     */
    private void initLayout(Context context){
        int orientation = context.getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            inflateVertical(context);
        }else {
            inflateHorizontal(context);
        }

        // Must come before setRsi, which dereferences every bound field.
        bindViews();
        setRsi(rsi);
        Log.i("====","Current Child: "+getChildCount());
    }

    private void bindViews(){
        taijiView = (TaijiView) findViewById(R.id.view_simple_taiji);
        longShortBar = (LongShortBar) findViewById(R.id.bar);
        stateLabel = (TextView) findViewById(R.id.tv_full_taiji_label);
        leftImage = (ImageView) findViewById(R.id.iv_left);
        rightImage = (ImageView) findViewById(R.id.iv_right);
    }

    private void inflateVertical(Context context){
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_full_taiji_vertical,this,true);
    }

    private void inflateHorizontal(Context context){
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.layout_full_taiji_horizontal,this,true);
    }

    public void toVertical(){
        // getOrientation reflects the last inflate method run, so the guard skips a needless
        // rebuild when the requested layout is already shown.
        if(this.getOrientation() != VERTICAL) {
            removeAllViews();
            inflateVertical(getContext());
            bindViews();
            setRsi(rsi);
        }
    }

    public void toHorizontal(){
        if(this.getOrientation() != HORIZONTAL) {
            removeAllViews();
            inflateHorizontal(getContext());
            bindViews();
            setRsi(rsi);
        }
    }

    public void toggleOrientation(){
        if(this.getOrientation() == VERTICAL){
            toHorizontal();
        }else {
            toVertical();
        }
    }

    public void setRsi(float rsi){
        this.rsi = rsi;
        taijiView.setRsi(rsi);
        longShortBar.setRsi(rsi);
        // Reset to the one-line images on every call so the two-line images from an earlier strong
        // band do not stay after the value moves out of it.
        leftImage.setImageResource(R.mipmap.img_state_text_left);
        rightImage.setImageResource(R.mipmap.img_state_text_right);
        // Bands below 50 are [40,50) balance, [30,40) bearish trend, [15,30) strong bearish and
        // below 15 reversal warning; 50 itself goes to the other side. NaN fails every comparison
        // and ends in the final warning branch.
        if(rsi < 50f){
            if(rsi >= 40f){
                stateLabel.setText(getOrientation()==LinearLayout.VERTICAL? stateLabelA:stateLabelH);
            }else if(rsi >= 30f){
                stateLabel.setText(getOrientation()==LinearLayout.VERTICAL? stateLabelC:stateLabelJ);
            }else if(rsi >= 15f){
                if(getOrientation()==LinearLayout.VERTICAL) {
                    stateLabel.setText(stateLabelE);
                }
                else {
                    // The horizontal strong-band text has a line break, so the side images switch
                    // to their two-line versions to match its height.
                    leftImage.setImageResource(R.mipmap.img_state_text_left_lines_2);
                    rightImage.setImageResource(R.mipmap.img_state_text_right_lines_2);
                    stateLabel.setText(stateLabelL);
                }
            }else {
                stateLabel.setText(getOrientation()==LinearLayout.VERTICAL? stateLabelG:stateLabelN);
            }
        }else{
            // From 50 up to 60 is balance, up to 70 bullish trend, up to 85 strong bullish and
            // above 85 a warning; 72, for example, reaches the third branch and shows D when
            // vertical, or K with two-line images when horizontal.
            if(rsi <= 60f){
                stateLabel.setText(getOrientation()==LinearLayout.VERTICAL? stateLabelA:stateLabelH);
            }else if(rsi <= 70f){
                stateLabel.setText(getOrientation()==LinearLayout.VERTICAL? stateLabelB:stateLabelI);

            }else if(rsi <= 85f){
                if(getOrientation()==LinearLayout.VERTICAL){
                    stateLabel.setText(stateLabelD);
                }else {
                    leftImage.setImageResource(R.mipmap.img_state_text_left_lines_2);
                    rightImage.setImageResource(R.mipmap.img_state_text_right_lines_2);
                    stateLabel.setText(stateLabelK);
                }
            }else {
                stateLabel.setText(getOrientation()==LinearLayout.VERTICAL? stateLabelF:stateLabelM);
            }
        }
    }
}
