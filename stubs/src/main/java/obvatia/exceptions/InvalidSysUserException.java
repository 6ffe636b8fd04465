// Stand-in for the ABSSolute client library's error for a wrong password.
package obvatia.exceptions;

public class InvalidSysUserException extends ServerArchipelException {
  public InvalidSysUserException(String message) {
    super(message);
  }
}
