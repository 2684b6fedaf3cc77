/*
 * Stand-in: the Kuaipan open API (the cloud drive), written from the app's callers. Hosts
 * openapi.kuaipan.cn (request token, access token, account info, metadata with paging, delete),
 * www.kuaipan.cn (the authorise page, which sends the browser on to op=authorisecheck) and
 * api-content.dfs.kuaipan.cn (upload_locate, which names the upload host in its request's scheme,
 * upload_file, download_file), http and https through StandInServer. Every API request must
 * carry a valid OAuth 1.0 HMAC-SHA1 signature made with the consumer secret placeholder and the
 * token secret this stand-in issued. Files live in FOLDER.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class KuaipanStandIn implements HttpHandler {
  public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
  public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
  public static final String USER_NAME = "快盘用户";
  public static final File FOLDER = new File("target/kuaipan-standin/app_folder");
  private static final int DEFAULT_PAGE_SIZE = 50;
  private static final KuaipanStandIn INSTANCE = new KuaipanStandIn();

  private final Map<String, String> requestSecrets = new ConcurrentHashMap<>();
  private final Set<String> authorised = ConcurrentHashMap.newKeySet();
  private final Map<String, String> accessSecrets = new ConcurrentHashMap<>();
  private final SecureRandom random = new SecureRandom();

  private KuaipanStandIn() {}

  /** Registers the three hosts and returns the handler. */
  public static KuaipanStandIn start() throws IOException {
    for (String host : new String[] {"openapi.kuaipan.cn", "www.kuaipan.cn", "api-content.dfs.kuaipan.cn"}) {
      StandInServer.register(host, INSTANCE);
    }
    FOLDER.mkdirs();
    return INSTANCE;
  }

  @Override
  public void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
    if (path.equals("/api.php")) {
      authorisePage(ex, q);
      return;
    }
    String token = q.get("oauth_token");
    String tokenSecret;
    if (path.equals("/open/requestToken")) {
      tokenSecret = "";
    } else if (path.equals("/open/accessToken")) {
      tokenSecret = token != null && authorised.contains(token) ? requestSecrets.get(token) : null;
    } else {
      tokenSecret = token == null ? null : accessSecrets.get(token);
    }
    if (tokenSecret == null) {
      json(ex, 401, "{\"msg\":\"bad token\"}");
      return;
    }
    if (!CONSUMER_KEY.equals(q.get("oauth_consumer_key"))
        || !"HMAC-SHA1".equals(q.get("oauth_signature_method"))
        || !sign(ex, path, q, tokenSecret).equals(q.get("oauth_signature"))) {
      json(ex, 401, "{\"msg\":\"bad signature\"}");
      return;
    }
    File file = q.containsKey("path") ? new File(FOLDER, new File(q.get("path")).getName()) : null;
    switch (path) {
      case "/open/requestToken": {
        String newToken = newSecret();
        String secret = newSecret();
        requestSecrets.put(newToken, secret);
        json(ex, 200, "{\"oauth_token\":\"" + newToken + "\",\"oauth_token_secret\":\"" + secret + "\"}");
        return;
      }
      case "/open/accessToken": {
        requestSecrets.remove(token);
        authorised.remove(token);
        String newToken = newSecret();
        String secret = newSecret();
        accessSecrets.put(newToken, secret);
        json(ex, 200, "{\"oauth_token\":\"" + newToken + "\",\"oauth_token_secret\":\"" + secret
            + "\",\"user_id\":1}");
        return;
      }
      case "/1/account_info":
        json(ex, 200, "{\"user_id\":1,\"user_name\":\"" + USER_NAME + "\"}");
        return;
      case "/1/metadata/app_folder":
        metadata(ex, q);
        return;
      case "/1/fileops/delete":
        if (file.delete()) {
          json(ex, 200, "{\"msg\":\"ok\"}");
        } else {
          json(ex, 404, "{\"msg\":\"file not exist\"}");
        }
        return;
      case "/1/fileops/upload_locate":
        json(ex, 200, "{\"url\":\"" + (ex instanceof HttpsExchange ? "https" : "http")
            + "://api-content.dfs.kuaipan.cn\"}");
        return;
      case "/1/fileops/upload_file": {
        byte[] data = filePart(ex);
        if (data == null) {
          json(ex, 400, "{\"msg\":\"no file part\"}");
          return;
        }
        Files.write(file.toPath(), data);
        json(ex, 200, "{\"file_id\":\"" + file.getName().hashCode() + "\",\"size\":" + data.length + "}");
        return;
      }
      case "/1/fileops/download_file":
        if (file.isFile()) {
          StandInServer.send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else {
          json(ex, 404, "{\"msg\":\"file not exist\"}");
        }
        return;
      default:
        json(ex, 404, "{\"msg\":\"no such api\"}");
    }
  }

  /** The authorise page authorises the request token and sends the browser on to the check page. */
  private void authorisePage(HttpExchange ex, Map<String, String> q) throws IOException {
    String token = q.get("oauth_token");
    if (token == null || !requestSecrets.containsKey(token)) {
      StandInServer.send(ex, 404, "text/html; charset=utf-8", "<html>无效的令牌</html>".getBytes(StandardCharsets.UTF_8));
    } else if ("authorise".equals(q.get("op"))) {
      authorised.add(token);
      ex.getResponseHeaders().set("Location",
          "https://www.kuaipan.cn/api.php?ac=open&op=authorisecheck&oauth_token=" + token);
      ex.sendResponseHeaders(302, -1);
    } else {
      StandInServer.send(ex, 200, "text/html; charset=utf-8", "<html>授权成功</html>".getBytes(StandardCharsets.UTF_8));
    }
  }

  private void metadata(HttpExchange ex, Map<String, String> q) throws IOException {
    int page = Integer.parseInt(q.getOrDefault("page", "0"));
    int size = Integer.parseInt(q.getOrDefault("page_size", "" + DEFAULT_PAGE_SIZE));
    File[] all = FOLDER.listFiles(File::isFile);
    Arrays.sort(all);
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    StringBuilder files = new StringBuilder();
    for (int i = page * size; i < Math.min(all.length, (page + 1) * size); i++) {
      files.append(files.length() == 0 ? "" : ",").append("{\"name\":\"")
          .append(all[i].getName().replace("\\", "\\\\").replace("\"", "\\\"")).append("\",\"type\":\"file\",\"size\":")
          .append(all[i].length()).append(",\"modify_time\":\"")
          .append(format.format(new Date(all[i].lastModified()))).append("\"}");
    }
    json(ex, 200, "{\"path\":\"/\",\"root\":\"app_folder\",\"files\":[" + files + "]}");
  }

  /** The bytes of the first part of a multipart/form-data body that carries a filename. */
  private static byte[] filePart(HttpExchange ex) throws IOException {
    String type = ex.getRequestHeaders().getFirst("Content-Type");
    int b = type == null ? -1 : type.indexOf("boundary=");
    if (b < 0) {
      return null;
    }
    byte[] body = StandInServer.readBody(ex);
    String text = new String(body, StandardCharsets.ISO_8859_1);
    String boundary = "--" + type.substring(b + 9);
    int start = text.indexOf(boundary);
    int headersEnd = text.indexOf("\r\n\r\n", start);
    int end = text.indexOf("\r\n" + boundary, headersEnd);
    if (start < 0 || headersEnd < 0 || end < 0 || !text.substring(start, headersEnd).contains("filename=")) {
      return null;
    }
    return Arrays.copyOfRange(body, headersEnd + 4, end);
  }

  /** The OAuth 1.0 HMAC-SHA1 signature of the request, from its own method, address and parameters. */
  private static String sign(HttpExchange ex, String path, Map<String, String> q, String tokenSecret) {
    String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
    String url = (ex instanceof HttpsExchange ? "https" : "http") + "://" + host + path;
    List<String> pairs = new ArrayList<>();
    for (Map.Entry<String, String> e : q.entrySet()) {
      if (!e.getKey().equals("oauth_signature")) {
        pairs.add(enc(e.getKey()) + "=" + enc(e.getValue()));
      }
    }
    Collections.sort(pairs);
    String base = ex.getRequestMethod() + "&" + enc(url) + "&" + enc(String.join("&", pairs));
    try {
      Mac mac = Mac.getInstance("HmacSHA1");
      mac.init(new SecretKeySpec((enc(CONSUMER_SECRET) + "&" + enc(tokenSecret)).getBytes(StandardCharsets.UTF_8),
          "HmacSHA1"));
      return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static String enc(String s) {
    return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A")
        .replace("%7E", "~");
  }

  private static Map<String, String> parseQuery(String raw) {
    Map<String, String> q = new HashMap<>();
    for (String pair : raw == null ? new String[0] : raw.split("&")) {
      int i = pair.indexOf('=');
      if (i > 0) {
        q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
      }
    }
    return q;
  }

  private String newSecret() {
    return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
  }

  private static void json(HttpExchange ex, int code, String body) throws IOException {
    StandInServer.send(ex, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
  }
}
