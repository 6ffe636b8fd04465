/*
 * Plugs into the JSF exception handler factory chain: every handler request goes to the parent
 * factory, and its handler comes back wrapped.
 */
package obvatia.scan.util;

import javax.faces.context.ExceptionHandler;
import javax.faces.context.ExceptionHandlerFactory;

public class ExceptionHandlerFactoryWebRouteReturns  extends javax.faces.context.ExceptionHandlerFactory {
    private ExceptionHandlerFactory parent;

    public ExceptionHandlerFactoryWebRouteReturns(ExceptionHandlerFactory parent) {
        this.parent = parent;
    }

    @Override
    public ExceptionHandler getExceptionHandler() {
        // A new wrapper is built on each call, delegating to the parent's handler.
        return new ExceptionHandlerWrapperWebRouteReturns(this.parent.getExceptionHandler());
    }
}
