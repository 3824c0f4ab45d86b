/*
 * Base of the home presenters, holding the owning HomeActivity and a tag named after the concrete
 * subclass.
 */
package com.raltarel.home.presenter;

import com.raltarel.home.HomeActivity;

public abstract class BasePresenter {

    protected HomeActivity activity;
    protected final String tag = getClass().getSimpleName();
    protected BasePresenter(HomeActivity activity) {
        this.activity = activity;
    }
}
