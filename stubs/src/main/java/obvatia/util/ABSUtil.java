// Stand-in for the ABSSolute client library's utilities that the module calls.
package obvatia.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ABSUtil {
  /** "host:port,host2" into server configurations; a missing port is nsPort. */
  public static ArrayList<ServerConfiguration> parseAvailableServers(String nsServer, String nsPort) {
    ArrayList<ServerConfiguration> servers = new ArrayList<>();
    for (String server : nsServer == null ? new String[0] : nsServer.split(",")) {
      String[] hostPort = server.trim().split(":");
      String port = hostPort.length > 1 ? hostPort[1] : nsPort;
      if (!hostPort[0].isEmpty() && port != null && port.trim().matches("[0-9]+")) {
        servers.add(new ServerConfiguration(hostPort[0], Integer.parseInt(port.trim())));
      }
    }
    return servers;
  }

  /** The date as the number yyyyMMdd. */
  public static long fromDateToLong(java.sql.Date date) {
    return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(date));
  }
}
