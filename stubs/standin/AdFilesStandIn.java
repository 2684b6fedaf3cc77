/*
 * Stand-in: the ad server's package files and event log on api.example, for the ads SDK's
 * downloads and LogSender. /apk/<package>.apk serves the package file of each ad of
 * stubs/data/ads.json with that downloadUrl: appsize bytes made from its package name, whose MD5
 * is the ad's md5 there. /network/v2/log takes LogSender's batches (a JSON array of events),
 * keeps them for a run to read back, and answers 503 while `down` is set.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdFilesStandIn {
  /** The log batches received, in order. */
  public static final List<List<Map<String, String>>> logBatches = new CopyOnWriteArrayList<>();
  /** Log batches refused while down. */
  public static final AtomicInteger refused = new AtomicInteger();
  /** Package file downloads by package name. */
  public static final Map<String, AtomicInteger> downloads = new ConcurrentHashMap<>();
  public static volatile boolean down;
  private static Map<String, JsonObject> adsByPath;

  private AdFilesStandIn() {}

  public static synchronized void start() throws IOException {
    if (adsByPath != null) {
      return;
    }
    adsByPath = new ConcurrentHashMap<>();
    JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/data/ads.json")))
        .getAsJsonObject();
    for (JsonElement ad : data.getAsJsonArray("ads")) {
      String url = ad.getAsJsonObject().get("downloadUrl").getAsString();
      adsByPath.put(URI.create(url).getPath(), ad.getAsJsonObject());
    }
    StandInServer.register("api.example", "/apk/", AdFilesStandIn::apk);
    StandInServer.register("api.example", "/network/v2/log", AdFilesStandIn::log);
  }

  private static void apk(HttpExchange exchange) throws IOException {
    JsonObject ad = adsByPath.get(exchange.getRequestURI().getPath());
    if (ad == null) {
      StandInServer.send(exchange, 404, "no such package file");
      return;
    }
    String packageName = ad.get("packageName").getAsString();
    downloads.computeIfAbsent(packageName, k -> new AtomicInteger()).incrementAndGet();
    StandInServer.send(exchange, 200, "application/vnd.android.package-archive",
        packageFile(packageName, ad.get("appsize").getAsInt()));
  }

  /** The package's file: "apk <packageName>\n" repeated to size bytes. */
  static byte[] packageFile(String packageName, int size) {
    byte[] line = ("apk " + packageName + "\n").getBytes(StandardCharsets.UTF_8);
    byte[] file = new byte[size];
    for (int i = 0; i < size; i++) {
      file[i] = line[i % line.length];
    }
    return file;
  }

  private static void log(HttpExchange exchange) throws IOException {
    byte[] body = StandInServer.readBody(exchange);
    if (down) {
      refused.incrementAndGet();
      StandInServer.send(exchange, 503, "log server down");
      return;
    }
    logBatches.add(new Gson().fromJson(new String(body, StandardCharsets.UTF_8),
        new TypeToken<List<Map<String, String>>>() {}.getType()));
    StandInServer.send(exchange, 200, "ok");
  }
}
