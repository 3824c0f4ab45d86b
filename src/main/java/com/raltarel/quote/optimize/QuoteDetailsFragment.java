/*
 * Shows the quote-detail content: onCreate reads the ContractVO from its arguments and builds a
 * QuoteDetailsController around itself and that contract. onCreateView inflates the layout, then
 * runs initViews, initData and initListeners in that order, and those three hooks have empty
 * bodies here. The host must set the arguments before the fragment is created.
 */
package com.raltarel.quote.optimize;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrevel.quote2.model.ContractVO;
import com.raltarel.core.base.BaseFragment;
import com.dormelia.jindashi.R;

public class QuoteDetailsFragment extends BaseFragment {
    protected View rootView;
    private QuoteDetailsController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContractVO contractVO = (ContractVO) getArguments().getSerializable(IntentKeys.CONTRACT_KEY);
        // finish() only asks the activity to close; this method still continues and creates the
        // controller with the null contract.
        if (contractVO == null) {
            getActivity().finish();
        }
        controller = new QuoteDetailsController(this, contractVO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView keeps the inflated layout for the hooks; attachToRoot is false because the
        // framework adds the returned view to container itself.
        rootView = inflater.inflate(
                R.layout.fragment_quotedetails, container, false);
        initViews(rootView);
        initData(savedInstanceState);
        initListeners(savedInstanceState);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {

    }
}
