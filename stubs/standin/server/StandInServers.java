// Stand-in servers for everything past the app's splash that lives on outside servers: the HTTP APIs (passport,
// CMS, API, CRM, rooms, customer chat, quote history), the quote feed, the trade/config/load-balancer servers and
// the IM relay. startAll() starts them in this JVM on the loopback ports of the app's settings file
// (src/main/assets/config/servers.properties; a Java system property of the same name wins); close() stops them.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServers implements Closeable {
    private static Properties file;

    final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        return t;
    });
    final Http http;
    final Passport passport;
    final Crm crm;
    final ImRelay im;
    final QuoteFeed quotes;
    final Trade trade;
    final Rooms rooms;

    private StandInServers() throws IOException {
        http = new Http(setting("http.host"), port("http.port"), pool);
        try {
            passport = new Passport(this);
            crm = new Crm(this);
            im = new ImRelay(this, setting("im.relay.host") == null ? "localhost" : setting("im.relay.host"), port("im.relay.port"));
            trade = new Trade(this);
            quotes = new QuoteFeed(this, setting("quote.host"), port("quote.port"));
            new Cms(this);
            new Api(this);
            rooms = new Rooms(this);
        } catch (IOException | RuntimeException e) {
            // a port still held (a closed server socket lets its port go a moment after close()): the ports bound so
            // far are let go, so that a second try can bind them all; an HttpServer lets its port go only once started
            http.server.start();
            close();
            throw e;
        }
        http.server.start();
    }

    /** Starts every stand-in server; close() stops them again. */
    public static StandInServers startAll() throws IOException {
        return new StandInServers();
    }

    @Override
    public void close() {
        http.server.stop(0);
        if (im != null) im.close();
        if (quotes != null) quotes.close();
        if (trade != null) trade.close();
        pool.shutdownNow();
    }

    /** The last verification code the passport issued for a mobile number (it is sent by no SMS here). */
    public String verificationCode(String mobile) {
        return passport.code(mobile);
    }

    /** The text of the last captcha picture the passport drew for a device. */
    public String captchaText(String device) {
        return passport.captcha(device);
    }

    /** The IM token of the customer-service agent, for a relay client that answers the users' chats. */
    public String customerServiceImToken() {
        return crm.agent.rongToken;
    }

    /** Feeds one tick to the quote feed as if the exchange had sent it: subscribers get the new prices at once, and the replay leaves that price for one step. */
    public void addTick(String market, String code, double price, long volume) {
        quotes.feed(market, code, price, volume);
    }

    /** A teacher posts to a room's live text feed, as from the teachers' console: kept in the room's history and pushed to the room. */
    public void teacherPost(String roomId, String teacherId, String text) {
        rooms.teacherPost(roomId, teacherId, text);
    }

    /** A teacher opens a buy call in a room, stop loss 1% below and stop profit 2% above its price: it becomes the room's current call and is pushed to the room. */
    public void teacherCall(String roomId, String teacherId, String varietyName, String varietyCode, String price) {
        rooms.teacherCall(roomId, teacherId, varietyName, varietyCode, price);
    }

    static String setting(String key) {
        String value = System.getProperty(key);
        return value != null ? value : settings().getProperty(key);
    }

    private static int port(String key) {
        String value = setting(key);
        if (value == null) {
            value = "18094";
            System.setProperty(key, value);
        }
        return Integer.parseInt(value.trim());
    }

    private static synchronized Properties settings() {
        if (file == null) {
            Properties p = new Properties();
            try (InputStream in = open("src/main/assets/config/servers.properties", "/config/servers.properties")) {
                p.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("servers.properties not found", e);
            }
            file = p;
        }
        return file;
    }

    /** A data file of stubs/standin/data, from the project folder or the class path; {base} is the HTTP servers' address. */
    JsonElement data(String name) {
        try (InputStream in = open("stubs/standin/data/" + name, "/standin/data/" + name)) {
            return new JsonParser().parse(new String(Http.read(in), UTF_8).replace("{base}", http.base));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data " + name, e);
        }
    }

    private static InputStream open(String path, String resource) throws IOException {
        File f = new File(path);
        InputStream in = f.isFile() ? new FileInputStream(f) : StandInServers.class.getResourceAsStream(resource);
        if (in == null) throw new IOException(path);
        return in;
    }
}
