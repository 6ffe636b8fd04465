// Stand-in for the ABSSolute client library's smart barcode helpers: the steps of the selection.
package obvatia.util;

public class SmartBarcodeUtils {
  public enum SelectionSteps {
    SELECT_WEARER_EMPLOYMENT,
    SELECT_WEARER_INVENTORY_PRODUCT,
    SELECT_WEARER_INVENTORY_SIZE
  }
}
