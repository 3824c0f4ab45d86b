package com.raltarel.customer;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.config.ServerSettings;
import com.dormelia.jindashi.R;
import com.raltarel.customer.view.LinkClickSpan;
import com.raltarel.home.Ui;
import com.raltarel.news.web.WebActivity;
import com.umeng.socialize.shareboard.SnsPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;

import mobi.brisatia.mobile.sdk.share.PosterShareActivity;
import standin.server.StandInServers;

import static com.raltarel.customer.CustomerTesting.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Ui.servers();
    }

    @After
    public void tearDown() {
        servers.close();
    }

    /** Picks the share board's entry whose keyword (a platform's name, or copy_img_link for the poster) is given. */
    private static void pick(String entry) {
        // The board is the newest dialog shown; each adapter item is a platform, and every item
        // whose keyword matches is clicked, with a null view and its position as id.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.share_panel_grid_view);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            SnsPlatform p = (SnsPlatform) grid.getAdapter().getItem(i);
            if (entry.equals(p.mKeyword)) grid.performItemClick(null, i, i);
        }
    }

    @Test
    public void aLinkedPageSharesThroughTheBoardAndItsPosterOpensForSharing() throws Exception {
        // a link the chat finds in a text needs a domain with a dot: the stand-in's address by number
        String page = "http://" + InetAddress.getByName(ServerSettings.get("http.host")).getHostAddress() + ":" + ServerSettings.get("http.port") + "/hd/gold.html";
        String poster = ServerSettings.getHttpBaseUrl() + "/img/banner1.png";
        CustomerChatActivity chat = CustomerTesting.chat(servers, "13900000034");
        ((EditText) chat.findViewById(R.id.customer_input_text)).setText(page);
        chat.findViewById(R.id.customer_input_send_btn).performClick();
        Ui.waitFor(() -> find(chat, "1", "1", page, 1) != null);
        RecyclerView list = chat.findViewById(R.id.customer_chat_listview);
        TextView bubble = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.customer_chat_item_text);
        ((Spanned) bubble.getText()).getSpans(0, bubble.length(), LinkClickSpan.class)[0].onClick(bubble);

        WebActivity web = Ui.next(WebActivity.class);
        web.findViewById(R.id.web_share_btn).performClick();
        pick("WEIXIN");
        // Picking WeChat must end in the cancel toast and leave the board closed.
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Ui.waitFor(() -> CacheManager.getInstance(web).getAsObject("securitydomain") != null);
        WebView view = web.findViewById(R.id.webview);
        // The command goes through the page's own WebViewClient as if the page had navigated to
        // it; its menu list asks for the made-picture entry, and made_pic_url names the poster.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "gw://shareAppMessage?showMenuList=[\"menuItem:madePic\"]&made_pic_url="
                + poster + "&title=金价&content=今日金价&link=" + page);
        web.findViewById(R.id.web_share_btn).performClick();
        pick("copy_img_link");
        PosterShareActivity made = Ui.next(PosterShareActivity.class);
        assertEquals(poster, made.getIntent().getStringExtra("image_path"));
        // Cleared so the next check sees the toast from the poster screen's platform pick, not the
        // earlier cancel toast with the same text.
        ShadowToast.reset();
        GridView platforms = made.findViewById(R.id.poster_share_grid);
        platforms.performItemClick(null, 0, 0);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        // The cancel button must finish the poster screen.
        made.findViewById(R.id.poster_cancel).performClick();
        org.junit.Assert.assertTrue(made.isFinishing());
    }
}
