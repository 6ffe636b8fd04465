// Stand-in for the ABSSolute client library's proxy to the application server: it connects to the in-process server stand-in (ABSServer).
package obvatia.proxy;

import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.session.UserSession;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ServerConfiguration;
import obvatia.x.util.AppClient;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.List;

public class WebClientProxyAppServer {
  private final ABSServer appServer;
  private UserSession userSession;

  /** Connects to the first available server configuration: here the in-process stand-in. */
  public WebClientProxyAppServer(AppClient appClient, boolean web) throws ServerArchipelException {
    if (appClient.getAvailableServerConfigurations().isEmpty()) {
      throw new ServerArchipelException("No ABSSolute server configured");
    }
    appServer = ABSServer.getInstance();
  }

  /** Appends a line for each configured server to the health-check log. */
  public static void logApplicationServers(String fileName, List<ServerConfiguration> servers, boolean rmi, Object context, boolean append) {
    try (PrintWriter out = new PrintWriter(new FileWriter(fileName, true))) {
      for (ServerConfiguration server : servers) {
        out.println(new Date() + " ABSSolute server " + server + (rmi ? " (RMI)" : ""));
      }
    } catch (IOException e) {
      obvatia.util.ExceptionHandler.handleWithLogOnly(e, "Cannot write " + fileName);
    }
  }

  public ABSServer getAppServerMgr() { return appServer; }
  public ABSServer getScanMgr() { return appServer; }
  public ABSServer getBillingMgr() { return appServer; }
  public ABSServer getPlantMgr() { return appServer; }
  public ABSServer getHelperMgr() { return appServer; }
  public ABSServer getReturnToStockMgr() { return appServer; }
  public ABSServer getPrintingApiMgr() { return appServer; }

  public void loginABSWeb(String user, String password, String workstationCode, long clientID) throws ServerArchipelException {
    userSession = appServer.loginABSWeb(user, password);
  }

  public void logout() {
    userSession = null;
  }

  public UserSession getUserSession() {
    return userSession;
  }

  public void setCurrentBusinessUnit(BusinessUnit bu) {
    userSession.setBusinessUnit(bu);
  }

  public boolean hasModule(String name) throws ServerArchipelException {
    return appServer.hasModule(name);
  }

  public int getIntegerSettingValue(String name) throws ServerArchipelException {
    return appServer.getIntegerSettingValue(name);
  }
}
