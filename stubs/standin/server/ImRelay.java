// Stand-in for the RongCloud IM service: the relay side of the line-based JSON protocol that the RongIMClient
// stand-in (stubs/io/rong/imlib/RongIMClient.java) documents. Connect by the IM token the API's user info hands
// out, join and quit chat rooms, deliver chat-room messages to the room's members and private messages (the
// customer-service conversation) to the target user's connections. The room and customer-chat stand-ins push
// their own messages through deliver().
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;
import static standin.server.Http.obj;

final class ImRelay {
    static final int TOKEN_INCORRECT = 31004, NOT_IN_ROOM = 23406;
    static final String OBJECT_NAME = "app:ChatTextMsg";

    private final class Conn {
        final Socket socket;
        final Writer out;
        final Set<String> rooms = ConcurrentHashMap.newKeySet();
        String userId;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            out = new OutputStreamWriter(socket.getOutputStream(), UTF_8);
        }

        synchronized void send(JsonObject m) {
            try {
                out.write(m + "\n");
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final StandInServers s;
    private final ServerSocket server;
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();

    ImRelay(StandInServers s, String host, int port) throws IOException {
        this.s = s;
        server = new ServerSocket(port, 50, InetAddress.getByName(host));
        s.pool.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    s.pool.execute(() -> serve(socket));
                } catch (IOException ignored) {
                }
            }
        });
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) c.close();
    }

    private void serve(Socket socket) {
        Conn c = null;
        try {
            c = new Conn(socket);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
            JsonObject hello = new JsonParser().parse(in.readLine()).getAsJsonObject();
            Passport.User u = "connect".equals(str(hello, "op")) ? s.passport.byRongToken(str(hello, "token")) : null;
            if (u == null) {
                c.send(obj("op", "connect", "code", TOKEN_INCORRECT));
                socket.close();
                return;
            }
            for (Conn other : conns) {
                if (u.id.equals(other.userId)) {
                    other.send(obj("op", "kicked"));
                    other.close();
                }
            }
            c.userId = u.id;
            conns.add(c);
            c.send(obj("op", "connect", "code", 0, "userId", u.id));
            for (String line; (line = in.readLine()) != null; ) {
                JsonObject m = new JsonParser().parse(line).getAsJsonObject();
                String op = str(m, "op"), room = str(m, "room");
                int code = 0;
                if ("logout".equals(op)) break;
                if ("join".equals(op)) c.rooms.add(room);
                else if ("quit".equals(op)) code = c.rooms.remove(room) ? 0 : NOT_IN_ROOM;
                else if (!"send".equals(op)) continue;
                c.send(obj("op", "ack", "seq", m.get("seq"), "code", code));
                if ("send".equals(op)) {
                    deliver(str(m, "type"), str(m, "target"), c.userId, str(m, "objectName"), str(m, "content"));
                    if ("PRIVATE".equals(str(m, "type"))) s.crm.fromIm(c.userId, str(m, "target"), str(m, "content"));
                }
            }
        } catch (IOException | RuntimeException ignored) {
        }
        if (c != null) c.close();
    }

    /** Sends a ChatTextMessage (the app's own IM message: a command, the room or peer id, the result as JSON text). */
    void push(String type, String target, String sender, String cmd, String roomId, JsonObject result) {
        deliver(type, target, sender, OBJECT_NAME, obj("cmd", cmd, "room_id", roomId, "result", result.toString()).toString());
    }

    /** Sends a message to the members of a chat room (CHATROOM) or to a user's connections (PRIVATE). */
    void deliver(String type, String target, String sender, String objectName, String content) {
        JsonObject m = obj("op", "msg", "type", type, "target", target, "sender", sender, "objectName", objectName, "content", content);
        for (Conn c : conns) {
            if ("CHATROOM".equals(type) ? c.rooms.contains(target) : target.equals(c.userId)) c.send(m);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
