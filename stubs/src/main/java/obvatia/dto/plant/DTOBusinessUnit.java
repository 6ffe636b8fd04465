// Stand-in for the ABSSolute client library's business unit transfer object, with its plant.
package obvatia.dto.plant;

import obvatia.dto.DTOCode;

public class DTOBusinessUnit extends DTOCode {
  private long plantId;

  public DTOBusinessUnit(long ID, String code, String description, long plantId) {
    super(ID, code, description);
    this.plantId = plantId;
  }

  public long getPlantId() { return plantId; }
}
