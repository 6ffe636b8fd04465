// Stand-in for the ABSSolute client library's version check: the module's version (its manifest) against the server's.
package obvatia.bl;

import obvatia.exceptions.InvalidVersionException;
import obvatia.proxy.ABSServer;
import obvatia.util.ExceptionHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Manifest;

public class Version {
  private static final Version INSTANCE = new Version();
  private String absWebVersionFull;
  private String serverVersion;
  private VersionEnum module;

  public static Version getInstance() {
    return INSTANCE;
  }

  /** The module's version from realPath/META-INF/MANIFEST.MF, the server's from the server. */
  public void fillVersionForWebModule(ABSServer appServerMgr, String errorLog, String realPath, VersionEnum module) {
    this.module = module;
    try (InputStream in = new FileInputStream(realPath + "/META-INF/MANIFEST.MF")) {
      absWebVersionFull = new Manifest(in).getMainAttributes().getValue("Implementation-Version");
    } catch (IOException e) {
      ExceptionHandler.handleWithLogOnly(e, "No manifest for " + module + " in " + realPath);
    }
    serverVersion = appServerMgr.getServerVersion();
  }

  /** The version without its revision (the last part). */
  public String getAbsWebVersion() {
    return withoutRevision(absWebVersionFull);
  }

  public String getAbsWebVersionFull() {
    return absWebVersionFull;
  }

  private static String withoutRevision(String version) {
    return version == null || !version.contains(".") ? version : version.substring(0, version.lastIndexOf('.'));
  }

  public void checkVersion(int major, boolean noRevision) throws InvalidVersionException {
    String web = noRevision ? withoutRevision(absWebVersionFull) : absWebVersionFull;
    String server = noRevision ? withoutRevision(serverVersion) : serverVersion;
    if (web == null || !web.equals(server)) {
      throw new InvalidVersionException("The version of " + module + " is " + absWebVersionFull
          + "\nThe version of the ABSSolute server is " + serverVersion);
    }
  }
}
