// Stand-in for the ABSSolute client library's garment flag.
package obvatia.bl.garment;

import obvatia.bl.ABSBean;

public class Flag extends ABSBean {
  public Flag() {
  }

  public Flag(long ID) {
    super(ID);
  }
}
