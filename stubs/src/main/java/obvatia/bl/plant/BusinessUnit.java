// Stand-in for the ABSSolute client library's business unit.
package obvatia.bl.plant;

import obvatia.bl.ABSBean;

public class BusinessUnit extends ABSBean {
  public BusinessUnit() {
  }

  public BusinessUnit(long ID) {
    super(ID);
  }

  private Plant plant;

  public Plant getPlant() { return plant; }
  public void setPlant(Plant plant) { this.plant = plant; }
}
