// Stand-in for the ABSSolute client library's wearer inventory: a product in one size (description) held by a wearer.
package obvatia.bl.garment;

import obvatia.bl.ABSBean;

public class WearerInventory extends ABSBean {
  private int quantity;

  public WearerInventory() {
  }

  public WearerInventory(long ID) {
    super(ID);
  }

  public int getQuantity() { return quantity; }
  public void setQuantity(int quantity) { this.quantity = quantity; }
}
