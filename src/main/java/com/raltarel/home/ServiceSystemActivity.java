/*
 * Fetches the service-system content from the API base URL and shows it through ServiceSysAdapter.
 * onCreate calls findViews, initViews and initData in that order, so the list view exists before
 * the reply arrives. A request error shows a timeout toast, and a reply with another code shows
 * the server's own message.
 */
package com.raltarel.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevel.common.api.CommonApi;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.home.adapter.ServiceSysAdapter;
import com.raltarel.home.model.ServiceSys;
import com.raltarel.model.WebGsonResult;
import com.dormelia.jindashi.R;

import rx.Subscriber;

/**
 * 系统服务: the service lines from the API server, one per row.
 */
public class ServiceSystemActivity extends BaseActivity {

    private TextView titleView;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_system);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        titleView = (TextView) findViewById(R.id.middle_title);
        listView = (ListView) findViewById(R.id.lvServiceSys);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleView.setText(R.string.service_system);
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        addSubscription(new RetrofitProxy().createWithBaseUrl(CommonApi.class, ApiUrls.getApiBaseUrl()).getServiceSys()
                .subscribe(new Subscriber<WebGsonResult<ServiceSys>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every request error gives the same network-timeout toast.
                        showToast(R.string.network_timeout);
                    }

                    @Override
                    public void onNext(WebGsonResult<ServiceSys> result) {
                        // Code 1 with a non-null result fills the list from getContent. Anything
                        // else shows result.getMessage() instead, and that includes code 1 with a
                        // null result.
                        if (result.getCode() == 1 && result.getResult() != null) {
                            listView.setAdapter(new ServiceSysAdapter(ServiceSystemActivity.this, result.getResult().getContent()));
                        } else {
                            showToast(result.getMessage());
                        }
                    }
                }));
    }

    /**
     * This screen registers no broadcast receivers.
     */
    @Override
    protected void initBrocastReceiver(Bundle savedInstanceState) {
    }
}
