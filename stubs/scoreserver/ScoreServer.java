// Stand-in for the game's score server, run on the desktop JVM (not on the phone): a small HTTP
// server on 127.0.0.1 that keeps submitted scores in memory. The game's HttpFetcher asks it through
// the JAD's "u" URL: t=14 gets the high-score list, t=13 submits a score (n name, s score); p is the
// score board and g the game id, together one list.
// Run: java stubs/scoreserver/ScoreServer.java [port]  (default 8088).
package scoreserver;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class ScoreServer {

    /** Number of entries in a high-score list. */
    private static final int LIST_SIZE = 10;

    /** Score boards by game id and page key; each entry is {name, score}. */
    private static final Map<String, List<String[]>> boards = new HashMap<String, List<String[]>>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/score", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
                String board = query.get("g") + "/" + query.get("p");
                if ("13".equals(query.get("t"))) {
                    reply(exchange, submit(board, query.get("n"), query.get("s")));
                } else if ("14".equals(query.get("t"))) {
                    reply(exchange, list(board));
                } else {
                    reply(exchange, "Unknown request");
                }
            }
        });
        server.start();
        System.out.println("Score server on http://127.0.0.1:" + port + "/score");
    }

    /**
     * Stores a score; the answer is the text the game shows.
     */
    private static synchronized String submit(String board, String name, String score) {
        if (name.isEmpty()) {
            return "Please enter your name.";
        }
        int points = Integer.parseInt(score);
        List<String[]> entries = entries(board);
        entries.add(new String[] {name, Integer.toString(points)});
        Collections.sort(entries, new Comparator<String[]>() {
            public int compare(String[] a, String[] b) {
                return Integer.parseInt(b[1]) - Integer.parseInt(a[1]);
            }
        });
        int rank = 1;
        while (Integer.parseInt(entries.get(rank - 1)[1]) > points) {
            rank++;
        }
        return "Score " + points + " sent for " + name + ".\nRank " + rank + " of " + entries.size() + ".";
    }

    /**
     * The best scores as "1.name score@2.name score" and two end characters, which the game
     * drops; an empty board gives one placeholder line, as the game wants a "1.".
     */
    private static synchronized String list(String board) {
        List<String[]> entries = entries(board);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < entries.size() && i < LIST_SIZE; i++) {
            text.append(i == 0 ? "" : "@").append(i + 1).append('.').append(entries.get(i)[0]).append(' ')
                    .append(entries.get(i)[1]);
        }
        return (entries.isEmpty() ? "1.No scores yet" : text.toString()) + "\r\n";
    }

    private static List<String[]> entries(String board) {
        List<String[]> entries = boards.get(board);
        if (entries == null) {
            entries = new ArrayList<String[]>();
            boards.put(board, entries);
        }
        return entries;
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
