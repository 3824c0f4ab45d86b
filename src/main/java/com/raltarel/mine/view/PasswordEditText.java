/*
 * Password field with a visibility toggle in the right compound-drawable slot. It starts masked
 * with the open icon, and a release over that icon switches between masked and plain text and
 * swaps the icon to match. Icon changes leave the right slot alone while an error is set, and the
 * other slots are passed back unchanged.
 */
package com.raltarel.mine.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dormelia.jindashi.R;

public class PasswordEditText extends EditText {
    final Drawable openIcon = getResources().getDrawable(R.drawable.password_toggle_open);
    final Drawable closeIcon = getResources().getDrawable(R.drawable.password_toggle_close);

    public PasswordEditText(Context context) {
        super(context);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {
        openIcon.setBounds(0, 0, openIcon.getIntrinsicWidth(), openIcon.getIntrinsicHeight());
        closeIcon.setBounds(0, 0, closeIcon.getIntrinsicWidth(), closeIcon.getIntrinsicHeight());

        showOpenIcon();

        // This is set after the icon so the text starts masked; togglePasswordVisibility reads
        // this state to decide which way to switch.
        setTransformationMethod(PasswordTransformationMethod.getInstance());

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getCompoundDrawables()[2] == null) {
                    return false;
                }

                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                float touchX = event.getX();
                // The hit area is measured with the open icon's width in either state.
                boolean isInnerWidth = touchX > (getWidth() - getPaddingRight() - openIcon.
                        getIntrinsicWidth());
                if (isInnerWidth) {
                    togglePasswordVisibility();
                }

                // Returning false passes the touch on to the EditText's own handling.
                return false;
            }
        });
    }

    void togglePasswordVisibility() {
        // Compares by identity with the shared masking instance; any other method, including null,
        // is treated as visible and switches back to masked.
        if (getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
            showCloseIcon();
            // HideReturnsTransformationMethod leaves characters visible, so the text is shown in
            // plain form.
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            showOpenIcon();
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    void showCloseIcon() {
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                getError() == null ? closeIcon : getCompoundDrawables()[2],
                getCompoundDrawables()[3]
        );
    }

    void showOpenIcon() {
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                getError() == null ? openIcon : getCompoundDrawables()[2],
                getCompoundDrawables()[3]
        );
    }
}
