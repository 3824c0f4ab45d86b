package com.raltarel.customer;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;

import com.alrevel.common.config.CrmUrls;
import com.dormelia.jindashi.R;
import com.google.gson.JsonObject;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.CustomerImClient;
import com.raltarel.home.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.server.StandInServers;

import static com.raltarel.customer.CustomerTesting.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CustomerChatTest {
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Ui.servers();
    }

    @After
    public void tearDown() {
        servers.close();
    }

    @Test
    public void textFaceAndPictureGoToTheAgentWhoAnswersAndHistoryPagesBack() throws Exception {
        Ui.register(servers, "13900000031", "123456");
        Ui.login("13900000031", "123456");
        OkHttpClient http = new OkHttpClient();
        // Suffixes run from 'a' at i=0 to 'k' at i=10, so "k" is the newest of these messages and
        // "a" the oldest.
        for (int i = 0; i < 11; i++) {
            http.newCall(new Request.Builder().url(CrmUrls.getCrmBaseUrl() + "/kf/chat").post(new FormBody.Builder()
                    .add("ukey", AccountManager.getInstance(RuntimeEnvironment.getApplication()).getToken())
                    .add("category", "1").add("content", "旧消息" + (char) ('a' + i)).build()).build()).execute().close();
        }
        try (CustomerTesting.Agent agent = new CustomerTesting.Agent(servers.customerServiceImToken())) {
            CustomerChatActivity chat = CustomerTesting.open();
            // The first page shows the newest message but not the oldest, so the history spans
            // more than one page; onRefresh, as a pull-down would, loads the earlier page that
            // holds "a".
            Ui.waitFor(() -> CustomerImClient.getInstance(chat).isConnected() && find(chat, "1", "1", "旧消息k", 1) != null);
            assertNull(find(chat, "1", "1", "旧消息a", 1));
            CustomerTesting.fragment(chat).onRefresh();
            Ui.waitFor(() -> find(chat, "1", "1", "旧消息a", 1) != null);

            ((EditText) chat.findViewById(R.id.customer_input_text)).setText("你好");
            // Clicking the first face on the first page adds its tag after the typed text, so the
            // sent content is the text followed by the bracketed tag.
            chat.findViewById(R.id.customer_input_face_btn).performClick();
            ViewPager pages = chat.findViewById(R.id.face_pager);
            Ui.waitFor(() -> pages.getChildCount() > 0 && ((GridView) pages.getChildAt(0)).getChildCount() > 0);
            GridView faces = (GridView) pages.getChildAt(0);
            faces.performItemClick(faces.getChildAt(0), 0, 0);
            chat.findViewById(R.id.customer_input_send_btn).performClick();
            Ui.waitFor(() -> find(chat, "1", "1", "你好[微笑]", 1) != null);
            JsonObject got = agent.next();
            assertEquals("你好[微笑]", got.getAsJsonObject("chat").get("content").getAsString());
            // The reply goes to the sender named in the envelope and must show as an agent ("2")
            // text ("1") message.
            agent.reply(got, "您好，请问有什么可以帮您");
            Ui.waitFor(() -> find(chat, "2", "1", "您好，请问有什么可以帮您", 1) != null);

            // A picture goes out as category "2", and its content starts with "http" once the
            // upload has given it an address.
            CustomerTesting.sendPicture(chat);
            Ui.waitFor(() -> find(chat, "1", "2", "http", 1) != null);
            assertEquals("2", agent.next().getAsJsonObject("chat").get("category").getAsString());
        }
    }
}
