// Stand-in for the UDP receiver of the app's position and event reports: decodes each packet, keeps it, and acknowledges it in the layout the app's MessageAcknowledgement parses.
package stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public class UdpReceiver {
    static final int EVENT_REPORT = 2, ACK_MESSAGE = 1;

    /** One received datagram, decoded. Fields of the event tail are 0 for other message types. */
    public record Packet(String from, String received, int length, int messageType, int version, String mobileId,
                         int sequence, long updateTime, long gpsFixTime, double latitude, double longitude,
                         int altitudeCm, int speedCmS, int heading, int satellites, int positionAccuracy,
                         int fixStatus, int eventCode, int engineRunningTime, int rollTime, int distance,
                         int maxAcceleration, int startingSpeed, int duration, int ackValue) {}

    private final String bind;
    private final int port;
    private final String logFile;
    private final List<Packet> received = new ArrayList<>();
    private DatagramSocket socket;
    private Thread thread;

    public UdpReceiver(String bind, int port, String logFile) {
        this.bind = bind;
        this.port = port;
        this.logFile = logFile;
    }

    public void start() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(bind, port));
        thread = new Thread(this::loop, "udp-receiver");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        if (socket != null) socket.close();
    }

    public synchronized List<Packet> received() { return new ArrayList<>(received); }

    private void loop() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket dp = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(dp);
            } catch (IOException e) {
                if (!socket.isClosed()) System.out.println("[udp] receive failed: " + e);
                continue;
            }
            byte[] data = java.util.Arrays.copyOf(dp.getData(), dp.getLength());
            Packet p = decode(data, dp.getAddress().getHostAddress() + ":" + dp.getPort());
            if (p == null) {
                System.out.println("[udp] " + data.length + " bytes from " + dp.getSocketAddress() + " too short to acknowledge");
                continue;
            }
            record(p);
            try {
                byte[] ack = ack(p);
                socket.send(new DatagramPacket(ack, ack.length, dp.getSocketAddress()));
            } catch (IOException e) {
                System.out.println("[udp] ack not sent: " + e);
            }
        }
    }

    private synchronized void record(Packet p) {
        received.add(p);
        System.out.println("[udp] " + p);
        if (logFile != null && !logFile.isEmpty()) {
            try (PrintWriter w = new PrintWriter(new FileWriter(logFile, StandardCharsets.UTF_8, true))) {
                w.println(p);
            } catch (IOException e) {
                System.out.println("[udp] log not written: " + e);
            }
        }
    }

    /**
     * Big-endian: type, version, id length, id, sequence, update time, GPS time, lat, lon, altitude, speed (4 each
     * after the id), heading (2), satellites (1), accuracy (4), fix status (1); event reports add event code (1),
     * engine time, roll time, distance (4 each), max acceleration, starting speed (2 each), duration (1).
     * Returns null when even the header and sequence number cannot be read; ackValue is 1 when the rest is malformed.
     */
    static Packet decode(byte[] data, String from) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            int type = in.readUnsignedByte(), version = in.readUnsignedByte(), idLen = in.readUnsignedByte();
            byte[] id = in.readNBytes(idLen);
            if (id.length != idLen) return null;
            int seq = in.readInt();
            String mobileId = new String(id, StandardCharsets.UTF_8);
            int expected = 3 + idLen + 36 + (type == EVENT_REPORT ? 18 : 0);
            if (data.length != expected) {
                return new Packet(from, LocalDateTime.now().toString(), data.length, type, version, mobileId, seq,
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
            }
            long updateTime = in.readInt() & 0xffffffffL, gpsTime = in.readInt() & 0xffffffffL;
            double lat = in.readInt() / 1e7, lon = in.readInt() / 1e7;
            int alt = in.readInt(), speed = in.readInt(), heading = in.readShort(), sats = in.readUnsignedByte();
            int accuracy = in.readInt(), fix = in.readUnsignedByte();
            int event = 0, engine = 0, roll = 0, distance = 0, maxAcc = 0, startSpeed = 0, duration = 0;
            if (type == EVENT_REPORT) {
                event = in.readUnsignedByte();
                engine = in.readInt();
                roll = in.readInt();
                distance = in.readInt();
                maxAcc = in.readShort();
                startSpeed = in.readShort();
                duration = in.readUnsignedByte();
            }
            return new Packet(from, LocalDateTime.now().toString(), data.length, type, version, mobileId, seq, updateTime,
                    gpsTime, lat, lon, alt, speed, heading, sats, accuracy, fix, event, engine, roll, distance, maxAcc,
                    startSpeed, duration, 0);
        } catch (IOException e) {
            return null;
        }
    }

    /** Type 1, the packet's version, id length, id, sequence, the acknowledged type, ack value (0 = acknowledged). */
    static byte[] ack(Packet p) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        byte[] id = p.mobileId().getBytes(StandardCharsets.UTF_8);
        out.writeByte(ACK_MESSAGE);
        out.writeByte(p.version());
        out.writeByte(id.length);
        out.write(id);
        out.writeInt(p.sequence());
        out.writeByte(p.messageType());
        out.writeByte(p.ackValue());
        out.flush();
        return bytes.toByteArray();
    }
}
