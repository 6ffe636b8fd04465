// Stand-in for the ABSSolute client library's workstation.
package obvatia.bl.applicationaccess;

import obvatia.bl.ABSBean;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;

public class Workstation extends ABSBean {
  private BusinessUnit businessUnit;
  private Plant plant;

  public BusinessUnit getBusinessUnit() { return businessUnit; }
  public void setBusinessUnit(BusinessUnit businessUnit) { this.businessUnit = businessUnit; }
  public Plant getPlant() { return plant; }
  public void setPlant(Plant plant) { this.plant = plant; }
}
