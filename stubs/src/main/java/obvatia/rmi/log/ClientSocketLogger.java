// Stand-in for the ABSSolute client library's remote socket logger: there is no remote log server here, so nothing to stop.
package obvatia.rmi.log;

public class ClientSocketLogger {
  private static final ClientSocketLogger INSTANCE = new ClientSocketLogger();

  public static ClientSocketLogger getInstance() {
    return INSTANCE;
  }

  public void stopLogging() {
  }
}
