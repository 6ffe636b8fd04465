/*
 * Maps each page constant to its view file, usable either as a plain view name or with a redirect
 * flag.
 */
package obvatia.scan.menu;

import obvatia.x.menu.IWebDialog;

public enum WebPage implements IWebDialog {
    LOGIN("login.xhtml"),
    ROUTE_RETURNS("routereturns.xhtml"),
    ITEMS_DETAILS("itemsdetails.xhtml");

    private final String view;

    WebPage(String view) {
        this.view = view;
    }

    public String getView() {
        return view;
    }

    public String getNameRedirect() {
        // Makes JSF navigation redirect the browser rather than forward the request.
        return view + "?faces-redirect=true";
    }
}
