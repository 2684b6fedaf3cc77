/*
 * Stand-in: the one front of this machine's stand-in servers (the cloud drive, the ad server, the
 * update server). It listens on port 80 (HTTP) and 443 (HTTPS, with the key pair that the build
 * makes in target/standin.jks) of the address that each host name resolves to through
 * stubs/hosts, and hands each request to the handler registered for its Host header and the
 * longest matching path prefix.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
  private static final Map<String, HttpHandler> handlers = new ConcurrentHashMap<>();
  private static final Set<InetAddress> bound = new HashSet<>();

  private StandInServer() {}

  /** Serves the host's requests with the handler, listening where the host name points. */
  public static void register(String host, HttpHandler handler) throws IOException {
    register(host, "/", handler);
  }

  /** Serves the host's requests under the path prefix with the handler. */
  public static synchronized void register(String host, String pathPrefix, HttpHandler handler)
      throws IOException {
    handlers.put(host.toLowerCase(Locale.ROOT) + pathPrefix, handler);
    InetAddress address = InetAddress.getByName(host);
    if (bound.add(address)) {
      HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
      HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
      https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
      for (HttpServer server : new HttpServer[] {http, https}) {
        server.createContext("/", StandInServer::dispatch);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
          Thread t = new Thread(r, "stand-in");
          t.setDaemon(true);
          return t;
        }));
        server.start();
      }
    }
  }

  private static void dispatch(HttpExchange exchange) throws IOException {
    String host = exchange.getRequestHeaders().getFirst("Host");
    host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
    String path = exchange.getRequestURI().getPath();
    HttpHandler handler = null;
    for (int i = path.length(); handler == null && i >= 0; i = path.lastIndexOf('/', i - 1)) {
      handler = handlers.get(host + path.substring(0, i));
      if (handler == null) {
        handler = handlers.get(host + path.substring(0, i) + "/");
      }
    }
    try {
      if (handler == null) {
        send(exchange, 404, "no stand-in for " + host);
      } else {
        handler.handle(exchange);
      }
    } catch (RuntimeException | IOException e) {
      e.printStackTrace();
      send(exchange, 500, String.valueOf(e));
    } finally {
      exchange.close();
    }
  }

  /** Answers with the body as UTF-8 text. */
  public static void send(HttpExchange exchange, int code, String body) throws IOException {
    send(exchange, code, "text/plain; charset=utf-8", body.getBytes("UTF-8"));
  }

  public static void send(HttpExchange exchange, int code, String type, byte[] body)
      throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    if (body.length > 0) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    }
  }

  public static byte[] readBody(HttpExchange exchange) throws IOException {
    try (InputStream in = exchange.getRequestBody()) {
      return in.readAllBytes();
    }
  }

  private static SSLContext sslContext() throws IOException {
    try (InputStream in = new FileInputStream(
        System.getProperty("javax.net.ssl.trustStore", "target/standin.jks"))) {
      char[] password = "standin".toCharArray();
      KeyStore keyStore = KeyStore.getInstance("JKS");
      keyStore.load(in, password);
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(keyStore, password);
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(kmf.getKeyManagers(), null, null);
      return context;
    } catch (Exception e) {
      throw new IOException("stand-in TLS key pair", e);
    }
  }
}
