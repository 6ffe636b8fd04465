// Stand-in for the WebClientX framework's error handling: the error is logged and shown as a message on the page.
package obvatia.x.util;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

public class ExceptionHandler {
  private static final Logger logger = new Logger(ExceptionHandler.class);

  public static void handleException(Exception ex) {
    handleException(ex.getMessage(), ex);
  }

  public static void handleException(String message, Exception ex) {
    logger.error(message, ex);
    FacesContext context = FacesContext.getCurrentInstance();
    if (context != null) {
      String text = message != null ? message : ex.toString();
      context.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, text, text));
    }
  }
}
