/*
 * Lists the kinds of question dialog the route-returns controller raises. Each kind has a title
 * read from the WebClient_RouteReturns_Res bundle when the enum is first loaded.
 */
package obvatia.scan.controller.routereturns;

import obvatia.util.ABSResourceBundle;

public enum WarningTypes {
    ROUTE_CHANGE(getMessageFromBundle("msgChangeRoute")),
    ID_CODE_CHANGE(getMessageFromBundle("msgChangeIdCode")),
    REOPEN_ROUTE(getMessageFromBundle("msgTitleReopenRoute")),
    VALIDATION(getMessageFromBundle("msgAcceptScan")),
    COMPLETE_ROUTE(getMessageFromBundle("msgAcceptCompleteRoute"));

    private String title;

    WarningTypes(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Read once per constant during class initialisation.
     */
    private static String getMessageFromBundle(String message) {
        return ABSResourceBundle.getBundle("WebClient_RouteReturns_Res").getString(message);
    }
}
