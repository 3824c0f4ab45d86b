/*
 * Reads a StrategyIndex from the arguments and shows its contract code and period name. For
 * strategy types 3, 4 and 5, it embeds a PointIndexKLineFragment as a child and passes it the same
 * StrategyIndex under the same key. For any other type, no chart is added.
 */
package com.raltarel.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltarel.core.base.BaseFragment;
import com.raltarel.mine.vo.StrategyIndex;
import com.dormelia.jindashi.R;
import com.talranix.utils.KlineHelper;
import com.talranix.utils.NumberFormatter;

public class StrategyFragment extends BaseFragment {

    private StrategyIndex strategyIndex;
    private View rootView;
    private TextView codeView;
    private TextView periodView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a "strategyIndex" Serializable argument.
        strategyIndex = (StrategyIndex) getArguments().getSerializable("strategyIndex");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_strategy, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(getView());
        initData(savedInstanceState);
        initListeners(savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
        codeView = (TextView) rootView.findViewById(R.id.tvCode);
        periodView = (TextView) rootView.findViewById(R.id.tvPeriod);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        codeView.setText(strategyIndex.getContractVO().getCode());
        // The type must parse as an integer, or Integer.valueOf throws.
        switch (Integer.valueOf(strategyIndex.getType())) {
            case 4:
            case 3:
            case 5:
                Bundle bundle = new Bundle();
                bundle.putSerializable("strategyIndex", strategyIndex);
                switchChildFragment(PointIndexKLineFragment.class.getName(), bundle);
                break;

        }

        // The period is converted to an int before its display name is looked up.
        String periodText = KlineHelper.getPeriodName(NumberFormatter.getInstance().toInt(strategyIndex.getPeriodType()));
        periodView.setText(periodText);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {

    }

    /**
     * 显示已添加的子fragment，未添加时创建并添加
     *
     * @param tagFragment 子fragment的类名
     */
    private void switchChildFragment(String tagFragment, Bundle bundle) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The lookup tag is the class name. The add below tags the fragment with its own class
        // name, so a later call finds and shows the existing child instead of creating another.
        Fragment targetFragment = getChildFragmentManager().findFragmentByTag(tagFragment);
        if (targetFragment == null) {
            targetFragment = Fragment.instantiate(getActivity(), tagFragment, bundle);
        }
        if (targetFragment.isAdded()) {
            transaction.show(targetFragment);
        } else {
            transaction.add(com.teldetra.R.id.container, targetFragment, targetFragment.getClass().getName());
        }
        // Allows the commit after state is saved, at the cost that the change may not survive a
        // restore.
        transaction.commitAllowingStateLoss();
    }

}
