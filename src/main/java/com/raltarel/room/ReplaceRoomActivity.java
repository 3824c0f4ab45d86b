package com.raltarel.room;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrevel.common.api.RoomApi;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.dormelia.jindashi.R;
import com.raltarel.common.account.AccountManager;
import com.raltarel.model.WebGsonResult;
import com.raltarel.room.adapter.ReplaceRoomAdapter;
import com.raltarel.room.model.ReplaceRoomData;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 更换解盘室: the user's VIP room and the rooms it may be changed for; confirming changes it.
 */
public class ReplaceRoomActivity extends AppCompatActivity {
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private ReplaceRoomAdapter adapter;
    private TextView currentRoomText;
    private String currentRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_room);
        ((TextView) findViewById(R.id.middle_title)).setText("更换解盘室");
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_replace_room);
        currentRoomText = new TextView(this);
        TextView label = new TextView(this);
        label.setText("可更换的解盘室");
        // selectRoom counts these two header rows.
        listView.addHeaderView(currentRoomText, null, false);
        listView.addHeaderView(label, null, false);
        adapter = new ReplaceRoomAdapter(this, new ArrayList<ReplaceRoomData.SpecRoomBean>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.selectRoom(position);
            }
        });
        findViewById(R.id.tv_replace_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getCount() > 0) {
                    changeRoom(adapter.getSelectedTextRoom().getId());
                }
            }
        });
        loadRooms();
    }

    private RoomApi api() {
        return new RetrofitProxy().createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());
    }

    private void loadRooms() {
        subscriptions.add(api().getSpecRoomList(AccountManager.getInstance(this).getToken())
                .subscribe(new Subscriber<WebGsonResult<ReplaceRoomData>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(ReplaceRoomActivity.this, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(WebGsonResult<ReplaceRoomData> result) {
                        if (result.getCode() != 1 || result.getResult() == null) {
                            Toast.makeText(ReplaceRoomActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ReplaceRoomData data = result.getResult();
                        ReplaceRoomData.UserSpecRoomBean mine = data.getUser_spec_room();
                        if (mine != null && mine.getText_room() != null) {
                            currentRoomId = mine.getText_room().getId();
                            currentRoomText.setText("我的解盘室：" + mine.getText_room().getRoom_name());
                        }
                        List<ReplaceRoomData.SpecRoomBean> rooms = data.getSpec_room();
                        adapter.setRooms(rooms == null ? new ArrayList<ReplaceRoomData.SpecRoomBean>() : rooms);
                    }
                }));
    }

    private void changeRoom(String roomId) {
        subscriptions.add(api().changeRoom(AccountManager.getInstance(this).getToken(), currentRoomId, roomId, "android")
                .subscribe(new Subscriber<WebGsonResult<List<String>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(ReplaceRoomActivity.this, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(WebGsonResult<List<String>> result) {
                        Toast.makeText(ReplaceRoomActivity.this, result.getCode() == 1 ? "更换成功" : result.getMessage(),
                                Toast.LENGTH_SHORT).show();
                        if (result.getCode() == 1) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }
}
