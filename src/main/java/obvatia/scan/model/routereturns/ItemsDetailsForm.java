/*
 * Form for route-return item details that also carries a route control set by its callers.
 */
package obvatia.scan.model.routereturns;

import obvatia.bl.billing.RouteControl;
import obvatia.dto.scan.DTOItemDetailsRouteReturns;
import obvatia.x.model.AbstractForm;

import javax.enterprise.context.Dependent;

/**
 * Dependent scope gives each injection point its own instance, so the route control isn't shared
 * between beans.
 */
@Dependent
public class ItemsDetailsForm extends AbstractForm<DTOItemDetailsRouteReturns> {

    private RouteControl currentRouteControl;

    public RouteControl getCurrentRouteControl() {
        return currentRouteControl;
    }

    public void setCurrentRouteControl(RouteControl currentRouteControl) {
        this.currentRouteControl = currentRouteControl;
    }
}
