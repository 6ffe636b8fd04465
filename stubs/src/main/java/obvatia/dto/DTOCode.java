// Stand-in for the ABSSolute client library's ID, code and description transfer object.
package obvatia.dto;

import obvatia.bl.ABSBean;

public class DTOCode extends ABSBean {
  public DTOCode() {
  }

  public DTOCode(long ID, String code, String description) {
    super(ID);
    setCode(code);
    setDescription(description);
  }
}
