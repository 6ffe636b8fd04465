/*
 * Keeps, for the HTTP session, the rag reasons loaded for one customer from the scan manager and
 * the reason the user picked.
 */
package obvatia.scan.model.routereturns;

import obvatia.bl.scan.RagReason;
import obvatia.exceptions.ServerArchipelException;
import obvatia.x.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

@Named
@SessionScoped
public class RagReasonView implements Serializable {

    private RagReason ragReason;
    /**
     * Starts as an empty list so a page can read it before any load has run.
     */
    private List<RagReason> ragReasonList = new ArrayList<>();

    public void loadRagReasonList(long customerID) throws ServerArchipelException {
        // Replaces the whole list; if the call throws, the assignment never happens and the
        // previous list stays.
        ragReasonList = Utils.getProxy().getScanMgr().getRagReasons(customerID);
    }

    public RagReason getRagReason() {
        return ragReason;
    }

    public void setRagReason(RagReason ragReason) {
        this.ragReason = ragReason;
    }

    public List<RagReason> getRagReasonList() {
        return ragReasonList;
    }
}
