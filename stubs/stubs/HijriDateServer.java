// Stand-in for the Aladhan Gregorian-to-Hijri API (https://api.aladhan.com/v1/gToH), used because
// that service isn't reachable here. Answers GET /v1/gToH?date=dd-MM-yyyy on 127.0.0.1, converting
// with java.time's Umm al-Qura HijrahChronology.
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.chrono.HijrahChronology;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;

public class HijriDateServer {

    private static final DateTimeFormatter DATE_FORMAT =
            DateTimeFormatter.ofPattern("dd-MM-uuuu").withResolverStyle(ResolverStyle.STRICT);

    /** Starts the server on 127.0.0.1 at the given port (0 picks a free one); see getAddress(). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/gToH", HijriDateServer::handle);
        server.start();
        return server;
    }

    /** Runs the server until killed and prints its base URL. Optional argument: the port. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String date = queryParameter(exchange.getRequestURI().getRawQuery(), "date");
        JsonObject body = new JsonObject();
        int status;
        try {
            LocalDate gregorian = LocalDate.parse(date, DATE_FORMAT);
            HijrahDate hijri = HijrahChronology.INSTANCE.date(gregorian);

            // Same shape as the real API for what the app reads: data.hijri.date as dd-MM-yyyy.
            JsonObject hijriJson = new JsonObject();
            hijriJson.addProperty("date", DATE_FORMAT.format(hijri));
            JsonObject gregorianJson = new JsonObject();
            gregorianJson.addProperty("date", DATE_FORMAT.format(gregorian));
            JsonObject data = new JsonObject();
            data.add("hijri", hijriJson);
            data.add("gregorian", gregorianJson);

            status = HttpURLConnection.HTTP_OK;
            body.addProperty("code", HttpURLConnection.HTTP_OK);
            body.addProperty("status", "OK");
            body.add("data", data);
        } catch (DateTimeException e) {
            // Missing, malformed or out-of-range date.
            status = HttpURLConnection.HTTP_BAD_REQUEST;
            body.addProperty("code", HttpURLConnection.HTTP_BAD_REQUEST);
            body.addProperty("status", "BAD_REQUEST");
            body.addProperty("data", "Invalid date or unable to convert it.");
        }

        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The parameter's value, or "" when absent (which then fails to parse). */
    private static String queryParameter(String query, String name) {
        if (query == null) {
            return "";
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }
}
