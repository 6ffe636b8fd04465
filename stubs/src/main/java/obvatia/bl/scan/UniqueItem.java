// Stand-in for the ABSSolute client library's unique item: one garment with its primary ID (code: its smart barcode).
package obvatia.bl.scan;

import obvatia.bl.ABSBean;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.product.Product;

public class UniqueItem extends ABSBean {
  private String primaryID;
  private Product product;
  private Customer customer;
  private WearerEmployment wearerEmployment;
  private WearerInventory wearerInventory;

  public String getPrimaryID() { return primaryID; }
  public void setPrimaryID(String primaryID) { this.primaryID = primaryID; }
  public Product getProduct() { return product; }
  public void setProduct(Product product) { this.product = product; }
  public Customer getCustomer() { return customer; }
  public void setCustomer(Customer customer) { this.customer = customer; }
  public WearerEmployment getWearerEmployment() { return wearerEmployment; }
  public void setWearerEmployment(WearerEmployment wearerEmployment) { this.wearerEmployment = wearerEmployment; }
  public WearerInventory getWearerInventory() { return wearerInventory; }
  public void setWearerInventory(WearerInventory wearerInventory) { this.wearerInventory = wearerInventory; }
}
