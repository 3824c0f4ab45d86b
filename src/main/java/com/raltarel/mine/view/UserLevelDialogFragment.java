/*
 * Shows a level image chosen by the "type" argument and closes when its OK view is tapped. While
 * building the view, it stores a true flag in PreferenceStore under a key that depends on whether
 * the account is logged in.
 */
package com.raltarel.mine.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrevel.common.storage.PreferenceStore;
import com.dormelia.jindashi.R;
import com.raltarel.common.account.AccountManager;

/**
 * One-time card that introduces the user's member level (argument "type", 0-7). Once shown it is
 * not shown again for the same login state.
 */
public class UserLevelDialogFragment extends DialogFragment {
    /**
     * Indexed by type; entry 0 is also the fallback for an out-of-range type, so -1 or 8 shows the
     * first image.
     */
    private static final int[] LEVEL_IMAGES = {R.drawable.ic_guide_member, R.drawable.ic_guide_normal,
            R.drawable.ic_guide_silver, R.drawable.ic_guide_gold, R.drawable.ic_guide_platinum,
            R.drawable.ic_guide_black_gold, R.drawable.ic_guide_diamonds, R.drawable.ic_guide_honorable};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the title bar; 0 keeps the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_level, container, false);
        // With no arguments the type is 0, and Bundle.getInt also returns 0 when the key is
        // absent.
        int type = getArguments() == null ? 0 : getArguments().getInt("type");
        ((ImageView) view.findViewById(R.id.iv_user_level)).setImageResource(
                LEVEL_IMAGES[type >= 0 && type < LEVEL_IMAGES.length ? type : 0]);
        view.findViewById(R.id.tv_user_level_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The flag is written when the view is created, not when OK is tapped, so a dialog closed
        // any other way still counts as shown.
        boolean loggedIn = AccountManager.getInstance(getActivity()).isLoggedIn();
        PreferenceStore.getInstance().putBoolean(loggedIn ? "user_level_show_login" : "user_level_show_no_login", true);
        return view;
    }
}
