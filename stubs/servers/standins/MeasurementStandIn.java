/*
 * Stand-in for the measurement (test) servers, which can't be reached from here: a small HTTP server on
 * loopback, built on the JDK's HTTP server, for the tests and the start command.
 *   GET  files/<size>[KB|MB].<ext>  a file of that size with its Content-Length (several at once)
 *   GET  slow/<size>[KB|MB].<ext>   the same, sent at about 10 KB/s (a stalling server, for timeouts)
 *   HEAD any path                   an empty answer (latency)
 *   POST any path                   the body read fully (multipart or octet-stream uploads)
 *   GET  web/<page>                 a small HTML page (web and request tests)
 *   GET  hls/<n>x<d>.m3u8           an HLS playlist of n segments of d seconds (files/ of 32 KB a second)
 *   GET  live/<file>                the live-stream lookup: {"url": the address of files/<file>}
 * and, when it may bind it (root), a TCP listener on port 80 for the TCP ping, which hard-codes that port.
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.StandardSocketOptions;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MeasurementStandIn implements AutoCloseable {

    private static final Pattern FILE = Pattern.compile("(files|slow)/(\\d+)(KB|MB)?(\\..*)?");
    private static final Pattern HLS = Pattern.compile("hls/(\\d+)x(\\d+)\\.m3u8");
    private static final String PAGE = "<!DOCTYPE html><html><head><title>Loopback page</title></head>"
            + "<body><h1>Loopback page</h1><p>Served by the measurement stand-in.</p></body></html>";

    private final HttpServer server;
    private ServerSocket tcpPing;
    /** Bytes sent in file bodies and received in uploads, for the tests to compare. */
    public final AtomicLong bytesSent = new AtomicLong();
    public final AtomicLong bytesReceived = new AtomicLong();
    public final AtomicLong requests = new AtomicLong();
    public final AtomicLong tcpConnections = new AtomicLong();
    /** Pause after each 64 KB of files/ (a server of limited bitrate); 0: as fast as the link. */
    public volatile long filePauseMillis;

    public MeasurementStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        ServerSocket listener = new ServerSocket();
        try {
            // other test runs on this machine may listen there too: each gets its own listener
            if (listener.supportedOptions().contains(StandardSocketOptions.SO_REUSEPORT)) {
                listener.setOption(StandardSocketOptions.SO_REUSEPORT, true);
            }
            listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 50);
            tcpPing = listener;
            Thread accept = new Thread(this::acceptTcp, "tcp-ping-stand-in");
            accept.setDaemon(true);
            accept.start();
        } catch (IOException notRoot) {
            listener.close();
        }
    }

    /** The server URL, ending with '/', as the backend's server list gives it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Size of the web page, as sent. */
    public long pageBytes() {
        return PAGE.getBytes(StandardCharsets.UTF_8).length;
    }

    public boolean tcpPingListening() {
        return tcpPing != null;
    }

    private void acceptTcp() {
        while (!tcpPing.isClosed()) {
            try (Socket socket = tcpPing.accept()) {
                tcpConnections.incrementAndGet();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String path = exchange.getRequestURI().getPath().substring(1);
        String method = exchange.getRequestMethod();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                if (method.equals("POST") || method.equals("PUT")) bytesReceived.addAndGet(n);
            }
        }
        if (method.equals("HEAD")) {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        if (method.equals("POST") || method.equals("PUT")) {
            // answered a little after the body, as a distant server is: the client's progress
            // callbacks, posted to its main looper, run before the answer arrives
            try {
                Thread.sleep(100);
            } catch (InterruptedException stopping) {
                Thread.currentThread().interrupt();
            }
            send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Matcher file = FILE.matcher(path);
        if (file.matches()) {
            boolean slow = file.group(1).equals("slow");
            long size = Long.parseLong(file.group(2));
            if ("KB".equals(file.group(3))) size *= 1024;
            if ("MB".equals(file.group(3))) size *= 1024 * 1024;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, size);
            byte[] chunk = new byte[slow ? 1024 : 64 * 1024];
            try (OutputStream out = exchange.getResponseBody()) {
                for (long left = size; left > 0; ) {
                    int n = (int) Math.min(chunk.length, left);
                    out.write(chunk, 0, n);
                    bytesSent.addAndGet(n);
                    left -= n;
                    if (slow) {
                        out.flush();
                        Thread.sleep(100);
                    } else if (filePauseMillis > 0) {
                        out.flush();
                        Thread.sleep(filePauseMillis);
                    }
                }
            } catch (IOException | InterruptedException clientStopped) {
                // the tester may stop reading (timeout, stop): nothing to do
            }
            return;
        }
        Matcher hls = HLS.matcher(path);
        if (hls.matches()) {
            StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + hls.group(2) + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0; i < Integer.parseInt(hls.group(1)); i++) {
                playlist.append("#EXTINF:").append(hls.group(2)).append(".0,\n../files/").append(Integer.parseInt(hls.group(2)) * 32).append("KB.ts\n");
            }
            send(exchange, 200, "application/vnd.apple.mpegurl", playlist.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("live/") && path.length() > 5) {
            String stream = "{\"url\":\"" + baseUrl() + "files/" + path.substring(5) + "\"}";
            send(exchange, 200, "application/json", stream.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("web/") || path.equals("latency") || path.isEmpty()) {
            send(exchange, 200, "text/html; charset=utf-8", PAGE.getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() throws IOException {
        server.stop(0);
        if (tcpPing != null) tcpPing.close();
    }
}
