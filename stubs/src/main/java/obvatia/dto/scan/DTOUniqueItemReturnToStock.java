// Stand-in for the ABSSolute client library's transfer object of a garment returned to stock or ragged.
package obvatia.dto.scan;

import obvatia.bl.scan.UniqueItem;

import java.io.Serializable;

public class DTOUniqueItemReturnToStock implements Serializable {
  private UniqueItem uniqueItem;

  public UniqueItem getUniqueItem() { return uniqueItem; }
  public void setUniqueItem(UniqueItem uniqueItem) { this.uniqueItem = uniqueItem; }
}
