/*
 * Shows one round's question card or answer card inside a container and removes itself when done.
 * The factory methods store a type, activity id, user state and a question or answer bean in the
 * arguments. onViewCreated maps the user state to a QuestionCard state and shows the card,
 * dismissing itself if anything is missing or unmatched. onAnswer caches the chosen option and,
 * once the submit returns, caches pass-all, failed or resurrection-card flags. A later answer card
 * for the same round reads these back to pick right or wrong and a result dialog.
 */
package com.teldetra.ui.fragment;

import android.animation.Animator;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.alrevel.common.core.base.BaseRxFragment;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.raltarel.model.WebGsonResult;
import com.teldetra.R;
import com.teldetra.api.ApiConfig;
import com.teldetra.api.ApiService;
import com.teldetra.chat.ChatSession;
import com.teldetra.event.QuestionEvents;
import com.teldetra.model.MRDAnswerQuestionResult;
import com.teldetra.model.MRDWdAnswerBean;
import com.teldetra.model.MRDWdQuestionBean;
import com.teldetra.state.UserStateUtil;
import com.teldetra.widget.QuestionCard;

/**
 * 题目卡片Fragment
 */
public class FragmentQuestionCard extends BaseRxFragment implements QuestionCard.QuestionCallback {

    /**
     * Also serves as the fragment tag that show uses to find and replace an earlier card.
     */
    private static final String TAG = "FragmentQuestionCard";
    private static final String KEY_TYPE = "_key_type";
    /**
     * Stored under KEY_TYPE; a missing type reads as -1, and onViewCreated then dismisses the
     * card.
     */
    private static final int TYPE_QUESTION = 1;
    private static final int TYPE_ANSWER = 2;

    private static final String KEY_ACTIVITY_ID = "key_activity_id";
    private static final String KEY_USER_STATE = "key_user_state";

    private static final String KEY_QUESTION = "_key_question";
    private static final String KEY_QUESTION_STATE = "_key_question_state";

    /**
     * Each cache key below is suffixed with activityId and then round. For activity a1 and round
     * 3, the last choice is stored under cache_last_choicea13, so flags are looked up per activity
     * and round.
     */
    private static final String CACHE_LAST_CHOICE = "cache_last_choice"; // 最后一次用户点击的答案
    private static final String CACHE_PASS_ALL = "cache_pass_all"; // 点击是否答完所有题
    private static final String CACHE_FAILED_LAST_TIME = "cache_failed_last_time"; // 点击是否答错
    private static final String CACHE_USE_CARD_LAST_TIME = "cache_use_card_last_time"; // 是否使用了复活卡

    /**
     * Both are set in onViewCreated from the arguments and the bean. onAnswer builds its cache
     * keys and request from them, so it relies on the view having been created first.
     */
    private String round;
    private String activityId;

    @BindView(R.id.question_card)
    QuestionCard mQuestionCard;

    private Dialog dialog;

    public FragmentQuestionCard() {
        // Required empty public constructor
    }

