/*
 * Stand-in, on this machine (127.0.0.1), for two servers that cannot be had here:
 * - the video script (a Google Apps Script web app):
 *   GET /exec?action=getVideo&sheet=NAME answers {"videos":[{column:value,...},...]}, one object for
 *   each row of FOLDER/sheets/NAME.tsv, a tab-separated file whose first line names the columns
 *   (Thumb_Link, Video_Link);
 * - Drive's download address: GET /uc?export=download&id=ID answers the bytes of FOLDER/files/ID.
 * Anything else answers 404. Start it by hand with: java stubs/localserver/LocalServer.java PORT FOLDER
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalServer {
    /** Sheet names and file ids: letters, digits, '_' and '-' only, so no path leaves FOLDER. */
    private static final String NAME = "[A-Za-z0-9_-]+";

    /** Port 0 takes a free port: read it from getAddress(). */
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/exec", exchange -> script(exchange, folder));
        server.createContext("/uc", exchange -> drive(exchange, folder));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** The query's pairs; an empty pair, as in the app's "&&sheet=", is skipped. */
    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (!pair.isEmpty()) {
                String[] keyValue = pair.split("=", 2);
                params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void script(HttpExchange exchange, File folder) throws IOException {
        Map<String, String> params = query(exchange);
        String sheet = String.valueOf(params.get("sheet"));
        File rows = new File(folder, "sheets/" + sheet + ".tsv");
        if (!"getVideo".equals(params.get("action")) || !sheet.matches(NAME) || !rows.isFile()) {
            send(exchange, 404, "text/plain", "Unknown action or sheet".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<String> lines = Files.readAllLines(rows.toPath(), StandardCharsets.UTF_8);
        String[] columns = lines.get(0).split("\t");
        List<String> videos = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isEmpty()) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            List<String> fields = new ArrayList<>();
            for (int i = 0; i < columns.length; i++) {
                fields.add(quote(columns[i]) + ":" + quote(i < cells.length ? cells[i] : ""));
            }
            videos.add("{" + String.join(",", fields) + "}");
        }
        String json = "{\"videos\":[" + String.join(",", videos) + "]}";
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void drive(HttpExchange exchange, File folder) throws IOException {
        Map<String, String> params = query(exchange);
        String id = String.valueOf(params.get("id"));
        File file = new File(folder, "files/" + id);
        if (!"download".equals(params.get("export")) || !id.matches(NAME) || !file.isFile()) {
            send(exchange, 404, "text/plain", "File not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/pdf", Files.readAllBytes(file.toPath()));
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    /** The body's length goes out as Content-Length. */
    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
