/*
 * Exercises route returns through Browser. Each test logs in as its own session, picks a route
 * control with selectRoute, then scans codes and presses buttons by ajax, reading labels, dialog
 * scripts and messages out of the partial responses. Depot and route are menu indexes passed as
 * strings. Questions are answered with msgForm:yes or msgForm:no, and later asserts in a test
 * depend on the order of those answers.
 */
package obvatia.scan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The jobs of routereturns.xhtml and itemsdetails.xhtml, each on its own route control of the stand-in's data (day 2026-12-01). */
class RouteReturnsIT {
    private static final String ALL = "routeReturnsForm msgForm";

    /** Select route, open the day dialog, choose the depot and the route (menu indexes), OK. */
    private static String selectRoute(Browser browser, String depot, String route) throws Exception {
        // The button answers only with the script that shows the day dialog; the dialog's open
        // event is then fired as the client would fire it.
        assertTrue(browser.ajax("routeReturnsForm:selectRoute", null, "@this").contains("PF('idselectDayDialog').show()"));
        browser.ajax("idselectDayDialog", "open", "idselectDayDialog");
        // Changing the depot with the fixed day is expected to load that depot's routes, so the
        // route index sent at OK counts within that list; the OK response carries the chosen
        // route's labels.
        browser.ajax("dayForm:depot", "valueChange", "dayForm", "dayForm:day_input", "2026-12-01", "dayForm:depot_input", depot);
        return browser.ajax("dayForm:ok", null, "dayForm", "dayForm:day_input", "2026-12-01", "dayForm:depot_input", depot, "dayForm:route_input", route);
    }

    private static String scan(Browser browser, String code) throws Exception {
        // Executes both the scan button and the idCode input, so that the typed code reaches the
        // server.
        return browser.ajax("routeReturnsForm:scan", null, "routeReturnsForm:scan routeReturnsForm:idCode", "routeReturnsForm:idCode", code);
    }

    private static String text(String id, String response) {
        // Text of the first element whose id is the given one in msgForm or routeReturnsForm; for
        // example, routeCode matches id="routeReturnsForm:routeCode">R1 and gives R1. An empty
        // element gives "", and no match gives null.
        return Browser.first("id=\"(?:msgForm|routeReturnsForm):" + id + "\"[^>]*>([^<]*)", response);
    }

    private static boolean stockEnabled(String response) {
        // Reads the opening tag of the toStock button, which the response must contain; any
        // "disabled" in that tag counts as disabled.
        return !Browser.first("(<button id=\"routeReturnsForm:toStock\"[^>]*)", response).contains("disabled");
    }

    @Test
    void chooseRouteShowsItsTotalsAndProductsStillToScan() throws Exception {
        Browser browser = Browser.login("admin", "admin");
        // Depot index 1 with route index 0 is expected to show 4 garments expected and 2 scanned,
        // a product line and a Processed status.
        String route = selectRoute(browser, "1", "0");
        assertEquals("R1", text("routeCode", route));
        assertEquals("John Miles", text("driver", route));
        assertEquals("4", text("totalExpected", route));
        assertEquals("2", text("totalScanned", route));
        assertTrue(route.contains("TR Trousers"), route);
        assertTrue(route.contains("Processed"), route);
        // A fresh login for the second route; depot index 2 with route 0 is expected to be
        // complete, which the message dialog says.
        String completed = selectRoute(Browser.login("admin", "admin"), "2", "0");
        assertTrue(completed.contains("PF('messageDlg').show()") && completed.contains("This route is complete."), completed);
    }

    @Test
    void scanAsksForGarmentsNotOnTheRouteAndUnprocessedOnesAndReopensACompletedRoute() throws Exception {
        Browser browser = Browser.login("admin", "admin");
        selectRoute(browser, "1", "1");
        // A code that matches no garment opens the error dialog, which names the code.
        String unknown = scan(browser, "NOPE");
        assertTrue(unknown.contains("PF('errorDlg').show()") && unknown.contains("Unknown garment NOPE"), unknown);
        // G202 is asked about twice: answering no leaves the stock button disabled, and scanning
        // again repeats the question, so the no changed nothing.
        assertTrue(scan(browser, "G202").contains("not scanned on the route"));
        assertTrue(!stockEnabled(browser.ajax("msgForm:no", null, "@this")));
        assertTrue(scan(browser, "G202").contains("not scanned on the route"));
        // Answering yes takes the garment, shows it and enables the stock button.
        String processed = browser.ajax("msgForm:yes", null, "@this");
        assertEquals("G202 Trousers blue", text("garment", processed));
        assertTrue(stockEnabled(processed));
        // While G202 is not yet stocked or ragged, the next scan asks about it first, and yes then
        // moves on to G201.
        assertTrue(scan(browser, "G201").contains("Garment G202 is not returned to stock or ragged yet."));
        assertEquals("G201 Shirt white", text("garment", browser.ajax("msgForm:yes", null, "@this")));

        // A new session on a completed route: a scan there offers to reopen the route, and yes
        // takes the garment.
        browser = Browser.login("admin", "admin");
        selectRoute(browser, "2", "1");
        assertTrue(scan(browser, "G403").contains("This route is complete. Reopen it?"));
        assertEquals("G403 Work jacket", text("garment", browser.ajax("msgForm:yes", null, "@this")));
    }

