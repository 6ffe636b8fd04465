// Stand-in for the ABSSolute client library's route (code) of a depot.
package obvatia.bl.billing;

import obvatia.bl.ABSBean;
import obvatia.bl.plant.Depot;

public class Route extends ABSBean {
  private Depot depot;

  public Depot getDepot() { return depot; }
  public void setDepot(Depot depot) { this.depot = depot; }
}
