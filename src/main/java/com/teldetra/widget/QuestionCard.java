/*
 * Shows one quiz question card with a countdown, a state label and three option rows, and reports
 * outcomes through QuestionCallback. showQuestion fills the options, then either starts the
 * countdown or shows a state label, and posts a timer that reports a zero answer if nothing was
 * picked, followed by a timeout. onClick reports the first picked option as a 1-based index.
 * showAnswer refills the same rows with result bars and posts a dismiss signal after five seconds.
 * Each delayed task reads the callback field when it runs, so replacing or clearing it changes who
 * receives the late signals.
 */
package com.teldetra.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.alrevel.common.utils.DensityUtils;
import com.teldetra.R;
import com.teldetra.model.MRDWdAnswerBean;
import com.teldetra.model.MRDWdQuestionBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;
import java.util.Locale;

@NBSInstrumented
public class QuestionCard extends LinearLayout implements View.OnClickListener{

    @BindView(R.id.count_down)
    CountDown mCountDown;

    @BindView(R.id.tv_state)
    TextView mTvState;

    @BindView(R.id.tv_question)
    TextView mTvQuestion;

    @BindViews({R.id.option_a, R.id.option_b, R.id.option_c})
    List<OptionItem> mOptionItemViewList;

    /**
     * Set by the first click or by the timeout, so at most one onAnswer is reported per card; it
     * is never reset.
     */
    private boolean answered = false;
    /**
     * Taken at construction, so reported cost times count from when the card was built, not from
     * showQuestion.
     */
    private long startTime;

    private QuestionCallback callback;

    public QuestionCard(Context context) {
        super(context);
        init(context, null);
    }

    public QuestionCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public QuestionCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {

        LayoutInflater.from(context).inflate(R.layout.mrd_widget_question_card, this, true);
        ButterKnife.bind(this);

        setOrientation(VERTICAL);
        setBackgroundResource(R.mipmap.mrd_bg_question_card);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int unit = DensityUtils.dp2px(context, 1);

        setPadding(20 * unit, unit, 20 * unit, 22 * unit);

        startTime = System.currentTimeMillis();
    }

