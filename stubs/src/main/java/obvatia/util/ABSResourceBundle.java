// Stand-in for the ABSSolute client library's resource bundle, over java.util.ResourceBundle.
package obvatia.util;

import java.util.ResourceBundle;

public class ABSResourceBundle {
  private final ResourceBundle bundle;

  private ABSResourceBundle(ResourceBundle bundle) {
    this.bundle = bundle;
  }

  public static ABSResourceBundle getBundle(String name) {
    return new ABSResourceBundle(ResourceBundle.getBundle(name));
  }

  public String getString(String key) {
    return bundle.getString(key);
  }
}
