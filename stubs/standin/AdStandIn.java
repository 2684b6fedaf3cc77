/*
 * Stand-in: the ads SDK's ad server on api.example. /network/v2/init answers the config of
 * stubs/data/ads.json; /network/v3/app/list decrypts the form's data (AES/CBC/PKCS5Padding, the
 * key of system property ads.key, the form's IV) and answers the file's ads that match adformat,
 * tag and appCategory, from startNum, at most count; /img/ serves the ads' PNG pictures from
 * stubs/data/img; /impr/<package> counts impression hits. While down, it refuses every call
 * with 503, as an unreachable server fails.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AdStandIn {
  /** Impression hits by package name. */
  public static final Map<String, AtomicInteger> impressions = new ConcurrentHashMap<>();
  /** Calls refused while down. */
  public static final AtomicInteger refused = new AtomicInteger();
  public static volatile boolean down;
  private static JsonObject data;

  private AdStandIn() {}

  public static synchronized void start() throws IOException {
    if (data != null) {
      return;
    }
    data = JsonParser.parseString(Files.readString(Path.of("stubs/data/ads.json"))).getAsJsonObject();
    StandInServer.register("api.example", "/network/", AdStandIn::api);
    StandInServer.register("api.example", "/img/", exchange -> {
      Path file = Path.of("stubs/data/img").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
      if (Files.isRegularFile(file)) {
        StandInServer.send(exchange, 200, "image/png", Files.readAllBytes(file));
      } else {
        StandInServer.send(exchange, 404, "no such picture");
      }
    });
    StandInServer.register("api.example", "/impr/", exchange -> {
      impressions.computeIfAbsent(exchange.getRequestURI().getPath().substring(6),
          k -> new AtomicInteger()).incrementAndGet();
      StandInServer.send(exchange, 200, "");
    });
  }

  private static void api(HttpExchange exchange) throws IOException {
    Map<String, String> params = decrypt(exchange);
    String path = exchange.getRequestURI().getPath();
    if (down) {
      refused.incrementAndGet();
      StandInServer.send(exchange, 503, "ad server down");
    } else if (path.equals("/network/v2/init")) {
      send(exchange, data.get("config"));
    } else if (path.equals("/network/v3/app/list")) {
      int start = Integer.parseInt(params.getOrDefault("startNum", "0"));
      int count = Integer.parseInt(params.getOrDefault("count", "10"));
      JsonArray ads = new JsonArray();
      int index = 0;
      for (JsonElement element : data.getAsJsonArray("ads")) {
        JsonObject ad = element.getAsJsonObject().deepCopy();
        if (matches(ad.remove("adformat"), params.get("adformat"))
            && matches(ad.remove("tag"), params.get("tag"))
            && matches(ad.remove("appCategory"), params.get("appCategory"))
            && index++ >= start && ads.size() < count) {
          ads.add(ad);
        }
      }
      JsonObject answer = new JsonObject();
      answer.add("ads", ads);
      send(exchange, answer);
    } else {
      StandInServer.send(exchange, 404, "unknown call " + path);
    }
  }

  private static boolean matches(JsonElement value, String wanted) {
    return Objects.equals(value == null ? null : value.getAsString(), wanted);
  }

  /** The request's parameters from the form's pid, IV and data. */
  private static Map<String, String> decrypt(HttpExchange exchange) throws IOException {
    Map<String, String> form = new HashMap<>();
    for (String pair : new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8).split("&")) {
      int eq = pair.indexOf('=');
      form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
          URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
    }
    try {
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE,
          new SecretKeySpec(System.getProperty("ads.key").substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
          new IvParameterSpec(form.get("IV").getBytes(StandardCharsets.UTF_8)));
      String json = new String(cipher.doFinal(java.util.Base64.getDecoder().decode(form.get("data"))),
          StandardCharsets.UTF_8);
      return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
    } catch (Exception e) {
      throw new IOException("undecryptable request", e);
    }
  }

  private static void send(HttpExchange exchange, JsonElement json) throws IOException {
    StandInServer.send(exchange, 200, "application/json; charset=utf-8",
        json.toString().getBytes(StandardCharsets.UTF_8));
  }
}