    public void showQuestion(final QuestionState state, final MRDWdQuestionBean question, QuestionCallback callback) {
        this.callback = callback;

        mTvQuestion.setText(String.format(Locale.CHINA, "%s. %s", question.getRound(), question.getQ()));
        // Rows are bound up to the smaller of the three views and the answer count; click
        // listeners attach only in enabled states.
        if (mOptionItemViewList != null && question.getAnswerList() != null) {
            for (int i = 0; i < mOptionItemViewList.size() && i < question.getAnswerList().size(); i++) {
                OptionItem item = mOptionItemViewList.get(i);
                item.updateOption(state.mEnabled, question.getAnswerList().get(i));
                if (state.mEnabled) item.setOnClickListener(this);
            }
        }

        // QUESTION_NORMAL runs the countdown; the eliminate and watching states hide it and show
        // the label, whose background level comes from the state.
        switch (state) {
            case QUESTION_NORMAL:
                mCountDown.startCountDown(question.getAnswer_seconds());
                break;
            case GENERAL_ELIMINATE:
            case GENERAL_WATCHING:
                mCountDown.setVisibility(INVISIBLE);
                mTvState.setVisibility(VISIBLE);
                mTvState.getBackground().setLevel(state.mDisplayLevel);
                mTvState.setText(state.mDisplayText);
                break;
        }

        // when time runs out without a pick, report answer 0, then signal the timeout
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The state check limits the zero answer to QUESTION_NORMAL, while onTimeout fires
                // in every state.
                if (!answered && state == QuestionState.QUESTION_NORMAL) {
                    answered = true;
                    if (QuestionCard.this.callback != null) {
                        QuestionCard.this.callback.onAnswer(0, System.currentTimeMillis() - startTime);
                    }
                }
                if (QuestionCard.this.callback != null) QuestionCard.this.callback.onTimeout();
            }
        }, question.getAnswer_seconds() * 1000);
    }

    public void showAnswer(QuestionState state, MRDWdAnswerBean answerBean, int selectedAnswer, QuestionCallback callback) {
        // selectedAnswer is 1-based, as in onAnswer: 2 selects option_b at index 1, and 0 (the
        // timeout answer) gives -1, which matches no row.
        int selectedIndex = selectedAnswer - 1;
        MRDWdQuestionBean question = answerBean.getQuestion();
        // The error goes to the previous callback, because it is read before the new one is
        // stored.
        if (question == null && this.callback != null) this.callback.onError("Data not complete");

        this.callback = callback;
        if (question == null) return;

        mTvQuestion.setText(String.format(Locale.CHINA, "%s. %s", answerBean.getRound(), question.getQ()));
        if (mOptionItemViewList != null && answerBean.getAnswerInfoList() != null) {
            for (int i = 0; i < mOptionItemViewList.size() && i < answerBean.getAnswerInfoList().size(); i++) {
                OptionItem item = mOptionItemViewList.get(i);
                MRDWdAnswerBean.AnswerInfo answerInfo = answerBean.getAnswerInfoList().get(i);
                item.bindResult(question.getAnswerList().get(i), answerInfo.getQuantityString(), answerInfo.getAnswerRatio(), answerBean.isThisIndexRightAnswer(i), selectedIndex == i);
            }
        }

        // QUESTION_NORMAL has no case here, so the countdown and label keep their current
        // visibility.
        switch (state) {
            case GENERAL_ELIMINATE:
            case GENERAL_WATCHING:
            case RESULT_RIGHT:
            case RESULT_WRONG:
                mCountDown.setVisibility(INVISIBLE);
                mTvState.setVisibility(VISIBLE);
                mTvState.getBackground().setLevel(state.mDisplayLevel);
                mTvState.setText(state.mDisplayText);
                break;
        }

        // Fires after 5000 ms in every state, as long as a callback is set at that time.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(QuestionCard.this.callback != null) QuestionCard.this.callback.onResultDismiss();
            }
        }, 1000 * 5);
    }

    @Override
    public void onClick(View view) {
        // Instrumentation enter and exit calls bracket the handler body.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view instanceof OptionItem && !answered) {
            answered = true;
            OptionItem item = (OptionItem) view;
            item.select();

            if (callback != null) {
                // indexOf plus one gives a 1-based number, so option_a reports 1.
                callback.onAnswer(mOptionItemViewList.indexOf(item) + 1, System.currentTimeMillis() - startTime);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Silences pending delayed tasks too, since they read this field only when they run.
     */
    public void clearCallback() {
        callback = null;
    }

    public enum QuestionState {
        QUESTION_NORMAL(-1, "", true),
        RESULT_WRONG(0, "错误", true),
        RESULT_RIGHT(1, "正确", true),
        GENERAL_ELIMINATE(2, "已淘汰", false),
        GENERAL_WATCHING(2, "观战", false);

        /**
         * Level set on the state label's background; QUESTION_NORMAL's -1 is never applied,
         * because that state never shows the label.
         */
        private int mDisplayLevel;
        private String mDisplayText;
        /**
         * Decides whether showQuestion leaves the option rows enabled and clickable.
         */
        private boolean mEnabled;

        QuestionState(int displayLevel, String displayText, boolean isEnabled) {
            mDisplayLevel = displayLevel;
            mDisplayText = displayText;
            mEnabled = isEnabled;
        }
    }

    public interface QuestionCallback {
        /**
         * answerIndex is 1-based, or 0 when time ran out; costTime is in milliseconds since the
         * card was built.
         */
        void onAnswer(int answerIndex, long costTime);

        void onTimeout();

        void onError(String errorMsg);

        void onResultDismiss();
    }
}
