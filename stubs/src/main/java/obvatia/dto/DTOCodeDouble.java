// Stand-in for the ABSSolute client library's code transfer object with a number (a count).
package obvatia.dto;

public class DTOCodeDouble extends DTOCode {
  private double number;

  public DTOCodeDouble(long ID, String code, String description, double number) {
    super(ID, code, description);
    this.number = number;
  }

  public double getNumber() { return number; }
  public void setNumber(double number) { this.number = number; }
}
