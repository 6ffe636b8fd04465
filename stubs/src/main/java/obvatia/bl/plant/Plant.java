// Stand-in for the ABSSolute client library's plant.
package obvatia.bl.plant;

import obvatia.bl.ABSBean;

public class Plant extends ABSBean {
  public Plant() {
  }

  public Plant(long ID) {
    super(ID);
  }
}
