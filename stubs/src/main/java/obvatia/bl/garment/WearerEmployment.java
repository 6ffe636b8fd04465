// Stand-in for the ABSSolute client library's wearer employment (a wearer at a customer).
package obvatia.bl.garment;

import obvatia.bl.ABSBean;

public class WearerEmployment extends ABSBean {
  public WearerEmployment() {
  }

  public WearerEmployment(long ID) {
    super(ID);
  }
}
