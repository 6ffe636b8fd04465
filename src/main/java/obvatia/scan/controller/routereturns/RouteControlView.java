/*
 * A session-scoped view that holds the choices for a select-route dialog: a driving date that
 * defaults to the moment of creation, a depot and a route control.
 * populateControlsForSelectRouteDialog fills the depot list with a placeholder depot followed by
 * the depots of the session business unit's plant. It then selects the given depot, or the
 * placeholder, and loads the route controls for that date, plant and depot. A depot change reloads
 * the route controls and drops the chosen one, and reset empties both lists. init must run first,
 * since it creates the lists and labels the placeholder.
 */
package obvatia.scan.controller.routereturns;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Depot;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSUtil;
import obvatia.x.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

@Named
@SessionScoped
public class RouteControlView implements Serializable {

    /**
     * It is transient, so it is left out when the session bean is serialized.
     */
    private transient ABSResourceBundle res;

    private Date drivingDate = new Date(System.currentTimeMillis());
    private Depot depot;
    private List<Depot> depotList;

    private RouteControl routeControl;
    private List<RouteControl> routeControlList;

    /**
     * The placeholder is static, so every instance shares it, and each init sets its ID to -1 and
     * its label again.
     */
    private static final Depot NOT_SELECTED_DEPOT = new Depot();

    public RouteControlView() {
    }

    @PostConstruct
    public void init() {
        res = ABSResourceBundle.getBundle("WebClient_RouteReturns_Res");
        depotList = new ArrayList<>();
        routeControlList = new ArrayList<>();

        initNotSelectedDepot();
    }

    private void initNotSelectedDepot() {
        NOT_SELECTED_DEPOT.setID(-1L);
        NOT_SELECTED_DEPOT.setCode(res.getString("plant"));
        NOT_SELECTED_DEPOT.setDescription("");
    }

    public List<RouteControl> getRouteControlList() {
        return routeControlList;
    }

    public void setRouteControlList(List<RouteControl> routeControlList) {
        this.routeControlList = routeControlList;
    }

    public Date getDrivingDate() {
        return drivingDate;
    }

    public void setDrivingDate(Date drivingDate) {
        this.drivingDate = drivingDate;
    }

    public void onDateSelect() {
    }

    public RouteControl getRouteControl() {
        return routeControl;
    }

    public void setRouteControl(RouteControl routeControl) {
        this.routeControl = routeControl;
    }


    public Depot getDepot() {
        return depot;
    }

    public void setDepot(Depot depot) {
        this.depot = depot;
    }

    public List<Depot> getDepotList() {
        return depotList;
    }

    public void setDepotList(List<Depot> depotList) {
        this.depotList = depotList;
    }

    public boolean isRouteControlSelected() {
        return routeControl != null;
    }

    /**
     * The selection is cleared after the reload, so isRouteControlSelected() returns false until
     * the user picks from the new list.
     */
    public void onDepotChange() throws ServerArchipelException {
        loadRouteControlList();
        routeControl = null;
    }

    public void populateControlsForSelectRouteDialog(Depot depotFromCurrentRouteControl) throws ServerArchipelException {
        loadDepotList();
        // If no depot is passed, index 0 is the placeholder, so the route controls are queried
        // with depot ID -1.
        setDepot(depotFromCurrentRouteControl != null ? depotFromCurrentRouteControl : getDepotList().get(0));
        loadRouteControlList();
    }

    private void loadDepotList() throws ServerArchipelException {
        // Clearing first keeps repeated dialog openings from stacking up duplicate placeholders
        // and depots.
        depotList.clear();
        depotList.add(NOT_SELECTED_DEPOT);

        BusinessUnit bu = (BusinessUnit) Utils.getHttpSessionAttr("currentBusinessUnit");
        // A business unit with no plant is sent as plant ID -1.
        long plantID = bu.getPlant() != null ? bu.getPlant().getID() : -1L;

        depotList.addAll(Utils.getProxy().getPlantMgr().getAllDepotsForDay(-1L, plantID, false));
    }

    private void loadRouteControlList() throws ServerArchipelException {
        // With no driving date, the previous route control list is kept unchanged.
        if (drivingDate != null) {
            BusinessUnit bu = (BusinessUnit) Utils.getHttpSessionAttr("currentBusinessUnit");
            long plantID = bu.getPlant() != null ? bu.getPlant().getID() : -1L;

            // The date is converted through java.sql.Date to the long form that ABSUtil produces,
            // and a null depot becomes -1.
            routeControlList = Utils.getProxy().getBillingMgr().
              getRouteControlWithPAStatusImported(ABSUtil.fromDateToLong(new java.sql.Date(drivingDate.getTime())),
                      plantID, depot != null ? depot.getID() : -1L);
        }

    }

    public void reset() {
        depotList.clear();
        routeControlList.clear();
        routeControl = null;
    }
}
