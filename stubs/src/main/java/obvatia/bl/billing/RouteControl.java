// Stand-in for the ABSSolute client library's route control: one route driven on one day, with its return status.
package obvatia.bl.billing;

import obvatia.bl.ABSBean;
import obvatia.bl.plant.Plant;

import java.util.Date;

public class RouteControl extends ABSBean {
  private int returnStatus;
  private Route route;
  private String driver;
  private Date drivingDate;
  private Plant plant;

  public int getReturnStatus() { return returnStatus; }
  public void setReturnStatus(int returnStatus) { this.returnStatus = returnStatus; }
  public Route getRoute() { return route; }
  public void setRoute(Route route) { this.route = route; }
  public String getDriver() { return driver; }
  public void setDriver(String driver) { this.driver = driver; }
  public Date getDrivingDate() { return drivingDate; }
  public void setDrivingDate(Date drivingDate) { this.drivingDate = drivingDate; }
  public Plant getPlant() { return plant; }
  public void setPlant(Plant plant) { this.plant = plant; }
}
