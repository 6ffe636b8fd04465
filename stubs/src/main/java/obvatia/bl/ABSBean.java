// Stand-in for the ABSSolute client library's business object base: ID, code and description, equal by class and ID.
package obvatia.bl;

import java.io.Serializable;

public abstract class ABSBean implements Serializable {
  private long ID;
  private String code;
  private String description;

  protected ABSBean() {
  }

  protected ABSBean(long ID) {
    this.ID = ID;
  }

  public long getID() { return ID; }
  public void setID(long ID) { this.ID = ID; }
  public String getCode() { return code; }
  public void setCode(String code) { this.code = code; }
  public String getDescription() { return description; }
  public void setDescription(String description) { this.description = description; }

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && ((ABSBean) o).ID == ID;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(ID);
  }
}