    /**
     * 问题卡片fragment
     */
    public static FragmentQuestionCard newInstance(String activityId,
                                                   UserStateUtil.UserState state,
                                                   MRDWdQuestionBean question) {
        FragmentQuestionCard fragment = new FragmentQuestionCard();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, TYPE_QUESTION);
        args.putString(KEY_ACTIVITY_ID, activityId);
        args.putSerializable(KEY_USER_STATE, state);
        args.putSerializable(KEY_QUESTION, question);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 答案卡片fragment
     */
    public static FragmentQuestionCard newAnswerInstance(String activityId,
                                                         UserStateUtil.UserState state,
                                                         MRDWdAnswerBean questionState) {
        FragmentQuestionCard fragment = new FragmentQuestionCard();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, TYPE_ANSWER);
        args.putString(KEY_ACTIVITY_ID, activityId);
        args.putSerializable(KEY_USER_STATE, state);
        args.putSerializable(KEY_QUESTION_STATE, questionState);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mrd_fragment_question_card;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a user state the card cannot pick any display mode, so it dismisses without
        // showing anything.
        UserStateUtil.UserState state = (UserStateUtil.UserState) getArguments()
                .getSerializable(KEY_USER_STATE);
        if (state == null) {
            dismissFragment();
            return;
        }
        activityId = getArguments().getString(KEY_ACTIVITY_ID);
        int type = getArguments().getInt(KEY_TYPE, -1);
        switch (type) {
            case TYPE_QUESTION:
                MRDWdQuestionBean marvelQuestion =
                        (MRDWdQuestionBean) getArguments().getSerializable(KEY_QUESTION);
                if (marvelQuestion == null) {
                    dismissFragment();
                    return;
                }
                round = marvelQuestion.getRound();
                QuestionCard.QuestionState questionState;
                // Only these three states can show a question; any other state, including
                // ALL_ANSWERS_CORRECT, falls to default and dismisses.
                switch (state) {
                    case CAN_ANSWER:
                        questionState = QuestionCard.QuestionState.QUESTION_NORMAL;
                        break;
                    case ONLY_WATCHING:
                        questionState = QuestionCard.QuestionState.GENERAL_WATCHING;
                        break;
                    case ELIMINATED:
                        questionState = QuestionCard.QuestionState.GENERAL_ELIMINATE;
                        break;
                    default:
                        dismissFragment();
                        return;
                }
                mQuestionCard.showQuestion(questionState, marvelQuestion, this);
                break;
            case TYPE_ANSWER:
                MRDWdAnswerBean answer =
                        (MRDWdAnswerBean) getArguments().getSerializable(KEY_QUESTION_STATE);
                if (answer == null) {
                    dismissFragment();
                    return;
                }
                round = answer.getRound();
                // The cached values come from onAnswer on this round's question card. With nothing
                // cached, the choice reads -1 and every flag reads false.
                int mLastChoice = PreferenceStore.getInstance()
                        .getInt(CACHE_LAST_CHOICE + activityId + round, -1);
                boolean mFailedLastTime = PreferenceStore.getInstance()
                        .getBoolean(CACHE_FAILED_LAST_TIME + activityId + round, false);
                boolean mAllAnswerd = PreferenceStore.getInstance()
                        .getBoolean(CACHE_PASS_ALL + activityId + round, false);
                boolean mUseCardLastTime = PreferenceStore.getInstance()
                        .getBoolean(CACHE_USE_CARD_LAST_TIME + activityId + round, false);
                switch (state) {
                    case CAN_ANSWER:
                        // Compares the cached choice with the true answer: with a true answer of
                        // 2, a cached 2 gives RESULT_RIGHT, while a cached 1 or the default -1
                        // gives RESULT_WRONG.
                        questionState = mLastChoice == answer.getTrue_answer()
                                ? QuestionCard.QuestionState.RESULT_RIGHT
                                : QuestionCard.QuestionState.RESULT_WRONG;
                        break;
                    case ONLY_WATCHING:
                        questionState = QuestionCard.QuestionState.GENERAL_WATCHING;
                        break;
                    case ELIMINATED:
                        // An eliminated player who failed this very round sees the wrong-answer
                        // result; one eliminated earlier sees the general eliminated card.
                        questionState = mFailedLastTime
                                ? QuestionCard.QuestionState.RESULT_WRONG
                                : QuestionCard.QuestionState.GENERAL_ELIMINATE;
                        break;
                    case ALL_ANSWERS_CORRECT:
                        questionState = QuestionCard.QuestionState.RESULT_RIGHT;
                        break;
                    default:
                        dismissFragment();
                        return;
                }
                mQuestionCard.showAnswer(questionState, answer, mLastChoice, this);
                // At most one dialog is shown, in the priority pass-all, then failed, then
                // resurrection card. Only the card case also posts an event on RxBus.
                if (mAllAnswerd) {
                    showChallengeSuccessDialog();
                } else if (mFailedLastTime) {
                    showChallengeFailedDialog();
                } else if (mUseCardLastTime) {
                    showResurrectionDialog();
                    RxBus.getInstance().post(new QuestionEvents.UseResurrectionCard());
                }
                break;
            default:
                dismissFragment();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView while the bound card is still reachable, and dismisses
        // any result dialog still showing along with the view.
        if (mQuestionCard != null) mQuestionCard.clearCallback();
        dismissDialog();
        super.onDestroyView();
    }

