// Stand-in for the ABSSolute client library's error log: errors are appended to folder + name + ".log".
package obvatia.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class ExceptionHandler {
  private static String errorLog;

  public static void setLogFileName(String folder, String name, boolean append) {
    errorLog = folder + name + ".log";
    if (!append) {
      new java.io.File(errorLog).delete();
    }
  }

  /** One working mode here: errors go to the log file. */
  public static void setWorkingMode(int mode) {
  }

  public static String getErrorLog() {
    return errorLog;
  }

  public static void handleWithLogOnly(Exception ex, String message) {
    try (PrintWriter out = new PrintWriter(new FileWriter(errorLog, true))) {
      out.println(new Date() + " " + message);
      ex.printStackTrace(out);
    } catch (IOException | NullPointerException e) {
      ex.printStackTrace();
    }
  }
}
