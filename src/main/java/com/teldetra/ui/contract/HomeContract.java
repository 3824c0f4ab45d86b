/*
 * Pairs a presenter that loads a user's state and an activity's home info with a view that
 * receives room info, home info, user state, refresh, empty-state and toast updates.
 */
package com.teldetra.ui.contract;

import com.alrevel.common.core.base.BaseView;
import com.teldetra.model.MRDRoomHomeInfo;
import com.teldetra.model.MRDRoomInfoResult;
import com.teldetra.model.MRDUserStateResult;

public interface HomeContract {
  interface Presenter {
    void unsubscribeAll();

    void fetchUserState(String activityId, String userId);

    void fetchHomeInfo(String activityId);
  }

  interface View2 extends BaseView {
    void showRoomInfo(MRDRoomInfoResult o);

    void showRoomHome(MRDRoomHomeInfo info);

    void setRefreshing(boolean isRefreshing);

    void showEmpty();

    void showUserState(MRDUserStateResult result);

    /**
     * @param state 0 失败 1 成功
     */
    void showToast2(boolean state, String info);
  }
}
