/*
 * Pairs a presenter exposing only unsubscribeAll with a view that receives room info.
 */
package com.teldetra.ui.contract;

import com.alrevel.common.core.base.BaseView;
import com.teldetra.model.MRDRoomInfoResult;

public interface RoomContract {
  interface Presenter {
    void unsubscribeAll();
  }

  interface View2 extends BaseView {
    void showRoomInfo(MRDRoomInfoResult activity);
  }
}
