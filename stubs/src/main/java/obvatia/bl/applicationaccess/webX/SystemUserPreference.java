// Stand-in for the ABSSolute client library's stored preference of a system user.
package obvatia.bl.applicationaccess.webX;

import java.io.Serializable;

public class SystemUserPreference implements Serializable {
  private final String value;

  public SystemUserPreference(String value) {
    this.value = value;
  }

  public String getValue() { return value; }
}
