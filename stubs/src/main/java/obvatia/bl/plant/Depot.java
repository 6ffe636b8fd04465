// Stand-in for the ABSSolute client library's depot of a plant.
package obvatia.bl.plant;

import obvatia.bl.ABSBean;

public class Depot extends ABSBean {
  public Depot() {
  }

  public Depot(long ID) {
    super(ID);
  }
}
