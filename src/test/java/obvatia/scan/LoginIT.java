/*
 * Checks the start page and its log file, the login messages, the creation of a workstation and
 * logoff against the running module through Browser. Each test builds its own Browser and so gets
 * its own cookie session, and messages are read with MESSAGE from the first message summary in the
 * ajax response. Login and proceed are ajax submits of loginForm with execute @all, and success
 * shows as a redirect element in the partial response, not as an HTTP redirect.
 */
package obvatia.scan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** The start of the module and the jobs of login.xhtml. */
class LoginIT {
    /**
     * Group 1 is the text of the first summary span whatever its severity suffix (\w+), so
     * ui-messages-error-summary">Enter the login name. gives "Enter the login name.".
     */
    private static final String MESSAGE = "ui-messages-\\w+-summary\">([^<]*)";

    @Test
    void startShowsTheVersionAndWritesTheHealthCheckLog() throws Exception {
        // The empty page name requests the base URL itself.
        assertTrue(new Browser().get("").contains("Version 12.4.1"));
        // The path is relative to the working directory, so the test expects the running module to
        // write this log into the webapp folder of the source tree.
        String log = Files.readString(Path.of("src/main/webapp/logs/ABSHealthCheckWebClientRouteReturns.log"));
        // The second argument is the failure message, so a failed check prints the whole log.
        assertTrue(log.contains("localhost:1099"), log);
    }

    @Test
    void loginWithStoredPreferencesGoesStraightToRouteReturns() throws Exception {
        Browser browser = new Browser();
        browser.get("login.xhtml");
        // With an empty login name and no password field, the first message is the one asking for
        // the name.
        assertEquals("Enter the login name.", Browser.first(MESSAGE, browser.ajax("loginForm:login", null, "@all", "loginForm:loginName", "")));
        // An unknown user and a known user with a wrong password both get the same message.
        assertEquals("Invalid login name or password.", Browser.first(MESSAGE,
                browser.ajax("loginForm:login", null, "@all", "loginForm:loginName", "nobody", "loginForm:password", "x")));
        assertEquals("Invalid login name or password.", Browser.first(MESSAGE,
                browser.ajax("loginForm:login", null, "@all", "loginForm:loginName", "admin", "loginForm:password", "wrong")));
        // A fresh Browser, so the failed attempts above leave nothing in its session; it sends
        // valid credentials with loginForm:storageWSID 1 and loginForm:storageBUID 3 and expects
        // the message for a request the server could not complete.
        Browser closedPlant = new Browser();
        closedPlant.get("login.xhtml");
        assertEquals("The ABSSolute server could not complete the request.", Browser.first(MESSAGE, closedPlant.ajax("loginForm:login", null,
                "@all", "loginForm:loginName", "admin", "loginForm:password", "admin", "loginForm:storageWSID", "1", "loginForm:storageBUID", "3")));
        // The first browser still logs in after its two failures; with the consent field set to
        // on, the response is expected to carry a script that stores workstation ID 1 in
        // localStorage next to the redirect.
        String response = browser.ajax("loginForm:login", null, "@all", "loginForm:loginName", "admin", "loginForm:password", "admin",
                "loginForm:cookieConsent_input", "on");
        assertTrue(response.contains("<redirect url=\"/routereturns.xhtml\">"), response);
        assertTrue(response.contains("localStorage.setItem(\"RouteReturnsWorkstationID\",1)"), response);
    }

    @Test
    void newWorkstationIsCreatedForTheLogin() throws Exception {
        Browser browser = new Browser();
        browser.get("login.xhtml");
        // Logging in with storageBUID 2 must show the proceed panel instead of redirecting.
        String panel = browser.ajax("loginForm:login", null, "@all", "loginForm:loginName", "clerk", "loginForm:password", "clerk",
                "loginForm:storageBUID", "2");
        assertTrue(panel.contains("id=\"loginForm:proceed\""), panel);
        // Picks business unit index 0 by a valueChange event that executes only that menu.
        browser.ajax("loginForm:businessUnit", "valueChange", "loginForm:businessUnit", "loginForm:businessUnit_input", "0");
        // Picking workstation index 0 fills the newWSCode input, and the suggested code is read
        // from it; it must start with WS.
        String code = Browser.first("id=\"loginForm:newWSCode\"[^>]*value=\"([^\"]+)\"",
                browser.ajax("loginForm:workstation", "valueChange", "loginForm:workstation", "loginForm:workstation_input", "0"));
        assertTrue(code.startsWith("WS"), code);
        // The code WS1 is expected to exist already, so proceeding with it gives the duplicate
        // message; the menu choices are sent again on each proceed.
        assertEquals("A workstation with this code exists already.", Browser.first(MESSAGE, browser.ajax("loginForm:proceed", null, "@all",
                "loginForm:workstation_input", "0", "loginForm:businessUnit_input", "0", "loginForm:newWSCode", "WS1", "loginForm:newWSDesc", "Desk")));
        // Proceeding with the suggested code is expected to create the workstation and redirect.
        String response = browser.ajax("loginForm:proceed", null, "@all", "loginForm:workstation_input", "0", "loginForm:businessUnit_input", "0",
                "loginForm:newWSCode", code, "loginForm:newWSDesc", "New desk");
        assertTrue(response.contains("<redirect url=\"/routereturns.xhtml\">"), response);
        // A new Browser, and so a new session, logs the same user in with requestedConfig on; the
        // response must list the new workstation as "code - description".
        browser = new Browser();
        browser.get("login.xhtml");
        assertTrue(browser.ajax("loginForm:login", null, "@all", "loginForm:loginName", "clerk", "loginForm:password", "clerk",
                "loginForm:requestedConfig_input", "on").contains(code + " - New desk"));
    }

    @Test
    void logOffShowsTheLoginPageAndEndsTheSession() throws Exception {
        // Browser.login leaves the browser on routereturns.xhtml with that page's view state.
        Browser browser = Browser.login("admin", "admin");
        // The plain POST of the logoff button must answer 302, which post returns as it is because
        // redirects are not followed.
        assertEquals(302, browser.post("routeReturnsForm:logoff", browser.viewState()).statusCode());
        // The same Browser, cookies included, then gets the login form.
        assertTrue(browser.get("login.xhtml").contains("id=\"loginForm:loginName\""));
    }
}
