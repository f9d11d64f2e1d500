/*
 * Stand-in for Twitter's REST API: a loopback HTTP server answering statuses/user_timeline.json
 * from a JSON data file of statuses (read on each request), filtered by screen_name, since_id,
 * max_id and count, newest first. Each answer carries x-rate-limit-* headers; once `limit`
 * requests are spent in the current window it answers 429. It checks no sign-in.
 */
package twitterapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import twitter4j.JSONArray;
import twitter4j.JSONObject;

public class TwitterApiServer
{
    private final HttpServer server;
    private final long windowMillis;
    private Path dataFile;
    private int limit;
    private int used;
    private long windowEnd;
    private int requests;

    public TwitterApiServer(Path dataFile, int limit, long windowMillis) throws IOException
    {
        this.windowMillis = windowMillis;
        configure(dataFile, limit);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/1.1/statuses/user_timeline.json", this::userTimeline);
        server.start();
    }

    /** The base URL to give twitter4j as restBaseURL. */
    public String getBaseUrl()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/1.1/";
    }

    /** Sets the data file and the limit, and starts a new rate limit window. */
    public synchronized void configure(Path dataFile, int limit)
    {
        this.dataFile = dataFile;
        this.limit = limit;
        used = 0;
        windowEnd = System.currentTimeMillis() + windowMillis;
    }

    /** How many requests reached the server. */
    public synchronized int getRequests()
    {
        return requests;
    }

    public void stop()
    {
        server.stop(0);
    }

    private synchronized void userTimeline(HttpExchange exchange) throws IOException
    {
        requests++;
        long now = System.currentTimeMillis();
        if (now >= windowEnd)
        {
            used = 0;
            windowEnd = now + windowMillis;
        }
        exchange.getResponseHeaders().add("x-rate-limit-limit", String.valueOf(limit));
        exchange.getResponseHeaders().add("x-rate-limit-remaining", String.valueOf(Math.max(0, limit - used - 1)));
        exchange.getResponseHeaders().add("x-rate-limit-reset", String.valueOf(windowEnd / 1000));
        if (used >= limit)
        {
            send(exchange, 429, "{\"errors\":[{\"message\":\"Rate limit exceeded\",\"code\":88}]}");
            return;
        }
        used++;
        try
        {
            send(exchange, 200, timeline(query(exchange.getRequestURI().getRawQuery())).toString());
        }
        catch (IOException | RuntimeException e)
        {
            send(exchange, 500, "{\"errors\":[{\"message\":\"Internal error\",\"code\":131}]}");
        }
    }

    private JSONArray timeline(Map<String, String> query) throws IOException
    {
        JSONArray all = new JSONArray(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        List<JSONObject> found = new ArrayList<JSONObject>();
        long sinceId = Long.parseLong(query.getOrDefault("since_id", "0"));
        long maxId = Long.parseLong(query.getOrDefault("max_id", String.valueOf(Long.MAX_VALUE)));
        for (int i = 0; i < all.length(); i++)
        {
            JSONObject status = all.getJSONObject(i);
            long id = status.getLong("id");
            // A request with no screen_name matches no status here, because equalsIgnoreCase(null)
            // is false, so it gets an empty array. Twitter's API instead falls back to the
            // signed-in user's own timeline.
            if (status.getJSONObject("user").getString("screen_name").equalsIgnoreCase(query.get("screen_name"))
                    && id > sinceId && id <= maxId)
            {
                found.add(status);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
        // The count is used as given, with no upper bound, in this stub, unlike Twitter's API,
        // which returns at most 200 statuses per request whatever count asks for.
        int count = Integer.parseInt(query.getOrDefault("count", "20"));
        return new JSONArray(found.subList(0, Math.min(count, found.size())));
    }

    private static Map<String, String> query(String rawQuery)
    {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : (rawQuery == null) ? new String[0] : rawQuery.split("&"))
        {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], (nameValue.length > 1) ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException
    {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }
}
