// Stand-in for the WebClientX framework's parent of a scan panel: what the scan controller asks of the page's controller.
package obvatia.x.controller.scan;

public interface ITSScanController {
  boolean shouldScan();

  void actionsBeforeScanning();

  void actionScan(String idCode) throws Exception;

  boolean waitForUserInput();

  void actionProcessScan() throws Exception;

  void actionAfterProcessScan();

  void handleException(Exception e);
}
