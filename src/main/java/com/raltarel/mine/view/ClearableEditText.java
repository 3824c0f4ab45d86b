/*
 * Adds a clear icon to the right compound-drawable slot of a text field. Tapping near that icon
 * empties the text, and the icon is shown or hidden as the text, the focus and the alwaysDisplay
 * flag change. A text watcher re-evaluates the icon after every edit and forwards each
 * onTextChanged call to an optional listener. While an error is set, the right slot is left as it
 * is, so the error indicator is not replaced.
 */
package com.raltarel.mine.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alrevel.common.utils.DensityUtils;
import com.dormelia.jindashi.R;

public class ClearableEditText extends EditText {
    final Drawable clearDrawable = getResources().getDrawable(R.drawable.delete_txt_btn);
    /**
     * When true, the icon stays visible whether or not there is text, and is hidden only on losing
     * focus or right after a clear.
     */
    private boolean alwaysDisplay = false;
    private Context context;

    public void setAlwaysDisplay(boolean b) {
        alwaysDisplay = b;
    }

    private OnTextChangedListener textChangedListener;

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    public ClearableEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    void init() {
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        updateClearIcon();

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // No right drawable means there is no icon to hit; returning false here and below
                // lets the EditText handle the touch normally.
                if (getCompoundDrawables()[2] == null) {
                    return false;
                }

                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                // the touch area of the clear icon is widened by 5dp
                float touchX = event.getX() + DensityUtils.dp2px(context, 5.0F);
                // Example: width 600, right padding 20 and icon width 48 give a threshold of 532;
                // with a 10px margin, a release at x 525 counts as 535 and clears the text.
                boolean isInnerWidth = touchX > (getWidth() - getPaddingRight() - clearDrawable.
                        getIntrinsicWidth());
                if (isInnerWidth) {
                    // Clearing fires the text watcher, which shows the icon again when
                    // alwaysDisplay is set, so the hide must come after this call.
                    setText("");
                    if (alwaysDisplay) {
                        hideClearIcon();
                    }
                }

                return false;
            }
        });

        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged2(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (alwaysDisplay) {
                        hideClearIcon();
                    }
                } else {
                    updateClearIcon();
                }
            }
        });
    }

    void updateClearIcon() {
        if (alwaysDisplay) {
            showClearIcon();
            return;
        }

        // Without alwaysDisplay, visibility follows the content: empty text hides the icon and any
        // other text shows it.
        if (getText().toString().equals("")) {
            hideClearIcon();
        } else {
            showClearIcon();
        }
    }

    void showClearIcon() {
        // Slots 0, 1 and 3 are passed back unchanged, so only the right drawable is touched.
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                getError() == null ? clearDrawable : getCompoundDrawables()[2],
                getCompoundDrawables()[3]
        );
    }

    void hideClearIcon() {
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                getError() == null ? null : getCompoundDrawables()[2],
                getCompoundDrawables()[3]
        );
    }


    public interface OnTextChangedListener {
        public void onTextChanged2(CharSequence s, int start, int before, int count);
    }
}
