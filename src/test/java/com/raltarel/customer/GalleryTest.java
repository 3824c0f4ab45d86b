/*
 * Tests the picture path from the customer chat through the gallery. Pictures are picked in the
 * full-screen viewer, and the choice passes from the viewer to the gallery and on to the chat,
 * each step handed back with returnResult. A sent picture then opens full screen from its row, and
 * a picture whose upload failed is sent again from its fail mark.
 */
package com.raltarel.customer;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dormelia.jindashi.R;
import com.raltarel.customer.model.ChatMessage;
import com.raltarel.home.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import standin.server.StandInServers;

import static com.raltarel.customer.CustomerTesting.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Ui.servers();
    }

    @After
    public void tearDown() {
        servers.close();
    }

    /**
     * Counts picture messages (category "2") in the sent state 1, whoever sent them.
     */
    private static long sentPictures(CustomerChatActivity chat) {
        return CustomerTesting.adapter(chat).getMessages().stream().filter(m -> "2".equals(m.getCategory()) && m.getStatus() == 1).count();
    }

    @Test
    public void picturesPickedInTheFullScreenViewerAreSentAndOpenFullScreenFromTheChat() throws Exception {
        CustomerChatActivity chat = CustomerTesting.chat(servers, "13900000033");
        GalleryActivity gallery = CustomerTesting.gallery(chat, 3);
        ((GridView) gallery.findViewById(R.id.gridView)).getChildAt(0).findViewById(R.id.gallery_item_image).performClick();
        GalleryImageActivity viewer = Ui.next(GalleryImageActivity.class);
        // Marks picture 0; the pager then moves to picture 2, and waiting on currentPosition makes
        // the second tap mark picture 2 rather than picture 0 again.
        viewer.findViewById(R.id.layout_image_select).performClick();
        ((ViewPager) viewer.findViewById(R.id.galleryViewPager)).setCurrentItem(2);
        Ui.waitFor(() -> viewer.currentPosition == 2);
        viewer.findViewById(R.id.layout_image_select).performClick();
        assertEquals("已选择2/8", ((TextView) viewer.findViewById(R.id.gallery_actionbar_title)).getText().toString());
        viewer.findViewById(R.id.gallery_actionbar_action).performClick();
        // The viewer's result carries the choice back to the gallery, whose title must show the
        // same count before its own action sends both pictures to the chat.
        CustomerTesting.returnResult(gallery, viewer);
        assertEquals("已选择2/8", ((TextView) gallery.findViewById(R.id.gallery_actionbar_title)).getText().toString());
        gallery.findViewById(R.id.gallery_actionbar_action).performClick();
        CustomerTesting.returnResult(chat, gallery);
        Ui.waitFor(() -> sentPictures(chat) == 2);

        RecyclerView list = chat.findViewById(R.id.customer_chat_listview);
        // The last row holds the second picture sent, so the viewer opens over the chat's two
        // pictures at index 1, and its action button reads as a close button.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.customer_chat_item_image).performClick();
        GalleryImageActivity full = Ui.next(GalleryImageActivity.class);
        ViewPager pages = full.findViewById(R.id.galleryViewPager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        assertEquals("关闭", ((TextView) full.findViewById(R.id.gallery_actionbar_action)).getText().toString());
    }

    @Test
    public void aPictureThatCouldNotGoOutIsSentAgainFromItsFailMark() throws Exception {
        CustomerChatActivity chat = CustomerTesting.chat(servers, "13900000032");
        // Kept so the finally block can restore it; a null original is cleared instead, since
        // setProperty rejects a null value.
        String port = System.getProperty("http.port");
        // Binding port 0 yields a free port that is released when the block ends, so http.port
        // then names a port with no listener and the upload fails.
        try (ServerSocket gone = new ServerSocket(0)) {
            System.setProperty("http.port", String.valueOf(gone.getLocalPort()));
        }
        try {
            CustomerTesting.sendPicture(chat);
            // The failed message keeps its local file path, which starts with "/", and status -1.
            Ui.waitFor(() -> find(chat, "1", "2", "/", -1) != null);
        } finally {
            if (port == null) System.clearProperty("http.port"); else System.setProperty("http.port", port);
        }
        RecyclerView list = chat.findViewById(R.id.customer_chat_listview);
        View fail = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.customer_chat_item_fail);
        assertTrue(fail.isShown());
        // With the real port restored, tapping the fail mark sends the picture again until its
        // content is an "http" address with status 1.
        fail.performClick();
        Ui.waitFor(() -> find(chat, "1", "2", "http", 1) != null);
    }
}
