/*
 * A view-scoped bean that loads the items returned for the route control currently selected in the
 * route returns form and puts them in its own form for display. Its init step reads the route
 * sorting module flag and the route code check setting before it queries the items, because the
 * query takes isShowRouteCodeColumn() as an argument. Any failure during loading goes to
 * ExceptionHandler instead of being thrown to the page.
 */
package obvatia.scan.controller.routereturns;

import obvatia.bl.customer.Language;
import obvatia.dto.scan.DTOItemDetailsRouteReturns;
import obvatia.scan.menu.WebPage;
import obvatia.scan.model.routereturns.ItemsDetailsForm;
import obvatia.scan.model.routereturns.RouteReturnsForm;
import obvatia.x.controller.AbstractController;
import obvatia.x.util.ExceptionHandler;
import obvatia.x.util.Utils;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;

@Named
@ViewScoped
public class ItemsDetailsController extends AbstractController<DTOItemDetailsRouteReturns, ItemsDetailsForm> {

    private boolean hasRouteSorting;
    private int ssRouteCodeCheck;

    @Inject
    private ItemsDetailsForm form;

    @Inject
    private RouteReturnsForm parentForm;

    public ItemsDetailsController() {
    }

    @PostConstruct
    @Override
    public void init() {
        loadTableRecords();
    }

    public void loadTableRecords() {
        try {
            // The flags must be set here, before the query below, because otherwise
            // isShowRouteCodeColumn() would still read their false and 0 defaults.
            form.setCurrentRouteControl(parentForm.getCurrentObject());
            Language language = (Language) Utils.getHttpSessionAttr("currentLanguage");
            hasRouteSorting = Utils.getProxy().hasModule("ROUTESORTING");
            ssRouteCodeCheck = Utils.getProxy().getIntegerSettingValue("ROUTECODECHECK");

            // This needs a current object in the parent form and a currentLanguage session
            // attribute. If either is null, the exception is caught below and the form's list is
            // not replaced.
            List<DTOItemDetailsRouteReturns> data = Utils.getProxy().getScanMgr().getItemsReturned(parentForm.getCurrentObject().getID(), language.getID(), isShowRouteCodeColumn());
            form.setObjectsList(data);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex.getMessage(), ex);
        }
    }

    @Override
    public ItemsDetailsForm getForm() {
        return form;
    }

    public String actionGoToParentPage() {
        return WebPage.ROUTE_RETURNS.getNameRedirect();
    }

    @Override
    public void setForm(ItemsDetailsForm form) {

    }

    /**
     * For example, with the module present and the setting at 2 this returns true, but with the
     * setting at 1 it returns false.
     */
    public boolean isShowRouteCodeColumn() {
        return hasRouteSorting && ssRouteCodeCheck == 2;
    }

}
