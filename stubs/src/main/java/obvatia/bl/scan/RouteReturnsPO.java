// Stand-in for the ABSSolute client library's route returns process object: the scanned garment and its state on the route.
package obvatia.bl.scan;

import obvatia.dto.DTOCodeDouble;
import obvatia.util.SmartBarcodeUtils.SelectionSteps;

import java.io.Serializable;
import java.util.List;

public class RouteReturnsPO implements Serializable {
  private UniqueItemNonPool uniqueItemNonPool;
  private boolean scannedInRA;
  private long stopIdForAddingItemToRoute;
  private long routeTransactionID;
  private List<DTOCodeDouble> selectionList;
  private SelectionSteps currentSelectionStep;

  public UniqueItemNonPool getUniqueItemNonPool() { return uniqueItemNonPool; }
  public void setUniqueItemNonPool(UniqueItemNonPool uniqueItemNonPool) { this.uniqueItemNonPool = uniqueItemNonPool; }
  public boolean isScannedInRA() { return scannedInRA; }
  public void setScannedInRA(boolean scannedInRA) { this.scannedInRA = scannedInRA; }
  public long getStopIdForAddingItemToRoute() { return stopIdForAddingItemToRoute; }
  public void setStopIdForAddingItemToRoute(long stopId) { this.stopIdForAddingItemToRoute = stopId; }
  public long getRouteTransactionID() { return routeTransactionID; }
  public void setRouteTransactionID(long routeTransactionID) { this.routeTransactionID = routeTransactionID; }
  public List<DTOCodeDouble> getSelectionList() { return selectionList; }
  public void setSelectionList(List<DTOCodeDouble> selectionList) { this.selectionList = selectionList; }
  public SelectionSteps getCurrentSelectionStep() { return currentSelectionStep; }
  public void setCurrentSelectionStep(SelectionSteps step) { this.currentSelectionStep = step; }
}
