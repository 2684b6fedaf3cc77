/*
 * Stand-in: the app's update server on update.example. The version record's URL
 * (/callrecorderpastmaster/version, any method) answers a page holding
 * _lhginfo_up-<code>__up-<package URL>_lhginfo_, the code from system property
 * update.versionCode (default 1, the manifest's own: no newer version); the package URL serves
 * the file of system property update.package (default the build's target/resources.ap_) with
 * its length.
 */
package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class UpdateStandIn {
  public static final String HOST = "update.example";
  public static final String PACKAGE_PATH = "/callrecorderpastmaster/callRecorderPastMaster.apk";
  private static boolean started;

  private UpdateStandIn() {}

  public static synchronized void start() throws IOException {
    if (started) {
      return;
    }
    started = true;
    StandInServer.register(HOST, "/callrecorderpastmaster/version", exchange -> {
      String code = System.getProperty("update.versionCode", "1");
      StandInServer.send(exchange, 200, "<html><body>_lhginfo_up-" + code + "__up-http://" + HOST
          + PACKAGE_PATH + "_lhginfo_</body></html>");
    });
    StandInServer.register(HOST, PACKAGE_PATH, exchange -> StandInServer.send(exchange, 200,
        "application/vnd.android.package-archive", Files.readAllBytes(packageFile())));
  }

  /** The file that the package URL serves. */
  public static Path packageFile() {
    return Path.of(System.getProperty("update.package", "target/resources.ap_"));
  }
}
