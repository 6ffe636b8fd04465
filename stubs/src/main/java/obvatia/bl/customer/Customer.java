// Stand-in for the ABSSolute client library's customer.
package obvatia.bl.customer;

import obvatia.bl.ABSBean;

public class Customer extends ABSBean {
  public Customer() {
  }

  public Customer(long ID) {
    super(ID);
  }
}
