/*
 * Session-scoped state of the route-returns scanning screen: the route control as current object,
 * the garment being scanned, scan totals, the products still to scan and a donut chart drawn from
 * the totals. For each garment, increaseScanned and refreshToScanProducts update the counts, and
 * updateDonutModels must then be called, because the chart is rebuilt nowhere else and totals
 * changed through setters show only after it runs. reset clears only the scanned garment, while
 * reInitForm also clears the route and its totals.
 */
package obvatia.scan.model.routereturns;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.scan.RagReason;
import obvatia.bl.scan.RouteReturnsPO;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dto.DTOCodeDouble;
import obvatia.scan.controller.routereturns.WarningTypes;
import obvatia.x.model.AbstractForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

import org.primefaces.model.charts.ChartData;
import org.primefaces.model.charts.donut.DonutChartDataSet;
import org.primefaces.model.charts.donut.DonutChartModel;

@Named
@SessionScoped
public class RouteReturnsForm extends AbstractForm<RouteControl> {

    private RouteReturnsPO routeReturnsPO;
    private RagReason ragReason;
    /**
     * Set by actionAfterProcessScan and cleared by reset and reInitForm.
     */
    private boolean middleButtonsEnabled;
    private int totalScanned;
    private int totalExpected;
    /**
     * Cleared for each newly processed garment and on reset, so a warning accepted for one garment
     * does not carry over to the next.
     */
    private boolean warningAccepted;
    private WarningTypes warningType;
    private String message;
    /**
     * Per-product counts of garments still expected; refreshToScanProducts decrements them and
     * drops entries that reach zero.
     */
    private List<DTOCodeDouble> displayedToScanProducts = new ArrayList<>();
    private Date drivingDate;
    private DonutChartModel donutModel = new DonutChartModel();

    public UniqueItemNonPool getUi() {
        // Returns null while no scan is loaded, for example after reset.
        return routeReturnsPO != null ? routeReturnsPO.getUniqueItemNonPool() : null;
    }

    public long getRouteTransactionID() {
        // Returns 0 when no scan is loaded.
        return routeReturnsPO != null ? routeReturnsPO.getRouteTransactionID() : 0;
    }

    public void increaseScanned() {
        totalScanned++;
    }

    /** Takes the current garment off its product's count of garments still to scan. */
    public void refreshToScanProducts() {
        // Needs a loaded scan: with routeReturnsPO null, getUi returns null and this line throws a
        // NullPointerException.
        long productID = getUi().getProduct().getID();
        for (DTOCodeDouble product : displayedToScanProducts) {
            // Every entry with a matching ID is decremented, not just the first; a product counted
            // 2 drops to 1 after one call, to 0 after a second, and is then removed below.
            if (product.getID() == productID) {
                product.setNumber(product.getNumber() - 1);
            }
        }
        // Entries at zero or below disappear; a garment whose product isn't in the list changes
        // nothing.
        displayedToScanProducts.removeIf(product -> product.getNumber() <= 0);
    }

    /** The donut: garments processed against garments still to scan. */
    public void updateDonutModels() {
        DonutChartDataSet dataSet = new DonutChartDataSet();
        // The second slice is clamped at zero: with 12 scanned of 10 expected the donut shows 12
        // and 0 rather than a negative slice.
        dataSet.setData(Arrays.asList(totalScanned, Math.max(0, totalExpected - totalScanned)));
        // Colors pair by position with the data and the labels: green for processed, orange for to
        // scan.
        dataSet.setBackgroundColor(Arrays.asList("rgb(76, 175, 80)", "rgb(255, 152, 0)"));
        ChartData data = new ChartData();
        data.addChartDataSet(dataSet);
        data.setLabels(Arrays.asList("Processed", "To scan"));
        // A fresh model replaces the old one, so a view bound to getDonutModel gets the new data
        // on its next render.
        donutModel = new DonutChartModel();
        donutModel.setData(data);
    }

    /** The processed garment waits for stock or rag. */
    public void actionAfterProcessScan() {
        middleButtonsEnabled = true;
        warningAccepted = false;
    }

    /** Clears the scan, keeps the route and the message shown last. */
    public void reset() {
        routeReturnsPO = null;
        ragReason = null;
        middleButtonsEnabled = false;
        warningAccepted = false;
        warningType = null;
    }

    /** Clears the scan and the route with its totals. */
    public void reInitForm() {
        reset();
        // Drops the route control held by AbstractForm.
        setCurrentObject(null);
        totalScanned = 0;
        totalExpected = 0;
        // A new list rather than clear(), so a list handed in earlier through
        // setDisplayedToScanProducts is left untouched.
        displayedToScanProducts = new ArrayList<>();
        drivingDate = null;
        // Redraws the donut from the cleared totals, 0 and 0.
        updateDonutModels();
    }

    public RouteReturnsPO getRouteReturnsPO() { return routeReturnsPO; }
    public void setRouteReturnsPO(RouteReturnsPO routeReturnsPO) { this.routeReturnsPO = routeReturnsPO; }
    public RagReason getRagReason() { return ragReason; }
    public void setRagReason(RagReason ragReason) { this.ragReason = ragReason; }
    public boolean isMiddleButtonsEnabled() { return middleButtonsEnabled; }
    public void setMiddleButtonsEnabled(boolean middleButtonsEnabled) { this.middleButtonsEnabled = middleButtonsEnabled; }
    public int getTotalScanned() { return totalScanned; }
    public void setTotalScanned(int totalScanned) { this.totalScanned = totalScanned; }
    public int getTotalExpected() { return totalExpected; }
    public void setTotalExpected(int totalExpected) { this.totalExpected = totalExpected; }
    public boolean isWarningAccepted() { return warningAccepted; }
    public void setWarningAccepted(boolean warningAccepted) { this.warningAccepted = warningAccepted; }
    public WarningTypes getWarningType() { return warningType; }
    public void setWarningType(WarningTypes warningType) { this.warningType = warningType; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DTOCodeDouble> getDisplayedToScanProducts() { return displayedToScanProducts; }
    public void setDisplayedToScanProducts(List<DTOCodeDouble> displayedToScanProducts) { this.displayedToScanProducts = displayedToScanProducts; }
    public Date getDrivingDate() { return drivingDate; }
    public void setDrivingDate(Date drivingDate) { this.drivingDate = drivingDate; }
    public DonutChartModel getDonutModel() { return donutModel; }
}
