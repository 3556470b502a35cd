// Stand-in for the sports feed server and its image host, serving the data files beside it.
// It is reached as an HTTP proxy, so it receives absolute URLs and answers by path, whatever
// the host. Run: java stubs/server/feed/FeedServer.java [port] (default 8089).
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedServer {
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    private final Path mDir;
    private final HttpServer mServer;
    /** Every URL asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<String>();

    public FeedServer(Path dir, int port) throws IOException {
        mDir = dir;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        FeedServer server = new FeedServer(Paths.get("stubs/server/feed"), port);
        server.start();
        System.out.println("Feed stub on 127.0.0.1:" + server.getPort());
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        requests.add(uri.toString());
        String path = uri.getPath();
        try {
            if (path.startsWith("/Common/NewGallery/")) {
                send(exchange, 200, "image/png", Files.readAllBytes(mDir.resolve("placeholder.png")));
            } else if (path.equals("/articles")) {
                String type = queryValue(uri.getRawQuery(), "Type");
                List<String> items = new ArrayList<String>();
                for (String[] article : articles()) {
                    if (type == null || type.equals(article[1])) {
                        items.add(articleJson(article));
                    }
                }
                sendJson(exchange, "[" + String.join(",", items) + "]");
            } else if (path.startsWith("/articles/")) {
                String id = path.substring("/articles/".length());
                for (String[] article : articles()) {
                    if (article[0].equals(id)) {
                        sendJson(exchange, articleJson(article));
                        return;
                    }
                }
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/results") || path.equals("/fixtures")) {
                Path table = mDir.resolve(path.substring(1) + ".html");
                sendJson(exchange, "{\"EditDate\":" + quote(format(Files.getLastModifiedTime(table).toMillis()))
                        + ",\"TableHTML\":" + quote(read(table)) + "}");
            } else if (path.equals("/livetracker")) {
                // The feed separates the summary's paragraphs with CRLF.
                String summary = read(mDir.resolve("livetracker-summary.html")).trim().replaceAll("\r?\n", "\r\n");
                sendJson(exchange, "{\"Date\":" + quote(format(System.currentTimeMillis()))
                        + ",\"Summary\":" + quote(summary)
                        + ",\"TableHTML\":" + quote(read(mDir.resolve("livetracker-table.html"))) + "}");
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** Rows of articles.tsv: ArticleID, Type, Title, Abstract, PictureImage, ArticleText. */
    private List<String[]> articles() throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : Files.readAllLines(mDir.resolve("articles.tsv"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t", -1));
            }
        }
        return rows;
    }

    private static String articleJson(String[] a) {
        return "{\"ArticleID\":" + quote(a[0]) + ",\"Title\":" + quote(a[2]) + ",\"Abstract\":" + quote(a[3])
                + ",\"PictureImage\":" + quote(a[4]) + ",\"ArticleText\":" + quote(a[5]) + "}";
    }

    private static String queryValue(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    private static synchronized String format(long millis) {
        return DATE.format(new Date(millis));
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
