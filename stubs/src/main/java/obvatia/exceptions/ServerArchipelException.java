// Stand-in for the ABSSolute client library's checked error of the application server.
package obvatia.exceptions;

public class ServerArchipelException extends Exception {
  public ServerArchipelException(String message) {
    super(message);
  }
}
