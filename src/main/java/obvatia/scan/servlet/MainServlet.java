package obvatia.scan.servlet;

import obvatia.api.ManifestApiDummy;
import obvatia.api.ManifestWebClientApiDummy;
import obvatia.bl.Version;
import obvatia.bl.VersionEnum;
import obvatia.exceptions.InvalidVersionException;
import obvatia.proxy.WebClientProxyAppServer;
import obvatia.rmi.log.ClientSocketLogger;
import obvatia.scan.model.ServletInitParams;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;
import obvatia.util.ServerConfiguration;
import obvatia.x.util.AppClient;
import obvatia.x.util.InitLoggerWeb;
import obvatia.x.util.Logger;
import obvatia.x.util.Utils;

import java.io.File;
import java.security.Security;
import java.util.ArrayList;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.annotation.WebInitParam;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;

/**
 * Classe che viene utilizzata per inizializzare alcune impostazioni all'avvio dell'applicazione.
 */
@WebServlet(
    name = "MainServlet",
    loadOnStartup = 1,
    urlPatterns = {"/webclientroutereturns"},
    initParams = {
      @WebInitParam(
          name = "nsServer",
          value = "localhost:1099"
      ),
      @WebInitParam(
          name = "nsPort",
          value = ""
      ),
      @WebInitParam(
          name = "RowsPerPageForGrids",
          value = "10,25,50"
      ),
      @WebInitParam(
          name = "noRevision",
          value = "false"
      ),
      @WebInitParam(
          name = "debugMode",
          value = "false"
      )
    }
)
public class MainServlet extends HttpServlet {
  private transient Logger logger = new Logger(this.getClass());
  private static final String TAG_APP_NAME = "WebClientRouteReturns";

  /**
   * Inizializzazioni legate all'avvio dell'applicazione.
   * In particolare :
   * <ul>
   * <li> si procede a prendere i parametri di configurazione della servlet
   * <li> si memorizzano i parametri nell'istanza singleton di {@link ServletInitParams}
   * <li> si procede all'inizializzazione del logger e del gestore errori
   * <li> Esecuzione della procedura per il log HealthCheck dei server applicativi.
   * <li> Utilizzo di {@link WebClientProxyAppServer} inizializzato con {@link AppClient} per la connessione al server ABSSolute.
   * </ul>
   *
   * @param config
   * @throws javax.servlet.ServletException
   */
  @Override
  public void init(final ServletConfig config) throws ServletException {
    // Must run first: it stores the config that getServletContext() and getInitParameter() read in
    // the later steps.
    super.init(config);

    // mantiene in cache i DNS lookups per 60 secondi
    java.security.Security.setProperty("networkaddress.cache.ttl", "60");

    // gestione logging
    String path = getServletContext().getRealPath("");
    // The servlet context's real path plus "logs". If mkdir fails, including when a plain file
    // already holds that name, logs go to the root path instead.
    File logFolder = new File(path + File.separator + "logs");
    if( !logFolder.exists() || !logFolder.isDirectory() ) {
      if( !logFolder.mkdir() ) {
        logFolder = new File(path); // non riesco a creare directory -> uso root iniziale
      }
    }
    Logger.checkLog4JJarIncludes();
    // The logger is set up before parameters and servers are read, so the messages from those
    // steps go to the configured log.
    InitLoggerWeb.initLogger(path + File.separator + "WEB-INF" + File.separator + "log4j.properties");

    // inizializza parametri applicazione
    ServletInitParams servletInitParams = ServletInitParams.getInstance();
    // Fills the singleton. It must run before parseAvailableServers, which reads nsServer and
    // nsPort from that singleton.
    readParams();

    // inizializza parametri connessione appserver/nameserver
    ArrayList<ServerConfiguration> serverConfigurations = ABSUtil.parseAvailableServers(servletInitParams.getNsServer(), servletInitParams.getNsPort());
    // logga se nessun appserver viene impostato
    if( serverConfigurations == null || serverConfigurations.isEmpty() ) {
      // A null or empty server list is only logged. Startup goes on, and AppClient still receives
      // that list.
      logger.info("Invalid server configurations found!");
      logger.info("\tnsServer : " + servletInitParams.getNsServer());
      logger.info("\tnsPort   : " + servletInitParams.getNsPort());
    }
    AppClient.getInstance().setAvailableServerConfigurations(serverConfigurations);
    // inizializza gestore errori
    ExceptionHandler.setLogFileName(logFolder.getPath() + File.separator, "ABSSolute" + TAG_APP_NAME, false);
    ExceptionHandler.setWorkingMode(1);
    String fileName = logFolder.getPath() + File.separator + "ABSHealthCheck" + TAG_APP_NAME + ".log";
    log(TAG_APP_NAME + " HealtchCheck log file: " + fileName);
    // The third argument is true when initialContextFactory is absent. It is not among the
    // annotation defaults, so it is null unless the deployment descriptor supplies it.
    WebClientProxyAppServer.logApplicationServers(fileName, serverConfigurations, servletInitParams.getInitialContextFactory() == null, null, false);
    try {
      connectToAppServer();

      // The attribute is set on both paths so pages can read the connection state.
      ServletContext context = getServletContext();
      context.setAttribute("communication_with_ABS_server_is_ok", Boolean.TRUE);

    } catch (Exception ex) {
      log(TAG_APP_NAME + " Cannot connect to ABSSolute Server", ex);
      ServletContext context = getServletContext();
      context.setAttribute("communication_with_ABS_server_is_ok", Boolean.FALSE);
      // Throwing here makes the container treat the servlet as unavailable. The FALSE attribute is
      // set before the throw so that it is still visible.
      throw new UnavailableException("Cannot connect to ABSSolute Server");
    }
  }

