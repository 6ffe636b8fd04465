// Stand-in for the ABSSolute client library's error for a module whose version differs from the server's.
package obvatia.exceptions;

public class InvalidVersionException extends Exception {
  public InvalidVersionException(String message) {
    super(message);
  }

  public String getOriginalMessage() {
    return getMessage();
  }
}
