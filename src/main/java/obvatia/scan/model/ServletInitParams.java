/*
 * Holds the servlet's init parameters as strings in one shared instance that is created eagerly;
 * callers reach it through getInstance and fill or read it with the setters and getters.
 */
package obvatia.scan.model;

/**
 * Parametri di inizializzazione della servlet, letti da MainServlet all'avvio.
 */
public class ServletInitParams {
  /**
   * Created when the class initializes, so getInstance never returns null and every caller sees
   * the same values.
   */
  private static final ServletInitParams INSTANCE = new ServletInitParams();

  /**
   * Every value stays the raw string it was set to, null until set; this class does no parsing or
   * defaulting, so turning the port, rows per page or the flags into numbers or booleans is left
   * to whoever reads them.
   */
  private String nsServer;
  private String nsPort;
  private String initialContextFactory;
  private String noRevision;
  private String debugMode;
  private String rowsPerPageForGrids;

  public static ServletInitParams getInstance() {
    return INSTANCE;
  }

  public String getNsServer() { return nsServer; }
  public void setNsServer(String nsServer) { this.nsServer = nsServer; }
  public String getNsPort() { return nsPort; }
  public void setNsPort(String nsPort) { this.nsPort = nsPort; }
  public String getInitialContextFactory() { return initialContextFactory; }
  public void setInitialContextFactory(String initialContextFactory) { this.initialContextFactory = initialContextFactory; }
  public String getNoRevision() { return noRevision; }
  public void setNoRevision(String noRevision) { this.noRevision = noRevision; }
  public String getDebugMode() { return debugMode; }
  public void setDebugMode(String debugMode) { this.debugMode = debugMode; }
  public String getRowsPerPageForGrids() { return rowsPerPageForGrids; }
  public void setRowsPerPageForGrids(String rowsPerPageForGrids) { this.rowsPerPageForGrids = rowsPerPageForGrids; }
}
