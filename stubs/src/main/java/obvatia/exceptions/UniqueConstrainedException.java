// Stand-in for the ABSSolute client library's error for a code that exists already.
package obvatia.exceptions;

public class UniqueConstrainedException extends ServerArchipelException {
  public UniqueConstrainedException(String message) {
    super(message);
  }
}