  private void readParams() throws UnavailableException {
    String nsServer = getInitParameter("nsServer");
    String nsPort = getInitParameter("nsPort");
    String initialContextFactory = getInitParameter("initialContextFactory");
    String rowsPerPageForGrids = getServletConfig().getInitParameter("RowsPerPageForGrids");

    // Only digits, commas, spaces and slashes pass. An empty value or "10;25" becomes "5,10,15".
    if (!rowsPerPageForGrids.matches("[0-9, /,]+")) {
      rowsPerPageForGrids = "5,10,15";
    }
    //Aggiunge i parametri della servlet nella singleton ServletInitParams

    ServletInitParams servletInitParams = ServletInitParams.getInstance();
    servletInitParams.setNsServer(nsServer);
    servletInitParams.setNsPort(nsPort);
    servletInitParams.setInitialContextFactory(initialContextFactory);
    // These are kept as strings and parsed later with Boolean.valueOf. Any value other than
    // "true", ignoring case, counts as false.
    servletInitParams.setNoRevision(getInitParameter("noRevision"));
    servletInitParams.setDebugMode(getInitParameter("debugMode"));
    servletInitParams.setRowsPerPageForGrids(rowsPerPageForGrids);
  }

  @Override
  public void destroy() {
    super.destroy();
    ClientSocketLogger.getInstance().stopLogging();
  }

  /**
   * Procedura per la connessione al server ABSSolute.
   *
   * @throws Exception
   */
  private void connectToAppServer() throws Exception {
    ServletInitParams servletInitParams = ServletInitParams.getInstance();
    //Cerco Server di Name Space che ha il server con il Nome e la Porta cercata.
    logger.info("Finding available ABSSolute Server");
    logger.info("\tnsServer: " + servletInitParams.getNsServer());
    logger.info("\tnsPort  : " + servletInitParams.getNsPort());
    WebClientProxyAppServer proxy;
    try {
      proxy = new WebClientProxyAppServer(AppClient.getInstance(), true);
    } catch (Exception e) {
      throw  e;
    }

    Utils.setWebClientProxyNoSession(proxy);
    try {
      //Istanzia le classi manifest delle API
      new ManifestApiDummy();
      new ManifestWebClientApiDummy();
      boolean debugMode = Boolean.valueOf(servletInitParams.getDebugMode());
      // In debug mode the module version is neither filled nor checked, but the version attributes
      // below are still set from whatever Version holds.
      if (!debugMode) {
        Version.getInstance().fillVersionForWebModule(proxy.getAppServerMgr(), ExceptionHandler.getErrorLog(), getServletContext().getRealPath(""), VersionEnum.WEBCLIENTROUTERETURNS);
      }

      getServletContext().setAttribute("version",Version.getInstance().getAbsWebVersion());
      getServletContext().setAttribute("versionFull",Version.getInstance().getAbsWebVersionFull());
      if (!debugMode){
        boolean noRevision = Boolean.valueOf(servletInitParams.getNoRevision());
        Version.getInstance().checkVersion(12, noRevision);
      }
    } catch (InvalidVersionException ex) {
      String invVersionMsg = ex.getOriginalMessage();
      log("InvalidVersion: " + invVersionMsg);
      invVersionMsg = invVersionMsg.replaceAll("\n", "<br/>");
      getServletContext().setAttribute("invalidVersionFound", invVersionMsg);
    }
    log("ABSSolute Proxy Server Connection Successful established");
  }

}
