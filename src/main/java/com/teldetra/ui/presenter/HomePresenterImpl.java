/*
 * Loads home-screen data for the view held by BasePresenter. Each method builds an ApiService for
 * ApiConfig's base URL, subscribes to one request and hands the subscription to addSubscription. A
 * response reaches the view only when it is non-null and its code is 1; anything else, including
 * errors, is dropped without telling the view. fetchHomeInfo and fetchUserState show a loading
 * indicator on start and hide it on completion or error, while unsubscribeAll requests room info
 * with no indicator.
 */
package com.teldetra.ui.presenter;

import com.alrevel.common.core.base.BasePresenter;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.raltarel.model.WebGsonResult;
import com.alrevel.common.utils.Logger;
import com.teldetra.api.ApiConfig;
import com.teldetra.api.ApiService;
import com.teldetra.model.MRDRoomHomeInfo;
import com.teldetra.model.MRDRoomInfoResult;
import com.teldetra.model.MRDUserStateResult;
import com.teldetra.ui.contract.HomeContract;

import rx.Subscriber;

public class HomePresenterImpl extends BasePresenter<HomeContract.View2>
    implements HomeContract.Presenter {
  /**
   * Log tag for the success message of the room info request.
   */
  private final String tag = "HomePresenterImpl";

  @Override
  public void unsubscribeAll() {
    // Requests room info and passes a code-1 result to showRoomInfo; start, completion and errors
    // are all ignored.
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

            if (o != null && 1 == o.getCode()) {
              Logger.info(tag, "查询直播室状态成功");
              view.showRoomInfo(o.getResult());
            }
          }
        }));
  }

  @Override
  public void fetchHomeInfo(String activityId) {
    addSubscription(((ApiService) new RetrofitProxy().createWithBaseUrl(ApiService.class, ApiConfig.getBaseUrl()))
        .getRoomHome(activityId)
        .subscribe(new Subscriber() {
          @Override
          public void onCompleted() {
            // Hidden on both completion and error, so the indicator does not stay up when the
            // request fails.
            view.hideLoading();
          }

          @Override
          public void onError(Throwable e) {
            view.hideLoading();
          }

          @Override
          public void onNext(Object o) {
            handleHomeInfo((WebGsonResult<MRDRoomHomeInfo>) o);
          }

          @Override
          public void onStart() {
            view.showLoading("");
          }

          public void handleHomeInfo(WebGsonResult<MRDRoomHomeInfo> o) {
            // Only code 1 counts as success; other codes leave the view unchanged apart from the
            // hidden indicator.
            if (o != null && 1 == o.getCode()) {
              view.showRoomHome(o.getResult());
            }
          }
        }));
  }

  @Override
  public void fetchUserState(String activityId, String userId) {
    addSubscription(((ApiService) new RetrofitProxy().createWithBaseUrl(ApiService.class, ApiConfig.getBaseUrl()))
        .getUserStatus(activityId, userId)
        .subscribe(new Subscriber() {
          @Override
          public void onCompleted() {
            view.hideLoading();
          }

          @Override
          public void onError(Throwable e) {
            view.hideLoading();
          }

          @Override
          public void onNext(Object o) {
            handleUserState((WebGsonResult<MRDUserStateResult>) o);
          }

          @Override
          public void onStart() {
            view.showLoading("");
          }

          public void handleUserState(WebGsonResult<MRDUserStateResult> result) {
            // Same rule: only code 1 forwards the result to showUserState.
            if (result != null && 1 == result.getCode()) {
              view.showUserState(result.getResult());
            }
          }
        }));
  }
}
