package com.raltarel.customer;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.alrevel.common.config.ServerSettings;
import com.dormelia.jindashi.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.CustomerImClient;
import com.raltarel.customer.adapter.ChatAdapter;
import com.raltarel.customer.model.ChatMessage;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.Ui;
import com.raltarel.home.fragment.HomeMainFragment;
import com.raltarel.room.RoomTests;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

import standin.server.StandInServers;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the customer-chat and gallery tests. */
final class CustomerTesting {

    /** The chat as a logged-in user opens it from the home page's customer-service icon. */
    static CustomerChatActivity open() throws Exception {
        HomeActivity home = Ui.home();
        // The icon is tapped only once the home page's main fragment is current and visible.
        Ui.waitFor(() -> HomeActivity.getCurrentFragment() instanceof HomeMainFragment && HomeActivity.getCurrentFragment().isVisible());
        home.findViewById(R.id.customer_view).performClick();
        return Ui.next(CustomerChatActivity.class);
    }

    /** The chat opened with its openers' plain intent, by a user logged in and known to the IM service. */
    static CustomerChatActivity chat(StandInServers servers, String mobile) throws Exception {
        AccountManager account = RoomTests.login(servers, mobile);
        // This sync is what fills getRongUser, which the chat needs before it can connect to IM.
        account.syncUserInfo(false);
        Ui.waitFor(() -> account.getRongUser() != null);
        CustomerChatActivity chat = Robolectric.buildActivity(CustomerChatActivity.class).setup().get();
        Ui.waitFor(() -> CustomerImClient.getInstance(chat).isConnected());
        return chat;
    }

    static CustomerChatFragment fragment(CustomerChatActivity chat) {
        // Returns null when no fragment is registered under this tag.
        return (CustomerChatFragment) chat.getSupportFragmentManager().findFragmentByTag("CustomerChatFragment");
    }

    static ChatAdapter adapter(Activity chat) {
        return (ChatAdapter) ((RecyclerView) chat.findViewById(R.id.customer_chat_listview)).getAdapter();
    }

    /** The chat's message from the sender ("1" user, "2" agent) of the category whose content starts so, in the state (1 sent, -1 failed), or null. */
    static ChatMessage find(Activity chat, String from, String category, String content, int status) {
        for (ChatMessage m : adapter(chat).getMessages()) {
            if (from.equals(m.getFrom()) && category.equals(m.getCategory()) && m.getContent().startsWith(content) && m.getStatus() == status) return m;
        }
        return null;
    }

    /** Opens the gallery from the chat's photo button, as the user grants the storage permission. */
    static GalleryActivity gallery(CustomerChatActivity chat, int pictures) throws Exception {
        // The pictures are in place before the gallery opens, so its first query sees them.
        pictures(pictures);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.customer_input_expand_btn).performClick();
        chat.findViewById(R.id.customer_input_expand_photo).performClick();
        GalleryActivity gallery = Ui.next(GalleryActivity.class);
        GridView grid = gallery.findViewById(R.id.gridView);
        // The grid holds one cell per picture.
        Ui.waitFor(() -> grid.getChildCount() == pictures);
        return gallery;
    }

    /** Marks the first picture in the gallery and sends it: the gallery's result goes back to the chat. */
    static void sendPicture(CustomerChatActivity chat) throws Exception {
        GalleryActivity gallery = gallery(chat, 1);
        ((GridView) gallery.findViewById(R.id.gridView)).getChildAt(0).findViewById(R.id.gallery_item_image_selected).performClick();
        gallery.findViewById(R.id.gallery_actionbar_action).performClick();
        returnResult(chat, gallery);
    }

    /** Hands the result of a finished activity back to the one that started it. */
    static void returnResult(Activity from, Activity to) {
        // "from" is the activity that started the other one and gets the result. "to" is the
        // finished one, so callers pass (starter, finished).
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** Puts PNG pictures in the device's media store. */
    private static void pictures(int count) throws Exception {
        String[] paths = new String[count];
        for (int i = 0; i < count; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Widths of 8+i px make each file a different picture: 8×8, 9×8, and so on.
                Bitmap.createBitmap(8 + i, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths[i] = f.getAbsolutePath();
        }
        // These are static and set before the provider is built, and every query lists them.
        Media.paths = paths;
        // "media" is MediaStore's authority, so the app's media queries reach this provider.
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    /** The device's media store: the images' DATA column. */
    public static class Media extends ContentProvider {
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The projection must name exactly one column, because each row holds only the path.
            // The uri, selection and order are ignored.
            MatrixCursor c = new MatrixCursor(projection);
            for (String p : paths) c.addRow(new Object[]{p});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The customer-service agent on the IM relay. */
    static final class Agent implements AutoCloseable {
        private final Socket socket;
        private final BufferedReader in;
        private final Writer out;

        Agent(String token) throws Exception {
            socket = new Socket(ServerSettings.get("im.relay.host"), ServerSettings.getInt("im.relay.port"));
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
            out = new OutputStreamWriter(socket.getOutputStream(), UTF_8);
            // The relay's connect request, with the agent's token.
            write("{\"op\":\"connect\",\"token\":\"" + token + "\"}");
            // The connect reply is read and discarded, so next() starts at real traffic.
            in.readLine();
        }

        /**
         * One message per line, flushed at once so the relay gets it without waiting.
         */
        private void write(Object line) throws Exception {
            out.write(line + "\n");
            out.flush();
        }

        /** The next chat message a user sends: its relay envelope, the message itself under "chat". */
        JsonObject next() throws Exception {
            // Lines whose op is not "msg" are skipped.
            for (String line; (line = in.readLine()) != null; ) {
                JsonObject m = new JsonParser().parse(line).getAsJsonObject();
                if ("msg".equals(m.get("op").getAsString())) {
                    // The message is nested twice. "content" is a JSON string, and its "result" is
                    // another JSON string holding the chat message.
                    JsonObject content = new JsonParser().parse(m.get("content").getAsString()).getAsJsonObject();
                    m.add("chat", new JsonParser().parse(content.get("result").getAsString()));
                    return m;
                }
            }
            // Reaching the end of the stream before any "msg" fails the test.
            throw new AssertionError("relay closed");
        }

        /** Answers the sender of a message over the relay, as the agent's desk does. */
        void reply(JsonObject to, String text) throws Exception {
            // Written as the agent: sender "2", category "1", text.
            JsonObject chat = new JsonParser().parse("{\"id\":\"900001\",\"from\":\"2\",\"category\":\"1\"}").getAsJsonObject();
            chat.addProperty("content", text);
            JsonObject content = new JsonObject();
            content.addProperty("cmd", "service");
            // room_id is the user's "target", and the message is addressed to the user's "sender".
            // This sends it back the way it came.
            content.addProperty("room_id", to.get("target").getAsString());
            content.addProperty("result", chat.toString());
            JsonObject send = new JsonParser().parse("{\"op\":\"send\",\"seq\":1,\"type\":\"PRIVATE\",\"objectName\":\"app:ChatTextMsg\"}").getAsJsonObject();
            send.addProperty("target", to.get("sender").getAsString());
            send.addProperty("content", content.toString());
            // Gson's toString writes the object on one line, which keeps the line framing intact.
            write(send);
        }

        @Override
        public void close() throws Exception {
            // Closing the socket also closes its streams.
            socket.close();
        }
    }
}
