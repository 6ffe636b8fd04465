// Stand-in for the ABSSolute client library's language.
package obvatia.bl.customer;

import obvatia.bl.ABSBean;

public class Language extends ABSBean {
  public Language() {
  }

  public Language(long ID) {
    super(ID);
  }
}
