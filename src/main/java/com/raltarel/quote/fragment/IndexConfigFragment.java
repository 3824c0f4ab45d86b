/*
 * Edits one indicator's numeric parameters held in an IndexTypeBean, using an EditText and a
 * BanSeekBar per parameter that mirror each other and write into indexType.param. initViews finds
 * the pairs by name and links them to each other through view tags. The text watcher and seek
 * listener keep each pair and the array in step, and they record the last empty field and an
 * out-of-range field. dismiss() refuses to close while either recorded field is still invalid;
 * otherwise it hides the keyboard and removes the fragment.
 */
package com.raltarel.quote.fragment;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrevel.constant.statistic.event.EventTracker;
import com.raltarel.quote.vo.IndexTypeBean;
import com.talranix.base.BaseFragment;
import com.talranix.utils.ToastUtils;
import com.talranix.widget.BanSeekBar;
import com.teldetra.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

/**
 * 指标参数设置
 */
@NBSInstrumented
public class IndexConfigFragment extends BaseFragment {

    private IndexTypeBean indexType;
    private TextView titleView;
    private ImageView leftIcon;
    private TextView leftText;
    private TextView rightText;
    private ImageView rightIcon;
    private View leftButton;
    private View rightButton;
    private TextView descView;
    private EditText emptyEdit;
    /**
     * These hold the last field left empty and a field whose value is out of range. dismiss() checks
     * them before closing, and only a completed dismiss() clears them.
     */
    private EditText outOfRangeEdit;

    public IndexTypeBean getIndexType() {
        return indexType;
    }

    public void setIndexType(IndexTypeBean indexType) {
        this.indexType = indexType;
    }

    @Override
    protected void initLayout() {
        // setIndexType must be called before the layout is built, because the layout resource
        // comes from the indicator's renderer.
        setContentLayout(indexType.getIndexRenderer().initParams());
    }

