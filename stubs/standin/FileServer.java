// Stand-in for the game's server, its image hosts and its download hosts.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the game's server, its image hosts and its download hosts: a loopback HTTP server
 * that serves the files of one folder by path (host and query are ignored), byte ranges included.
 * Made to be a proxy (useAsHttpProxy), it answers the code's own URLs, such as
 * http://games.example/api/..., without any URL being changed.
 */
public class FileServer {
    private final HttpServer server;
    private final File root;
    private volatile String lastRequest;
    private volatile boolean rangesIgnored;

    private FileServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts serving root on a free loopback port. */
    public static FileServer start(File root) throws IOException {
        return new FileServer(root);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port, the server's own address. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Sends this JVM's plain HTTP traffic through this server (http.proxyHost and http.proxyPort). */
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    /** Makes the server answer every request whole (200), as servers without range support do. */
    public void setRangesIgnored(boolean ignored) {
        rangesIgnored = ignored;
    }

    /** The last request: its method, its URI, a new line and its body. */
    public String getLastRequest() {
        return lastRequest;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
                + new String(body, StandardCharsets.UTF_8);
        File file = new File(root, exchange.getRequestURI().getPath());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        long length = file.length();
        long start = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        int status = 200;
        if (range != null && range.startsWith("bytes=") && !rangesIgnored) {
            start = Long.parseLong(range.substring(6, range.indexOf('-')));
            if (start >= length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + start + "-" + (length - 1) + "/" + length);
            status = 206;
        }
        exchange.sendResponseHeaders(status, length - start);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
    }
}
