/*
 * Plays the drone on a local host with a TCP command server, a video server and a UDP socket, each
 * served by daemon threads. Bytes the app sends over TCP are appended to one buffer. Each UDP
 * datagram is kept, and its sender's address is remembered so sendUdp can reply. Tests read copies
 * of both and clear them with reset(). Each send first waits, running the main looper, until the
 * app has connected or sent a datagram. frame() builds the checksummed packets that tests send
 * over TCP.
 */
package com.valdelix.macrochip.sj.gps.pro;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the drone on 127.0.0.1 on the link's ports: a TCP server, a UDP socket and a video
 * server. One per test JVM; reset() clears what it has recorded.
 */
public class FakeDrone {
    /**
     * Created lazily under get()'s lock, so the ports are bound once per JVM.
     */
    private static FakeDrone instance;

    private final ServerSocket tcpServer;
    private final ServerSocket videoServer;
    private final DatagramSocket udp;
    /**
     * These three are written by daemon threads and read by the test thread, hence volatile. Each
     * holds the latest connection, and a newer accept replaces it.
     */
    private volatile Socket tcpClient;
    private volatile Socket videoClient;
    private volatile SocketAddress appUdp;
    /**
     * All bytes from every TCP connection, concatenated in arrival order and guarded by their own
     * lock.
     */
    private final ByteArrayOutputStream tcpIn = new ByteArrayOutputStream();
    private final List<byte[]> udpIn = new ArrayList<>();

    public static synchronized FakeDrone get() throws Exception {
        if (instance == null) {
            instance = new FakeDrone();
        }
        return instance;
    }

    private FakeDrone() throws Exception {
        InetAddress host = InetAddress.getByName(System.getProperty("fh.host", "127.0.0.1"));
        tcpServer = new ServerSocket();
        // Reuse is set before bind so a new run can bind a port while an earlier socket on it is
        // still in TIME_WAIT.
        tcpServer.setReuseAddress(true);
        tcpServer.bind(new InetSocketAddress(host, Integer.getInteger("fh.tcp.port", 18888)));
        videoServer = new ServerSocket();
        videoServer.setReuseAddress(true);
        videoServer.bind(new InetSocketAddress(host, Integer.getInteger("fh.video.port", 18890)));
        udp = new DatagramSocket(new InetSocketAddress(host, Integer.getInteger("fh.udp.port", 18889)));
        daemon(new Runnable() {
            @Override
            public void run() {
                acceptTcp();
            }
        });
        daemon(new Runnable() {
            @Override
            public void run() {
                // Nothing is read from the video client; the loop only keeps the newest one and
                // ends when accept throws.
                while (true) {
                    try {
                        videoClient = videoServer.accept();
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        });
        daemon(new Runnable() {
            @Override
            public void run() {
                // One 2048-byte buffer is reused for every datagram. Each datagram is copied out
                // at its own length, and anything longer than the buffer is cut off.
                byte[] buf = new byte[2048];
                while (true) {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    try {
                        udp.receive(p);
                    } catch (Exception e) {
                        return;
                    }
                    byte[] data = new byte[p.getLength()];
                    System.arraycopy(buf, 0, data, 0, data.length);
                    synchronized (udpIn) {
                        appUdp = p.getSocketAddress();
                        udpIn.add(data);
                    }
                }
            }
        });
    }

    private void acceptTcp() {
        while (true) {
            try {
                final Socket s = tcpServer.accept();
                tcpClient = s;
                // Each accepted connection gets its own reader, so all of them feed tcpIn. A
                // reader ends at end of stream, when read returns -1, or on an error.
                daemon(new Runnable() {
                    @Override
                    public void run() {
                        byte[] buf = new byte[1024];
                        try {
                            InputStream in = s.getInputStream();
                            int n;
                            while ((n = in.read(buf)) > 0) {
                                synchronized (tcpIn) {
                                    tcpIn.write(buf, 0, n);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
            } catch (Exception e) {
                return;
            }
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        // Daemon threads never keep the JVM alive once the tests end.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Only the recordings are cleared. The connections and the app's UDP address stay, so sends
     * keep working across tests.
     */
    public void reset() {
        synchronized (tcpIn) {
            tcpIn.reset();
        }
        synchronized (udpIn) {
            udpIn.clear();
        }
    }

    /** A drone frame: 5A 5F, length (type and payload), type, payload, XOR of bytes 2 to n-2. */
    public static byte[] frame(int type, int... payload) {
        // Example: frame(4, 0x20) is 5A 5F 02 04 20 26. The length is 1 + 1, and the checksum is
        // 02 ^ 04 ^ 20 = 26. The last byte starts at zero, so the XOR loop below fills it in.
        byte[] b = new byte[payload.length + 5];
        b[0] = 0x5A;
        b[1] = 0x5F;
        // The length counts the type byte. The cast keeps only the low 8 bits, so payloads over
        // 254 bytes wrap.
        b[2] = (byte) (payload.length + 1);
        b[3] = (byte) type;
        for (int i = 0; i < payload.length; i++) {
            b[4 + i] = (byte) payload[i];
        }
        for (int i = 2; i < b.length - 1; i++) {
            b[b.length - 1] ^= b[i];
        }
        return b;
    }

    public void sendTcp(byte[] data) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tcpClient != null;
            }
        });
        OutputStream out = tcpClient.getOutputStream();
        out.write(data);
        out.flush();
    }

    /** Sends to the app's UDP socket, known once the app has sent a datagram. */
    public void sendUdp(byte[] data) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return appUdp != null;
            }
        });
        // The reply goes to the address of the most recent datagram from the app.
        udp.send(new DatagramPacket(data, data.length, appUdp));
    }

    /** A notification of the camera module: "FH" and four digits, then the body. */
    public void notify(int code) throws Exception {
        // The code is written in decimal ASCII, so notify(1001) sends the six bytes "FH1001".
        sendUdp(("FH" + code).getBytes("US-ASCII"));
    }

    public void sendFrame(int width, int height, byte[] i420) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return videoClient != null;
            }
        });
        // Width and height go as big-endian 4-byte ints, followed by the raw frame: 16×8 in I420
        // is 192 bytes. Flushing pushes it onto the socket.
        DataOutputStream out = new DataOutputStream(videoClient.getOutputStream());
        out.writeInt(width);
        out.writeInt(height);
        out.write(i420);
        out.flush();
    }

    public byte[] tcpReceived() {
        synchronized (tcpIn) {
            return tcpIn.toByteArray();
        }
    }

    public List<byte[]> udpReceived() {
        synchronized (udpIn) {
            // The list is copied so callers can iterate while the UDP thread appends. The byte
            // arrays inside are shared.
            return new ArrayList<>(udpIn);
        }
    }

    /** Runs the main looper and waits, up to 10 s, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each idle. Once 10 s have passed it fails with an
        // AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Robolectric runs the main looper on the test thread, so idling here lets the app's
            // posted work run. The sleep gives the socket threads time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs whatever the work that satisfied the condition posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
