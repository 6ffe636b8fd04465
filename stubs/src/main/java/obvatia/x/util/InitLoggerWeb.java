// Stand-in for the WebClientX framework's logging set-up: log4j from a properties file.
package obvatia.x.util;

import org.apache.log4j.PropertyConfigurator;

public class InitLoggerWeb {
  public static void initLogger(String propertiesPath) {
    PropertyConfigurator.configure(propertiesPath);
  }
}
