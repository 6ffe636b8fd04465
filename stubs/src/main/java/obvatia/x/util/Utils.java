// Stand-in for the WebClientX framework's helpers: the server proxy, HTTP session attributes and translated messages.
package obvatia.x.util;

import obvatia.proxy.WebClientProxyAppServer;

import java.util.concurrent.atomic.AtomicLong;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

public class Utils {
  public static final String KEY_PROXYAPPSERVER = "KEY_PROXYAPPSERVER";
  private static final AtomicLong uniqueClient = new AtomicLong(1);
  private static WebClientProxyAppServer webClientProxyNoSession;

  public static void setWebClientProxyNoSession(WebClientProxyAppServer proxy) {
    webClientProxyNoSession = proxy;
  }

  /** The proxy of the logged-in user, else the one of the application. */
  public static WebClientProxyAppServer getProxy() {
    WebClientProxyAppServer proxy = getProxy(getCurrentHttpSession());
    return proxy != null ? proxy : webClientProxyNoSession;
  }

  public static WebClientProxyAppServer getProxy(HttpSession session) {
    return (WebClientProxyAppServer) session.getAttribute(KEY_PROXYAPPSERVER);
  }

  public static HttpSession getCurrentHttpSession() {
    return (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
  }

  public static Object getHttpSessionAttr(String name) {
    return getCurrentHttpSession().getAttribute(name);
  }

  public static void setHttpSessionAttr(String name, Object value) {
    getCurrentHttpSession().setAttribute(name, value);
  }

  public static long getUniqueClientAndIncrementAfter() {
    return uniqueClient.getAndIncrement();
  }

  public static void addInfoMessage(String bundle, String key, String clientId) {
    addMessage(FacesMessage.SEVERITY_INFO, bundle, key, clientId);
  }

  public static void addWarningMessage(String bundle, String key, String clientId) {
    addMessage(FacesMessage.SEVERITY_WARN, bundle, key, clientId);
  }

  public static void addErrorMessage(String bundle, String key, String clientId) {
    addMessage(FacesMessage.SEVERITY_ERROR, bundle, key, clientId);
  }

  public static void addGeneralErrorMessage(String bundle, String key) {
    addMessage(FacesMessage.SEVERITY_ERROR, bundle, key, null);
  }

  private static void addMessage(FacesMessage.Severity severity, String bundle, String key, String clientId) {
    String text = UtilResources.translate(bundle, key);
    FacesContext.getCurrentInstance().addMessage(clientId, new FacesMessage(severity, text, text));
  }
}
