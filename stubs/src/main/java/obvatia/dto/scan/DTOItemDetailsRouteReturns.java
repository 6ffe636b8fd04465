// Stand-in for the ABSSolute client library's row of the garments returned on a route.
package obvatia.dto.scan;

import java.io.Serializable;

public class DTOItemDetailsRouteReturns implements Serializable {
  private final String primaryID;
  private final String product;
  private final String result;
  private final String routeCode;

  public DTOItemDetailsRouteReturns(String primaryID, String product, String result, String routeCode) {
    this.primaryID = primaryID;
    this.product = product;
    this.result = result;
    this.routeCode = routeCode;
  }

  public String getPrimaryID() { return primaryID; }
  public String getProduct() { return product; }
  public String getResult() { return result; }
  public String getRouteCode() { return routeCode; }
}