    @Test
    void returnToStockCountsTheGarment() throws Exception {
        Browser browser = Browser.login("admin", "admin");
        // The starting count is read from the route's own response, not fixed, so the check holds
        // whether this test or the rag test runs first, as both count on route index 2 of depot 1.
        int scanned = Integer.parseInt(text("totalScanned", selectRoute(browser, "1", "2")));
        scan(browser, "G301");
        // toStock is expected to open the stock side bar and add one to the scanned total, so 3
        // would become 4.
        String stock = browser.ajax("routeReturnsForm:toStock", null, "@this");
        assertTrue(stock.contains("PF('sideBarStock').show()"), stock);
        assertEquals(scanned + 1, Integer.parseInt(text("totalScanned", stock)));
    }

    @Test
    void ragAsksTheReasonAndCountsTheGarment() throws Exception {
        Browser browser = Browser.login("admin", "admin");
        int scanned = Integer.parseInt(text("totalScanned", selectRoute(browser, "1", "2")));
        scan(browser, "G302");
        // rag first opens the reason dialog with the reasons listed; the garment is only counted
        // after OK.
        String reasons = browser.ajax("routeReturnsForm:rag", null, "@this");
        assertTrue(reasons.contains("PF('idSelectRagReasonDialog').show()") && reasons.contains(">Permanent stain"), reasons);
        // Reason index 1 is expected to be Permanent stain, which the confirmation names with the
        // garment code.
        String rag = browser.ajax("ragForm:ok", null, "ragForm", "ragForm:ragReason_input", "1");
        assertTrue(rag.contains("Ragged: G302, Permanent stain"), rag);
        assertEquals(scanned + 1, Integer.parseInt(text("totalScanned", rag)));
    }

    @Test
    void completeRouteWarnsWhenGarmentsAreMissingAndCompletesIt() throws Exception {
        Browser browser = Browser.login("admin", "admin");
        selectRoute(browser, "1", "3");
        // Completing with garments missing asks first; yes completes the route and clears its
        // labels, so routeCode reads empty.
        assertTrue(browser.ajax("routeReturnsForm:completeRoute", null, "@this").contains("Not all garments of the route are scanned."));
        assertEquals("", text("routeCode", browser.ajax("msgForm:yes", null, "@this")));
        // The same route chosen in a new session is then reported complete.
        assertTrue(selectRoute(Browser.login("admin", "admin"), "1", "3").contains("This route is complete."));
    }

    @Test
    void smartBarcodeChoosesWearerProductAndSize() throws Exception {
        Browser browser = Browser.login("admin", "admin");
        selectRoute(browser, "1", "4");
        // A smart barcode whose garments are all processed raises a question, and no dismisses it
        // before the next scan.
        assertTrue(scan(browser, "SB00000002").contains("All garments of this smart barcode are processed already."));
        browser.ajax("msgForm:no", null, "@this");
        // The other smart barcode leads through three dialogs, each confirmed with index 0:
        // wearer, then product, then size, ending on the garment picked, G601.
        String wearers = scan(browser, "SB00000001");
        assertTrue(wearers.contains("PF('selectWearerDialog').show()") && wearers.contains("W004 Dina Black"), wearers);
        String products = browser.ajax("wearerForm:ok", null, "wearerForm", "wearerForm:wearer_input", "0");
        assertTrue(products.contains("PF('selectProductDialog').show()") && products.contains("TR Trousers"), products);
        String sizes = browser.ajax("productForm:ok", null, "productForm", "productForm:product_input", "0");
        assertTrue(sizes.contains("PF('selectSizeDialog').show()") && sizes.contains("L Shirt"), sizes);
        assertEquals("G601 Shirt white", text("garment", browser.ajax("sizeForm:ok", null, "sizeForm", "sizeForm:size_input", "0")));
    }

    @Test
    void itemsDetailsListTheReturnedGarmentsOfTheRoute() throws Exception {
        Browser browser = Browser.login("admin", "admin");
        selectRoute(browser, "1", "0");
        // Items details is a plain POST that answers 302; since post does not follow it, the test
        // loads the details page with its own GET in the same session.
        HttpResponse<String> details = browser.post("routeReturnsForm:itemsDetails", browser.viewState());
        assertEquals(302, details.statusCode());
        String page = browser.get("itemsdetails.xhtml");
        // Four grid cells per returned garment, row by row, so two garments give eight cells and
        // the footer counts 2 records.
        assertEquals("[G101, Shirt white, Stock, R1-01, G102, Shirt white, Rag: Torn, R1-02]", Browser.all("<td role=\"gridcell\"[^>]*>([^<]*)", page).toString());
        assertTrue(page.contains("Records: 2"), page);
    }

    @Test
    void expiredViewGoesBackToTheLoginPage() throws Exception {
        Browser browser = Browser.login("admin", "admin");
        // Posts a view state, 1:2, for which the server holds no view; the answer is expected to
        // be a 302 whose Location ends in the login page.
        HttpResponse<String> expired = browser.post("routeReturnsForm:selectRoute", "1:2");
        assertEquals(302, expired.statusCode());
        assertTrue(expired.headers().firstValue("Location").orElse("").endsWith("/login.xhtml"));
    }
}
