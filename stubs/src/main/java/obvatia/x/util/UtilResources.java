// Stand-in for the WebClientX framework's translations.
package obvatia.x.util;

import obvatia.util.ABSResourceBundle;

public class UtilResources {
  public static String translate(String bundle, String key) {
    return ABSResourceBundle.getBundle(bundle).getString(key);
  }
}
