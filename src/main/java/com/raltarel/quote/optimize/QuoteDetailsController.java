/*
 * Pairs a quote-detail fragment with its contract; it only stores both and has no other behaviour.
 */
package com.raltarel.quote.optimize;

import com.alrevel.quote2.model.ContractVO;

public class QuoteDetailsController {
    private QuoteDetailsFragment fragment;
    private ContractVO contract;
    public QuoteDetailsController(QuoteDetailsFragment fragment,ContractVO contract) {
        this.fragment = fragment;
        this.contract = contract;
    }

}
