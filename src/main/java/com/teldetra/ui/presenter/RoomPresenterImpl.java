/*
 * Starts a room info request for the room view whenever unsubscribeAll is called and registers the
 * subscription through addSubscription. A non-null result with code 1 is logged and passed to
 * showRoomInfo. Start, completion and errors are ignored.
 */
package com.teldetra.ui.presenter;

import com.alrevel.common.core.base.BasePresenter;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.raltarel.model.WebGsonResult;
import com.alrevel.common.utils.Logger;
import com.teldetra.api.ApiConfig;
import com.teldetra.api.ApiService;
import com.teldetra.model.MRDRoomInfoResult;
import com.teldetra.ui.contract.RoomContract;

import rx.Subscriber;

public class RoomPresenterImpl extends BasePresenter<RoomContract.View2>
    implements RoomContract.Presenter {
  /**
   * Log tag for the success message.
   */
  private final String tag = "MRDRoomPresenterImp";

  @Override
  public void unsubscribeAll() {
    // A fresh ApiService is built on every call.
    addSubscription(((ApiService) new RetrofitProxy().createWithBaseUrl(ApiService.class, ApiConfig.getBaseUrl()))
        .getRoomInfo()
        .subscribe(new Subscriber() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(Object o) {
            handleRoomInfo((WebGsonResult<MRDRoomInfoResult>) o);
          }

          @Override
          public void onStart() {

          }

          public void handleRoomInfo(WebGsonResult<MRDRoomInfoResult> o) {

            // Other codes and null responses leave the view unchanged, and no error is shown.
            if (o != null && 1 == o.getCode()) {
              Logger.info(tag, "查询直播室状态成功");
              view.showRoomInfo(o.getResult());
            }
          }
        }));
  }
}
