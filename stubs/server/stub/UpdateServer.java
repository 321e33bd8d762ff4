/*
 * Stand-in for the update server behind updates.example and app.nova.example, on 127.0.0.1. It
 * serves the version JSON of the APK file it is given (md5 and size computed from the file when
 * asked), the file itself, and counts calls to the report URL. The app reaches it through the JVM's
 * http.proxyHost and http.proxyPort, so the app's URLs stay as they are.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicInteger;

public final class UpdateServer {
    public volatile int versionCode;
    public volatile String versionName;
    public volatile String description;
    private final File apk;
    private final HttpServer server;
    private final AtomicInteger reports = new AtomicInteger();

    public UpdateServer(File apk, int versionCode, String versionName, String description) throws IOException {
        this.apk = apk;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.description = description;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/version/", exchange -> send(exchange, versionJson().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/download/", exchange -> send(exchange, Files.readAllBytes(apk.toPath())));
        server.createContext("/report", exchange -> {
            reports.incrementAndGet();
            send(exchange, new byte[0]);
        });
        server.start();
    }

    /** Points the JVM's plain http at this server. */
    public UpdateServer asProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public String fileUrl() {
        return "http://app.nova.example/download/" + apk.getName();
    }

    public int reportCount() {
        return reports.get();
    }

    /** Stops answering; the proxy settings stay, so requests are refused at once. */
    public void stop() {
        server.stop(0);
    }

    public String md5() throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(apk.toPath()))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private String versionJson() throws IOException {
        return "{\"name\":\"" + versionName + "\",\"url\":\"" + fileUrl() + "\",\"size\":" + apk.length()
                + ",\"type\":0,\"versionCode\":" + versionCode + ",\"forced\":false,\"description\":\""
                + description + "\",\"enabled\":true,\"md5\":\"" + md5() + "\",\"verifiable\":true,"
                + "\"reportUrl\":\"http://app.nova.example/report\"}";
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
