/*
 * Stand-in for the camera module's SDK (com.fh.lib): the link to the drone over Wi-Fi.
 * It talks to host fh.host (system property, default 127.0.0.1):
 * - TCP port fh.tcp.port (default 18888): bytes both ways as they are; connected gives
 *   notification 2015, lost 2016, and it connects again after a short pause.
 * - UDP port fh.udp.port (default 18889): commands go there from one local socket; a datagram
 *   coming back that starts with ASCII "FH" and four decimal digits is a notification with that
 *   code (the bytes after the digits are its body), any other datagram is UDP data.
 * - Video TCP port fh.video.port (default 18890): frames of 4-byte big-endian width, 4-byte
 *   height, then width*height*3/2 bytes of I420. A listener gets callback type 5 with the first
 *   frame it is handed, and once a second type 2 with the stream info (frames/s, kbit/s).
 * The camera actions: capture4K writes the latest frame as a JPEG, rev turns frames by 180 degrees.
 */
package com.fh.lib;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public final class DeviceLink {

    public interface Listener {
        void onTcpData(byte[] data);

        void onUdpData(byte[] data);

        void onNotify(int code, byte[] body);
    }

    public interface VideoListener {
        void onFrame(byte[] i420, int width, int height);

        void onCbData(int type, byte[] data, int len);
    }

    public interface CaptureListener {
        void onResult(boolean ok, String path);
    }

    private static final int NOTIFY_CONNECTED = 2015;
    private static final int NOTIFY_DISCONNECTED = 2016;

    private static final int CB_STREAM_INFO = 2;
    private static final int CB_VIDEO_RECEIVED = 5;
    private static final long RECONNECT_PAUSE_MS = 500;
    private static final int CONNECT_TIMEOUT_MS = 2000;

    private static final Object TCP_LOCK = new Object();
    private static final Object STAT_LOCK = new Object();

    private static boolean started;
    private static boolean tcpStarted;
    private static volatile Listener listener;
    private static volatile boolean keepTcp;

    private static OutputStream tcpOut;
    private static volatile boolean tcpConnected;
    private static volatile boolean udpDataReceived;
    private static DatagramSocket udpSocket;

    private static volatile VideoListener videoListener;
    private static volatile boolean videoReceivedSent;
    private static volatile boolean videoConnected;
    private static volatile boolean rev;
    private static volatile Frame latestFrame;
    private static int statFrames;
    private static long statBytes;

    private DeviceLink() {
    }

    /**
     * Starts the link threads the first time. A later call (a new application object) only takes
     * the new listener, and tells it the TCP link is up if it is.
     */
    public static synchronized void start(Listener l, boolean keep) {
        listener = l;
        keepTcp = keep;
        if (keep && !tcpStarted) {
            tcpStarted = true;
            daemon("fh-tcp", DeviceLink::runTcp);
        } else if (keep && tcpConnected) {
            l.onNotify(NOTIFY_CONNECTED, new byte[0]);
        }
        if (started) {
            return;
        }
        started = true;
        try {
            udpSocket = new DatagramSocket();
        } catch (SocketException e) {
            throw new IllegalStateException("no local UDP socket", e);
        }
        daemon("fh-udp", DeviceLink::runUdp);
        daemon("fh-video", DeviceLink::runVideo);
        daemon("fh-stream-info", DeviceLink::runStreamInfo);
    }

    public static boolean isConnected() {
        return keepTcp ? tcpConnected : udpDataReceived;
    }

    public static void writeTcp(byte[] data) {
        synchronized (TCP_LOCK) {
            if (tcpOut == null) {
                return;
            }
            try {
                tcpOut.write(data);
                tcpOut.flush();
            } catch (IOException e) {
                // The reading side sees the loss and reconnects.
            }
        }
    }

    public static void writeUdp(byte[] data) {
        DatagramSocket socket = udpSocket;
        if (socket == null) {
            return;
        }
        try {
            socket.send(new DatagramPacket(data, data.length, new InetSocketAddress(host(), port("fh.udp.port", 18889))));
        } catch (IOException e) {
            // UDP: a datagram that can't go out is lost.
        }
    }

    public static void setVideoListener(VideoListener l) {
        videoReceivedSent = false;
        videoListener = l;
    }

    public static void capture4K(final String dir, final CaptureListener l) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Frame frame = latestFrame;
                if (frame == null) {
                    l.onResult(false, null);
                    return;
                }
                File folder = new File(dir);
                folder.mkdirs();
                String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
                File file = new File(folder, name);
                Bitmap bitmap = Bitmap.createBitmap(i420ToArgb(frame.data, frame.width, frame.height),
                        frame.width, frame.height, Bitmap.Config.ARGB_8888);
                boolean ok;
                try (FileOutputStream out = new FileOutputStream(file)) {
                    ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } catch (IOException e) {
                    ok = false;
                }
                bitmap.recycle();
                l.onResult(ok, ok ? file.getAbsolutePath() : null);
            }
        }, "fh-capture");
        worker.setDaemon(true);
        worker.start();
    }

    public static void setRev(boolean r) {
        rev = r;
    }

    public static boolean isRev() {
        return rev;
    }

    private static void runTcp() {
        byte[] buf = new byte[4096];
        while (true) {
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(host(), port("fh.tcp.port", 18888)), CONNECT_TIMEOUT_MS);
                socket.setTcpNoDelay(true);
                InputStream in = socket.getInputStream();
                synchronized (TCP_LOCK) {
                    tcpOut = socket.getOutputStream();
                }
                tcpConnected = true;
                notifyCode(NOTIFY_CONNECTED, new byte[0]);
                int n;
                while ((n = in.read(buf)) != -1) {
                    Listener l = listener;
                    if (l != null) {
                        l.onTcpData(Arrays.copyOf(buf, n));
                    }
                }
            } catch (IOException e) {
                // Not reachable, or the link broke: try again below.
            } finally {
                synchronized (TCP_LOCK) {
                    tcpOut = null;
                }
                close(socket);
            }
            if (tcpConnected) {
                tcpConnected = false;
                notifyCode(NOTIFY_DISCONNECTED, new byte[0]);
            }
            pause(RECONNECT_PAUSE_MS);
        }
    }

    private static void runUdp() {
        byte[] buf = new byte[65536];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                udpSocket.receive(packet);
            } catch (IOException e) {
                pause(RECONNECT_PAUSE_MS);
                continue;
            }
            byte[] data = Arrays.copyOfRange(buf, packet.getOffset(), packet.getOffset() + packet.getLength());
            int code = notificationCode(data);
            if (code >= 0) {
                notifyCode(code, Arrays.copyOfRange(data, 6, data.length));
            } else {
                udpDataReceived = true;
                Listener l = listener;
                if (l != null) {
                    l.onUdpData(data);
                }
            }
        }
    }

    /**
     * The code of a datagram "FH" + four decimal digits + body, or -1 for UDP data.
     */
    private static int notificationCode(byte[] data) {
        if (data.length < 6 || data[0] != 'F' || data[1] != 'H') {
            return -1;
        }
        int code = 0;
        for (int i = 2; i < 6; i++) {
            if (data[i] < '0' || data[i] > '9') {
                return -1;
            }
            code = code * 10 + (data[i] - '0');
        }
        return code;
    }

    private static void runVideo() {
        while (true) {
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(host(), port("fh.video.port", 18890)), CONNECT_TIMEOUT_MS);
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                videoConnected = true;
                while (true) {
                    int width = in.readInt();
                    int height = in.readInt();
                    if (width <= 0 || height <= 0) {
                        throw new IOException("bad frame size " + width + "x" + height);
                    }
                    byte[] frame = new byte[width * height * 3 / 2];
                    in.readFully(frame);
                    synchronized (STAT_LOCK) {
                        statFrames++;
                        statBytes += 8 + frame.length;
                    }
                    if (rev) {
                        turn180(frame, width, height);
                    }
                    latestFrame = new Frame(frame, width, height);
                    VideoListener l = videoListener;
                    if (l != null) {
                        if (!videoReceivedSent) {
                            videoReceivedSent = true;
                            l.onCbData(CB_VIDEO_RECEIVED, new byte[0], 0);
                        }
                        l.onFrame(frame, width, height);
                    }
                }
            } catch (IOException e) {
                // Not reachable, or the stream ended: try again below.
            } finally {
                videoConnected = false;
                close(socket);
            }
            pause(RECONNECT_PAUSE_MS);
        }
    }

    private static void runStreamInfo() {
        long last = System.nanoTime();
        while (true) {
            pause(1000);
            long now = System.nanoTime();
            int frames;
            long bytes;
            synchronized (STAT_LOCK) {
                frames = statFrames;
                bytes = statBytes;
                statFrames = 0;
                statBytes = 0;
            }
            double seconds = (now - last) / 1e9;
            last = now;
            VideoListener l = videoListener;
            if (videoConnected && l != null) {
                String text = String.format(Locale.US, "%d fps %d kbit/s",
                        Math.round(frames / seconds), Math.round(bytes * 8 / 1000.0 / seconds));
                byte[] info = text.getBytes();
                l.onCbData(CB_STREAM_INFO, info, info.length);
            }
        }
    }

    /**
     * Turns an I420 frame by 180 degrees in place: each plane read backwards.
     */
    private static void turn180(byte[] frame, int width, int height) {
        int ySize = width * height;
        int uvSize = ySize / 4;
        reverse(frame, 0, ySize);
        reverse(frame, ySize, ySize + uvSize);
        reverse(frame, ySize + uvSize, ySize + 2 * uvSize);
    }

    private static void reverse(byte[] a, int from, int to) {
        for (int i = from, j = to - 1; i < j; i++, j--) {
            byte t = a[i];
            a[i] = a[j];
            a[j] = t;
        }
    }

    /**
     * I420 (BT.601, video range) to ARGB pixels.
     */
    private static int[] i420ToArgb(byte[] frame, int width, int height) {
        int ySize = width * height;
        int uvWidth = width / 2;
        int uOffset = ySize;
        int vOffset = ySize + ySize / 4;
        int[] argb = new int[ySize];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int c = (frame[row * width + col] & 0xFF) - 16;
                int uv = (row / 2) * uvWidth + col / 2;
                int d = (frame[uOffset + uv] & 0xFF) - 128;
                int e = (frame[vOffset + uv] & 0xFF) - 128;
                int r = clamp((298 * c + 409 * e + 128) >> 8);
                int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
                int b = clamp((298 * c + 516 * d + 128) >> 8);
                argb[row * width + col] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return argb;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    private static void notifyCode(int code, byte[] body) {
        Listener l = listener;
        if (l != null) {
            l.onNotify(code, body);
        }
    }

    private static String host() {
        return System.getProperty("fh.host", "127.0.0.1");
    }

    private static int port(String property, int defaultPort) {
        return Integer.getInteger(property, defaultPort);
    }

    private static void daemon(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The link threads run for as long as the process does.
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // nothing left to do
        }
    }

    private static final class Frame {
        final byte[] data;
        final int width;
        final int height;

        Frame(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }
    }
}
