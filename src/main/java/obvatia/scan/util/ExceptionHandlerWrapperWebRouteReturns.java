/*
 * Consumes JSF's queued exceptions one by one, removing each from the queue, then hands over to
 * the wrapped handler.
 */
package obvatia.scan.util;

import obvatia.scan.menu.WebPage;

import java.io.IOException;
import java.util.Iterator;

import javax.faces.application.ViewExpiredException;
import javax.faces.context.ExceptionHandler;
import javax.faces.context.ExceptionHandlerWrapper;
import javax.faces.context.FacesContext;
import javax.faces.event.ExceptionQueuedEvent;

/**
 * Handles what JSF queues: an expired view goes back to the login page, any other exception is logged
 * and shown as an error message on the page.
 */
public class ExceptionHandlerWrapperWebRouteReturns extends ExceptionHandlerWrapper {

    public ExceptionHandlerWrapperWebRouteReturns(ExceptionHandler wrapped) {
        super(wrapped);
    }

    @Override
    public void handle() {
        FacesContext context = FacesContext.getCurrentInstance();
        Iterator<ExceptionQueuedEvent> events = getUnhandledExceptionQueuedEvents().iterator();
        while (events.hasNext()) {
            Throwable t = events.next().getContext().getException();
            // Removing the event marks it handled, so the wrapped handler called at the end does
            // not process it again.
            events.remove();
            if (t instanceof ViewExpiredException) {
                try {
                    // The target is built from the context path, e.g. /app plus /login.xhtml gives
                    // /app/login.xhtml.
                    context.getExternalContext().redirect(context.getExternalContext().getRequestContextPath() + "/" + WebPage.LOGIN.getView());
                    // Tells JSF to skip the remaining lifecycle phases, since the redirect is the
                    // response.
                    context.responseComplete();
                } catch (IOException ex) {
                    obvatia.x.util.ExceptionHandler.handleException(ex);
                }
            } else {
                // Walks to the innermost cause, so a wrapping exception is reported by the error
                // underneath it.
                Throwable root = t;
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                // A root cause that is not an Exception, such as an Error, is wrapped because the
                // handler takes an Exception.
                obvatia.x.util.ExceptionHandler.handleException(root instanceof Exception ? (Exception) root : new Exception(root));
            }
        }
        getWrapped().handle();
    }
}