    @Override
    protected void initViews(View containView) {
        // onClick and onHiddenChanged call this again with rootView to refill the fields from
        // indexType.
        if (containView == null) {
            containView = rootView;
        }
        titleView = containView.findViewById(R.id.tv_title);
        rightText = containView.findViewById(com.dormelia.jindashi.R.id.tv_right);
        leftText = containView.findViewById(com.dormelia.jindashi.R.id.tv_left);
        leftIcon = containView.findViewById(com.dormelia.jindashi.R.id.iv_left);
        rightIcon = containView.findViewById(com.dormelia.jindashi.R.id.iv_right);
        leftButton = containView.findViewById(com.dormelia.jindashi.R.id.left_bt);
        rightButton = containView.findViewById(com.dormelia.jindashi.R.id.right_bt);
        titleView.setText("" + indexType.title);
        descView = (TextView) containView.findViewById(com.dormelia.jindashi.R.id.tv_desc);
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());
        EditText editText = null;
        BanSeekBar seekBar = null;
        // Views are found by resource name with a 1-based suffix, so a bean with three parameters
        // needs et_1 to et_3 and sb_1 to sb_3 in its layout. Tag id_1 holds the parameter index
        // and tag id_2 the paired view, which is how each listener finds its partner.
        for (int i = 0; i < indexType.param.length; i++) {
            editText = containView.findViewById(getResources().getIdentifier("et_" + (i + 1), "id", getContext().getPackageName()));
            seekBar = containView.findViewById(getResources().getIdentifier("sb_" + (i + 1), "id", getContext().getPackageName()));
            editText.setTag(com.dormelia.jindashi.R.id.id_1, i);
            editText.setTag(com.dormelia.jindashi.R.id.id_2, seekBar);
            // The maximum is set before the progress, so a stored value up to paramMax is not
            // limited by an earlier maximum.
            seekBar.setMax(indexType.paramMax[i]);
            seekBar.setTag(com.dormelia.jindashi.R.id.id_1, i);
            seekBar.setTag(com.dormelia.jindashi.R.id.id_2, editText);
            editText.addTextChangedListener(new IndexParamTextWatcher(editText));
            seekBar.setOnBanSeekBarChangeListener(new IndexParamSeekListener());
            // The watcher is attached first, so this setText already runs onTextChanged, which
            // syncs the seek bar and writes the same value back into param.
            editText.setText("" + indexType.param[i]);
            seekBar.setProgress(indexType.param[i]);
        }
    }

    @Override
    protected void initData() {
        leftText.setVisibility(View.GONE);
        leftIcon.setImageResource(com.dormelia.jindashi.R.drawable.arrow_left);
        rightText.setText("恢复默认");
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == com.dormelia.jindashi.R.id.right_bt) {
            // Cloning keeps defaultParam unchanged by later edits, which write into param in
            // place.
            indexType.param = indexType.defaultParam.clone();
            initViews(rootView);
            EventTracker.getInstance(getContext()).trackSetKParameter(indexType.getTitle(), "恢复默认", "", "设置", indexType.getTitle());
        } else if (v.getId() == com.dormelia.jindashi.R.id.left_bt) {
            // dismiss() may return early and leave the screen open, but the events below are sent
            // either way.
            dismiss();
            String result = "";
            // Values are joined with a trailing dash that substring then drops: {12, 26, 9} gives
            // "12-26-9-" and is sent as "12-26-9". This expects at least one parameter.
            for (int i = 0; i < indexType.param.length; i++) {
                result += indexType.param[i];
                result += "-";
            }
            EventTracker.getInstance(getContext()).trackSetKParameter(indexType.getTitle(), result.substring(0, result.length() - 1), "", "", indexType.getTitle());
            EventTracker.getInstance(getContext()).trackSetKParameter(indexType.getTitle(), "返回", "", "", indexType.getTitle());
            EventTracker.getInstance(getContext()).trackSetKParameter(indexType.getTitle(), result.substring(0, result.length() - 1), "", "恢复默认", indexType.getTitle());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("指标参数设置");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("指标参数设置");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refills the fields from indexType each time the fragment is shown again.
        if (!hidden)
            initViews(rootView);
    }

    public void dismiss() {
        // The watcher does not clear emptyEdit when its field is refilled, so the current text is
        // checked again here and a refilled field passes.
        if (emptyEdit != null) {
            String temp = emptyEdit.getText().toString();
            if (TextUtils.isEmpty(temp)) {
                emptyEdit.clearFocus();
                emptyEdit.requestFocus();
                ToastUtils.showToast(getContext(), "请先设置参数");
                return;
            }
        }
        if (outOfRangeEdit != null) {
            int i = (int) outOfRangeEdit.getTag(com.dormelia.jindashi.R.id.id_1);
            // If the text cannot be parsed, the value stays Integer.MAX_VALUE and is reported as
            // above the maximum.
            int value = Integer.MAX_VALUE;
            try {
                value = Integer.parseInt(outOfRangeEdit.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (value < indexType.paramMin[i]) {
                // Focus is cleared and then requested again to move it back to the offending
                // field.
                outOfRangeEdit.clearFocus();
                outOfRangeEdit.requestFocus();
                ToastUtils.showToast(getContext(), "参数不可小于" + indexType.paramMin[i] + "，请重设");
                return;
            } else if (value > indexType.paramMax[i]) {
                outOfRangeEdit.clearFocus();
                outOfRangeEdit.requestFocus();
                ToastUtils.showToast(getContext(), "参数不可大于" + indexType.paramMax[i] + "，请重设");
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 2);
        try {
            getFragmentManager().beginTransaction().remove(IndexConfigFragment.this).commitAllowingStateLoss();
            ((ViewGroup) this.rootView).removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both markers are reset here even if the removal throws, so the next dismiss() starts
            // with no recorded field.
            outOfRangeEdit = null;
            emptyEdit = null;
        }
    }

    /**
     * Scans the stored values, not the text, and returns the field of the first parameter outside
     * its range, or null when all are within range.
     */
    private EditText findOutOfRangeEdit() {
        for (int j = 0; j < indexType.param.length; j++) {
            if (indexType.param[j] < indexType.paramMin[j] || indexType.param[j] > indexType.paramMax[j]) {
                return rootView.findViewById(getResources().getIdentifier("et_" + (j + 1), "id", getContext().getPackageName()));
            }
        }
        return null;
    }

    class IndexParamTextWatcher implements TextWatcher {
        /**
         * The last value handled. A repeat of it returns early, such as the text the seek listener
         * sets for a value it has just stored.
         */
        int lastValue = -1;
        EditText editText;

        public IndexParamTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field only records itself for dismiss() and leaves param with its old
            // value.
            if (TextUtils.isEmpty(s.toString())) {
                emptyEdit = editText;
                return;
            }
            int value = Integer.MAX_VALUE;
            try {
                value = Integer.parseInt(s.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (lastValue == value) return;
            else lastValue = value;

            int i = (int) editText.getTag(com.dormelia.jindashi.R.id.id_1);
            BanSeekBar seekBar = (BanSeekBar) editText.getTag(com.dormelia.jindashi.R.id.id_2);
            // An out-of-range value is still stored in param below; only the marker is set, so
            // dismiss() blocks until the value is corrected.
            if (value < indexType.paramMin[i]) {
                outOfRangeEdit = editText;
            } else if (value > indexType.paramMax[i]) {
                outOfRangeEdit = editText;
            }
            if (value != seekBar.getProgress())
                seekBar.setProgress(value);
            indexType.param[i] = value;
            // When the marked field comes back in range, the stored values are scanned for another
            // bad one. If fields 1 and 2 were both out of range and field 2 was marked, fixing
            // field 2 makes field 1 the marker.
            if (outOfRangeEdit == editText && value >= indexType.paramMin[i] && value <= indexType.paramMax[i]) {
                outOfRangeEdit = findOutOfRangeEdit();
            }
            editText.setSelection(String.valueOf(value).length());
            EventTracker.getInstance(getContext()).trackSetKParameter(indexType.getTitle(), "", "", "修改", indexType.getTitle());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    class IndexParamSeekListener implements BanSeekBar.OnBanSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, boolean isBan) {
            // A banned change puts the bar back on the stored value and changes nothing else.
            if (isBan) {
                int i = (int) seekBar.getTag(com.dormelia.jindashi.R.id.id_1);
                seekBar.setProgress(indexType.param[i]);
                return;
            }
            // Only user drags are handled. setProgress calls made from code arrive with fromUser
            // false, so the calls below do not loop back into this branch.
            if (fromUser) {
                int i = (int) seekBar.getTag(com.dormelia.jindashi.R.id.id_1);

                EditText editText = (EditText) seekBar.getTag(com.dormelia.jindashi.R.id.id_2);
                // The bar's maximum is paramMax, so only the lower bound needs clamping. With a
                // minimum of 2, a drag to 0 sets the bar, the text and param to 2.
                if (progress < indexType.paramMin[i]) {
                    seekBar.setProgress(indexType.paramMin[i]);
                    editText.setText("" + indexType.paramMin[i]);
                    indexType.param[i] = indexType.paramMin[i];
                } else {
                    seekBar.setProgress(progress);
                    editText.setText("" + progress);
                    indexType.param[i] = progress;
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            EventTracker.getInstance(getContext()).trackSetKParameter(indexType.getTitle(), "按住拖动", "", "", indexType.getTitle());
            EventTracker.getInstance(getContext()).trackSetKParameter(indexType.getTitle(), "按住拖动", "", "拖动", indexType.getTitle());
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