    @Override
    public void onTimeout() {
        // Waits 300 ms on the card view before starting the dismiss animation.
        mQuestionCard.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissFragment();
            }
        }, 300);
    }

    @Override
    public void onAnswer(int answer, long responseTime) {
        // DESC: 记录最后一次选项，以便答案出现时使用
        PreferenceStore.getInstance()
                .putInt(CACHE_LAST_CHOICE + activityId + round, answer);
        ApiService apiService = (ApiService) new RetrofitProxy().createWithBaseUrl(
                ApiService.class, ApiConfig.getBaseUrl());
        apiService.submitAnswer(activityId, round,
                ChatSession.getInstance().getToken(), responseTime, answer)
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object o) {
                        handleAnswerResult((WebGsonResult<MRDAnswerQuestionResult>) o);

                    }

                    public void handleAnswerResult(WebGsonResult<MRDAnswerQuestionResult> o) {
                        Log.i("====", o.toString());
                        MRDAnswerQuestionResult callback = o.getResult();
                        // A null result writes no flags, so the answer card later judges the round
                        // by the cached choice alone.
                        if (callback != null) {
                            // Checked in order: pass-all comes first. Otherwise, pass 0 without a
                            // used card marks a failure and sets the global state to ELIMINATED.
                            // Otherwise, use_card 1 marks that a resurrection card was used. So
                            // pass 0 together with use_card 1 counts as a card use, not a failure.
                            if (callback.isPass_all()) {
                                PreferenceStore.getInstance()
                                        .putBoolean(CACHE_PASS_ALL + activityId + round, true);
                            } else if (callback.getPass()
                                    .equals("0") && !callback.getUse_card()
                                    .equals("1")) {
                                PreferenceStore.getInstance()
                                        .putBoolean(CACHE_FAILED_LAST_TIME + activityId + round,
                                                true);
                                UserStateUtil.setState(UserStateUtil.UserState.ELIMINATED);
                            } else if (callback.getUse_card()
                                    .equals("1")) {
                                PreferenceStore.getInstance()
                                        .putBoolean(
                                                CACHE_USE_CARD_LAST_TIME + activityId + round,
                                                true);
                            }
                        }
                    }
                });
    }

    @Override
    public void onResultDismiss() {
        // Same 300 ms delay as onTimeout before the card slides out.
        mQuestionCard.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissFragment();
            }
        }, 300);
    }

    @Override
    public void onError(String message) {
        // Any error reported by the card closes it at once, with the dismiss animation if the view
        // still exists.
        dismissFragment();
    }

    private void showChallengeSuccessDialog() {
        showDialog(R.layout.mrd_dialog_challenge_success);
    }

    private void showChallengeFailedDialog() {
        showDialog(R.layout.mrd_dialog_challenge_failed);
    }

    private void showResurrectionDialog() {
        showDialog(R.layout.mrd_dialog_use_resurrection_card);
    }

    private void showDialog(int resId) {
        // The field holds only one dialog, so any earlier one is dismissed before it is replaced.
        dismissDialog();
        dialog = new Dialog(getActivity(), R.style.FillInvitationDialog);
        dialog.setContentView(resId);
        Window window = dialog.getWindow();
        // Without a window the dialog is never configured or shown.
        if (window == null) return;

        // Not cancelable, so it closes only through dismissDialog: from the timer below, a newer
        // dialog, or onDestroyView.
        dialog.setCancelable(false);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.TOP;
        window.setAttributes(wl);
        // The dialog is shown 500 ms later, only if the fragment still has a view, and dismissed
        // 3000 ms after scheduling, so it stays up about 2.5 seconds. If the card view is not
        // bound, the dialog is created but never shown.
        if (mQuestionCard != null) {
            mQuestionCard.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) dialog.show();
                }
            }, 500);
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            }, 3000);
        }
    }

    private void dismissDialog() {
        // The field is not cleared, so once the dialog is hidden a later call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Any card already added under TAG is removed in the same transaction, before this one is
     * added with the enter and exit animations. commitAllowingStateLoss lets this run even after
     * the activity has saved its state, at the cost of the change being lost on restore. A null
     * manager does nothing.
     */
    public void show(FragmentManager manager, @IdRes int containerViewId) {
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment pre = manager.findFragmentByTag(TAG);
            if (pre != null) {
                Log.v(TAG, "Dismiss pre fragment");
                transaction.remove(pre);
            }
            transaction.setCustomAnimations(R.anim.mrd_question_card_dialog_enter,
                    R.anim.mrd_question_card_dialog_exit)
                    .add(containerViewId, this, TAG)
                    .commitAllowingStateLoss();
        }
    }

    private void dismissFragment() {
        if (getView() != null) {
            // Slides up by a fifth of the view height while fading out over 150 ms, for example 80
            // px for a 400 px view, and removes the fragment when the animation ends.
            getView().animate()
                    .translationY(-getView().getHeight() * 0.2f)
                    .alpha(0f)
                    .setDuration(150)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (getFragmentManager() != null) {
                                getFragmentManager().beginTransaction()
                                        .remove(FragmentQuestionCard.this)
                                        .commitAllowingStateLoss();
                                Log.v(TAG, "Dismiss current fragment");
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();
        } else if (getFragmentManager() != null) {
            // With no view there is nothing to animate, so the fragment is removed straight away.
            getFragmentManager().beginTransaction()
                    .remove(FragmentQuestionCard.this)
                    .commitAllowingStateLoss();
            Log.v(TAG, "Dismiss current fragment");
        }
    }
}
