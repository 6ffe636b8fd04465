// Stand-in for the ABSSolute client library's session of a logged-in user.
package obvatia.bl.session;

import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;

import java.io.Serializable;

public class UserSession implements Serializable {
  private Language currentLanguage;
  private BusinessUnit businessUnit;

  public Language getCurrentLanguage() { return currentLanguage; }
  public void setCurrentLanguage(Language currentLanguage) { this.currentLanguage = currentLanguage; }
  public BusinessUnit getBusinessUnit() { return businessUnit; }
  public void setBusinessUnit(BusinessUnit businessUnit) { this.businessUnit = businessUnit; }
}
