/*
 * Acts as a browser with a cookie-backed HttpClient, so the session cookie carries across
 * requests, and keeps the current page and its JSF view state. get loads a page and records both;
 * ajax and post then submit to that page, and ajax swaps in the view state from the partial
 * response when it carries a new one. send encodes name/value pairs as a form body and adds the
 * Faces-Request header for ajax. all and first pull regex group 1 out of responses for the
 * assertions.
 */
package obvatia.scan;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Drives the pages of the module deployed by the Jetty plugin as a browser does: GET a page, POST its forms, plain or ajax. */
class Browser {
    /**
     * The port comes from the it.port system property and defaults to 8091; every URL is this base
     * plus a page name, so pages are given without a leading slash.
     */
    static final String BASE = "http://localhost:" + System.getProperty("it.port", "8091") + "/";
    /**
     * The CookieManager keeps the session cookie, so a Browser logged in once stays logged in,
     * while a new Browser starts a new session.
     */
    private final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    /**
     * The page that later POSTs go to; only get sets it.
     */
    private String view;
    /**
     * The latest javax.faces.ViewState; it is null when the page has no such hidden field.
     */
    private String viewState;

    /**
     * Gets the login page for a view state, submits the login form by ajax, then loads
     * routereturns.xhtml so that later calls post there with that page's view state.
     */
    static Browser login(String user, String password) throws Exception {
        Browser browser = new Browser();
        browser.get("login.xhtml");
        browser.ajax("loginForm:login", null, "@all", "loginForm:loginName", user, "loginForm:password", password);
        browser.get("routereturns.xhtml");
        return browser;
    }

    String get(String page) throws Exception {
        view = page;
        String body = http.send(HttpRequest.newBuilder(URI.create(BASE + page)).build(), HttpResponse.BodyHandlers.ofString()).body();
        // Group 1 of the first hidden ViewState input; a page without one leaves viewState null.
        viewState = first("name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]+)\"", body);
        return body;
    }

    /** A plain POST of the button of a form: the response, with its Location when it redirects. */
    HttpResponse<String> post(String button, String viewState) throws Exception {
        // The form id is the part before the first colon, so routeReturnsForm:logoff gives
        // routeReturnsForm; the form's own name=value pair marks the form as submitted, and the
        // button sent with an empty value marks the button that was pressed. The view state is
        // passed in rather than read from the field, so a caller can send any value.
        String form = button.split(":")[0];
        return send(false, form, form, button, "", "javax.faces.ViewState", viewState);
    }

    /** An ajax POST from the source (a button, or a component with its event): the partial response. */
    String ajax(String source, String event, String execute, String... fields) throws Exception {
        // Builds the JSF partial request from the form marker, the current view state, the source
        // and the execute list; @this becomes the source id, so execute "@this" with source
        // routeReturnsForm:scan sends routeReturnsForm:scan. Render is always @all.
        List<String> params = new ArrayList<>(List.of(source.split(":")[0], source.split(":")[0], "javax.faces.ViewState", viewState,
                "javax.faces.partial.ajax", "true", "javax.faces.source", source, "javax.faces.partial.execute", execute.replace("@this", source),
                "javax.faces.partial.render", "@all"));
        // Without an event the source is sent as its own name and value, as a pressed button is;
        // with one, the behavior event, such as valueChange or open, is named instead.
        params.addAll(event == null ? List.of(source, source) : List.of("javax.faces.behavior.event", event));
        params.addAll(List.of(fields));
        String body = send(true, params.toArray(new String[0])).body();
        // The new view state sits in the CDATA of the ViewState:0 update; when the response has
        // none, the old one is kept so that the next call still has a state to send.
        String state = first("ViewState:0\"><!\\[CDATA\\[([^\\]]+)", body);
        viewState = state != null ? state : viewState;
        return body;
    }

    private HttpResponse<String> send(boolean ajax, String... params) throws Exception {
        StringBuilder data = new StringBuilder();
        // Even indexes are names and odd ones are values, so an odd count throws
        // ArrayIndexOutOfBoundsException; each side is URL-encoded as UTF-8.
        for (int i = 0; i < params.length; i += 2) {
            data.append(i == 0 ? "" : "&").append(URLEncoder.encode(params[i], StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        // Always posts to the page last loaded by get, never to a page named in a redirect.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(BASE + view))
                .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(data.toString()));
        // The client keeps HttpClient's default of not following redirects, so a plain POST
        // returns the 302 with its Location header for the caller to check.
        return http.send(ajax ? request.header("Faces-Request", "partial/ajax").build() : request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Collects group 1 of every match, in order; the regex needs a capturing group, or group(1)
     * throws.
     */
    static List<String> all(String regex, String text) {
        List<String> found = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            found.add(matcher.group(1));
        }
        return found;
    }

    static String first(String regex, String text) {
        List<String> found = all(regex, text);
        // Gives null when nothing matches.
        return found.isEmpty() ? null : found.get(0);
    }

    String viewState() {
        return viewState;
    }
}
