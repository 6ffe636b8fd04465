// Stand-in for the WebClientX framework's scan panel: the scanned code and the controller that scans it through the page's controller.
package obvatia.x.model.scan;

import obvatia.x.controller.scan.ITSScanController;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

@Named
@SessionScoped
public class ScanPanel implements Serializable {
  private String idCode;
  private boolean scanNotPossible;
  private boolean showFlagPanel;
  private ITSScanController parentController;
  private final ScanController scanController = new ScanController();

  public String getIdCode() { return idCode; }
  public void setIdCode(String idCode) { this.idCode = idCode; }
  public boolean isScanNotPossible() { return scanNotPossible; }
  public void setScanNotPossible(boolean scanNotPossible) { this.scanNotPossible = scanNotPossible; }
  public boolean isShowFlagPanel() { return showFlagPanel; }
  public void setShowFlagPanel(boolean showFlagPanel) { this.showFlagPanel = showFlagPanel; }
  public void setParentController(ITSScanController parentController) { this.parentController = parentController; }
  public ScanController getScanController() { return scanController; }

  public void resetScannedIdCode() {
    idCode = null;
  }

  public class ScanController implements Serializable {
    /** Scans the id code through the parent; processes it unless the parent waits for the user. */
    public void doScan() {
      try {
        if (parentController.shouldScan()) {
          parentController.actionsBeforeScanning();
          parentController.actionScan(idCode.trim());
          if (!parentController.waitForUserInput()) {
            processScan();
          }
        }
      } catch (Exception e) {
        parentController.handleException(e);
      }
    }

    public void processScan() {
      try {
        parentController.actionProcessScan();
        parentController.actionAfterProcessScan();
      } catch (Exception e) {
        parentController.handleException(e);
      }
    }

    public void rejectScan() {
      resetScannedIdCode();
    }
  }
}
