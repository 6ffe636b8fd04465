// Stand-in for the ABSSolute client library's rag reason.
package obvatia.bl.scan;

import obvatia.bl.ABSBean;

public class RagReason extends ABSBean {
  public RagReason() {
  }

  public RagReason(long ID) {
    super(ID);
  }
}
