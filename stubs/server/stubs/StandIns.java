// Starts and stops the stand-ins for the app's back end, UDP receiver and PubNub, from the command line or in-process for tests.
package stubs;

import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class StandIns {
    public static final String DEFAULT_DATA = "stubs/data/backend.json";
    private static Backend backend;
    private static UdpReceiver udp;
    private static PubNubStandIn pubnub;

    private StandIns() { }

    /** java -cp gson.jar:classes stubs.StandIns [data file] */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : DEFAULT_DATA);
        Runtime.getRuntime().addShutdownHook(new Thread(StandIns::stop));
        new CountDownLatch(1).await();
    }

    public static void start() throws Exception { start(DEFAULT_DATA); }

    public static synchronized void start(String dataFile) throws Exception {
        if (backend != null) throw new IllegalStateException("stand-ins already started");
        Path file = Path.of(dataFile).toAbsolutePath();
        Data d = Data.load(file);
        d.pubnub.keystore = file.getParent().resolve(d.pubnub.keystore).normalize().toString();
        try {
            pubnub = new PubNubStandIn(d.bind, d.pubnub);
            pubnub.start();
            udp = new UdpReceiver(d.bind, d.udpPort, d.udpLog);
            udp.start();
            backend = new Backend(d, pubnub);
            backend.start();
        } catch (Exception e) {
            stop();
            throw e;
        }
        System.out.println("[stand-ins] API http://" + d.publicHost + ":" + d.apiPort + ", FW http://" + d.publicHost + ":" + d.fwPort
                + ", UDP " + d.udpHost + ":" + d.udpPort + ", PubNub https://ps.pndsn.com:" + d.pubnub.port
                + " (bound to " + d.bind + ", data " + file + ")");
    }

    public static synchronized void stop() {
        if (backend != null) backend.stop();
        if (udp != null) udp.stop();
        if (pubnub != null) pubnub.stop();
        backend = null;
        udp = null;
        pubnub = null;
    }

    /** Every UDP packet received so far, oldest first. */
    public static List<UdpReceiver.Packet> udpReceived() { return udp.received(); }

    /** Every HTTP request the back end (API and FW ports) received so far. */
    public static List<Backend.Request> httpReceived() { return backend.requests(); }

    /** Publishes a JSON message to a PubNub channel; returns its timetoken. */
    public static long publish(String channel, String json) {
        return pubnub.publish(channel, JsonParser.parseString(json), "stand-in");
    }

    /** Every message published on the channel (by the app, a test or the back end). */
    public static List<PubNubStandIn.Message> published(String channel) { return pubnub.published(channel); }

    /** True once a PubNub client has subscribed to the channel, so that it gets what is published next. */
    public static boolean awaitSubscribed(String channel, long millis) throws InterruptedException {
        return pubnub.awaitSubscribed(channel, millis);
    }

    /** The back end, for its state, DVIR reports and uploaded images. */
    public static Backend backend() { return backend; }
}
