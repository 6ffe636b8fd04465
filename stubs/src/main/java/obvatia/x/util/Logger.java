// Stand-in for the WebClientX framework's logger, over log4j 1.2 (reload4j).
package obvatia.x.util;

import java.io.Serializable;

public class Logger implements Serializable {
  private final Class<?> owner;

  public Logger(Class<?> owner) {
    this.owner = owner;
  }

  private org.apache.log4j.Logger log() {
    return org.apache.log4j.Logger.getLogger(owner);
  }

  public void info(Object message) { log().info(message); }
  public void debug(Object message) { log().debug(message); }
  public void error(String message, Throwable t) { log().error(message, t); }
  public void error(Throwable t) { log().error(t.getMessage(), t); }

  /** Fails when log4j is not on the class path. */
  public static void checkLog4JJarIncludes() {
    try {
      Class.forName("org.apache.log4j.PropertyConfigurator");
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException("log4j is missing from the class path", e);
    }
  }
}
