/*
 * Runs a session-scoped route-returns scanning screen. The user picks a day and a route control,
 * scanned codes are validated by the scan manager, and each item is then sent to stock or ragged
 * while the form's counters, to-scan list and donut charts are updated. Validation messages queue
 * in a list and are shown one at a time in a shared question dialog. acceptWarning and
 * rejectWarning branch on the form's warning type to continue or drop the flow. When the
 * SMARTBARCODES module is on, ten-character codes first pass through wearer, product and size
 * selection dialogs, and actionProcessScan does nothing while a popup is queued or a selection
 * dialog is open.
 */
package obvatia.scan.controller.routereturns;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.plant.Depot;
import obvatia.bl.product.Product;
import obvatia.bl.scan.RagReason;
import obvatia.bl.scan.RouteReturnsPO;
import obvatia.bl.scan.ScanFlagVO;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dto.DTOCodeDouble;
import obvatia.dto.scan.DTOUniqueItemReturnToStock;
import obvatia.exceptions.ServerArchipelException;
import obvatia.scan.menu.WebPage;
import obvatia.scan.model.routereturns.RagReasonView;
import obvatia.scan.model.routereturns.RouteReturnsForm;
import obvatia.scan.model.routereturns.SmartBarcodesSelectionScreensView;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SmartBarcodeUtils;
import obvatia.x.controller.AbstractController;
import obvatia.x.controller.scan.ITSScanController;
import obvatia.x.model.scan.ScanPanel;
import obvatia.x.util.ExceptionHandler;
import obvatia.x.util.Utils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;
import javax.inject.Named;

import org.primefaces.PrimeFaces;

@Named
@SessionScoped
public class RouteReturnsController extends AbstractController<RouteControl, RouteReturnsForm> implements ITSScanController {

    /**
     * Picks which sidebar actionAfterRagOrStock opens after an item is handled.
     */
    enum RagOrStockAction {

        RETURN_TO_STOCK,
        RAG
    }
    @Inject
    private RouteReturnsForm form;
    @Inject
    private ScanPanel scanPanel;

    @Inject
    private RouteControlView routeControlView;
    @Inject
    private SmartBarcodesSelectionScreensView smartBarcodesSelectionScreensView;
    @Inject
    private RagReasonView ragReasonView;

    /**
     * Transient, so it is left out when the session bean is serialized; init loads it.
     */
    private transient ABSResourceBundle res;
    /**
     * Session language read once in init; prepareUI uses it to choose the product description.
     */
    private Language language;
    /**
     * Stays false if the module lookup throws, which turns off smart-barcode handling for the
     * session.
     */
    private boolean hasSMARTBARCODES;
    /**
     * Pending validation messages. Only the head is shown; acceptWarning removes it and
     * rejectWarning clears the list. While the list is non-empty, waitForUserInput returns true.
     */
    private List<String> validationPopupsToShow;
    /**
     * True while a wearer, product or size selection dialog is open. It blocks actionProcessScan
     * and stops actionScan from overwriting the PO that buildUIForSmartBarcode stored.
     */
    private boolean smartBarcodeSelectionScreenOpened;

    @PostConstruct
    @Override
    public void init() {
        super.init();
        scanPanel.setParentController(this);
        // Scanning stays disabled until setCurrentObjectRoute enables it for a chosen route
        // control.
        setScanNotPossible(true);
        scanPanel.setShowFlagPanel(false);
        logger.debug("ConversationBean " + conversationBean);
        logger.debug("CDI for class " + getClass().getName() + (conversationBean.getConversation() != null ? conversationBean.getConversation().getId() : " NULL"));
        res = ABSResourceBundle.getBundle("WebClient_RouteReturns_Res");
        language = (Language) Utils.getHttpSessionAttr("currentLanguage");
        try {
            hasSMARTBARCODES = Utils.getProxy().hasModule("SMARTBARCODES");
        } catch (ServerArchipelException ex) {
            ExceptionHandler.handleException(ex);
        }

        validationPopupsToShow = new ArrayList<>(2);
    }

    public void setScanNotPossible(boolean scanNotPossible) {
        scanPanel.setScanNotPossible(scanNotPossible);
    }

    @Override
    public RouteReturnsForm getForm() {
        return form;
    }

    @Override
    public void setForm(RouteReturnsForm form) {
        this.form = form;
    }

    /**
     * The status update and inventory decrease run only for a loaded item with a wearer inventory;
     * the route transaction update and the sidebar run either way.
     */
    public void toStock() throws ServerArchipelException {
        UniqueItemNonPool ui = form.getUi();
        if (ui != null && ui.getWearerInventory() != null) {
            Utils.getProxy().getScanMgr().updateStatusAndDecreaseWIForRouteReturnedToStock(ui);
        }
        // Passes 2 here; actionRag passes 1 for the same call.
        createUpdateRouteTransaction(2);
        actionAfterRagOrStock(RagOrStockAction.RETURN_TO_STOCK);
    }

    /**
     * Does nothing when the form holds no positive route transaction ID, e.g. 0.
     */
    private void createUpdateRouteTransaction(int routeReturnsValue) throws ServerArchipelException {
        if (form.getRouteTransactionID() > 0) {
            Utils.getProxy().getBillingMgr().updateRouteTransactionForRouteReturns(form.getRouteTransactionID(), routeReturnsValue);
        }
    }

    /**
     * Only opens the rag-reason dialog; actionRag does the ragging. Reasons load for the item's
     * customer, or with -1 when no item with a positive ID is loaded.
     */
    public void rag() throws ServerArchipelException {
        long customerID = form.getUi() != null && form.getUi().getID() > 0 ? form.getUi().getCustomer().getID() : -1;
        ragReasonView.loadRagReasonList(customerID);
        // Preselects the reason last stored on the form by actionAfterRagOrStock, otherwise the
        // first reason in the list.
        ragReasonView.setRagReason(form.getRagReason() != null ? form.getRagReason() : ragReasonView.getRagReasonList().get(0));
        PrimeFaces.current().ajax().update("idSelectRagReasonDialog");
        PrimeFaces.current().executeScript("PF('idSelectRagReasonDialog').show()");
    }

    public void actionRag() throws ServerArchipelException {
        UniqueItemNonPool ui = form.getUi();
        if (ui != null && ui.getWearerInventory() != null) {
            // Reason and wearer inventory are reloaded by ID before ragging; on the smart-barcode
            // path the item holds only a WearerInventory built from an ID.
            if (ragReasonView.getRagReason() != null) {
                ragReasonView.setRagReason((RagReason) Utils.getProxy().getScanMgr().genericLoad(ragReasonView.getRagReason().getID(), RagReason.class));
            }
            ui.setWearerInventory((WearerInventory) Utils.getProxy().getHelperMgr().genericLoad(ui.getWearerInventory().getID(), WearerInventory.class));
            DTOUniqueItemReturnToStock uniqueitemDTO = new DTOUniqueItemReturnToStock();
            uniqueitemDTO.setUniqueItem(ui);
            // The DTO is filled by the return-to-stock manager before ragUniqueItem receives it.
            Utils.getProxy().getReturnToStockMgr().fillDeterminedValues(uniqueitemDTO);
            Utils.getProxy().getScanMgr().ragUniqueItem(uniqueitemDTO, ragReasonView.getRagReason());
        }
        createUpdateRouteTransaction(1);
        actionAfterRagOrStock(RagOrStockAction.RAG);
    }

    private void actionAfterRagOrStock(RagOrStockAction ragOrStockAction) {
        // With the middle buttons off, shouldScan no longer warns that the previous item is
        // unprocessed.
        form.setMiddleButtonsEnabled(false);
        // Counters and the to-scan list advance only when the PO reports the item as scanned in
        // RA.
        if (form.getRouteReturnsPO().isScannedInRA()) {
            form.increaseScanned();
            form.refreshToScanProducts();
            form.updateDonutModels();
        }
        if (ragOrStockAction == RagOrStockAction.RETURN_TO_STOCK) {
            PrimeFaces.current().executeScript("PF('sideBarStock').show()");
        }
        if (ragOrStockAction == RagOrStockAction.RAG) {
            // Kept on the form so the next rag() preselects the same reason.
            form.setRagReason(ragReasonView.getRagReason());
            PrimeFaces.current().executeScript("PF('sideBarRag').show()");
        }
    }

    public String itemsDetails() {
        return WebPage.ITEMS_DETAILS.getNameRedirect();
    }

    /**
     * Completing with fewer items scanned than expected, e.g. 8 of 10, needs confirmation first;
     * the COMPLETE_ROUTE case of acceptWarning then calls actionCompleteRoute. If the warning was
     * already accepted, the route completes at once.
     */
    public void completeRoute() {
        if (form.getTotalScanned() < form.getTotalExpected() && !form.isWarningAccepted()) {
            showWarningWithQuestion(WarningTypes.COMPLETE_ROUTE, res.getString("msgWarnAcceptCompleteRoute"));
        } else {
            actionCompleteRoute();
        }
    }

    /**
     * On a server error it returns early, so scanning stays enabled and the form keeps its state.
     */
    private void actionCompleteRoute() {
        try {
            Utils.getProxy().getScanMgr().processRouteComplete(form.getCurrentObject().getID());
        } catch (ServerArchipelException ex) {
            ExceptionHandler.handleException(ex);
            return;
        }
        setScanNotPossible(true);
        form.reInitForm();
    }

    public void resetForm() {
        form.reset();
        smartBarcodesSelectionScreensView.reset();
        smartBarcodeSelectionScreenOpened = false;
    }

    /**
     * Shows the exception's message in the error dialog.
     */
    public void handleException(Exception e) {
        form.setMessage(e.getMessage());
        PrimeFaces.current().executeScript("PF('errorDlg').show()");
    }

    /**
     * Returns at once while waitForUserInput is true. updateRouteControl is true unless the local
     * status is already 2, and after a successful call the status becomes 2, so later scans on the
     * same route control pass false. Example: status 3 gives true, and the status is then 2.
     */
    public void actionProcessScan() throws ServerArchipelException {
        if (!waitForUserInput()) {
            boolean updateRouteControl = form.getCurrentObject().getReturnStatus() != 2;
            form.setRouteReturnsPO(Utils.getProxy().getScanMgr().processUniqueItemForRouteReturnsScan(form.
                    getRouteReturnsPO(),
                    form.getCurrentObject().getID(), updateRouteControl));
            prepareUI(form.getRouteReturnsPO().getUniqueItemNonPool());
            if (updateRouteControl) {
                form.getCurrentObject().setReturnStatus(2);
            }
            PrimeFaces.current().ajax().update("routeReturnsForm");
        }
    }

    public void actionAfterProcessScan() {
        form.actionAfterProcessScan();
    }

    /**
     * Codes that isSmartBarcode accepts go through smart-barcode validation; every other code
     * takes the regular unique-item path.
     */
    public void actionScan(String idCode) throws ServerArchipelException {
        if (isSmartBarcode(idCode)) {
            RouteReturnsPO routeReturnsPO = Utils.getProxy().getScanMgr().getAndValidateSmartBarcodeForRouteReturnsScan(idCode, form.getCurrentObject().getID());
            validateUIForSmartBarcode(routeReturnsPO, idCode);

            UniqueItemNonPool ui = routeReturnsPO.getUniqueItemNonPool();
            // Only items with a positive ID are prepared here; a non-positive ID is resolved
            // through buildUIForSmartBarcode.
            if (ui.getID() > 0) {
                prepareUI(ui);
            }
            // When validation opened a selection dialog, the form already holds the built PO, so
            // the raw PO is not stored.
            if (!smartBarcodeSelectionScreenOpened) {
                form.setRouteReturnsPO(routeReturnsPO);
            }

        } else {
            RouteReturnsPO routeReturnsPO = Utils.getProxy().getScanMgr().getAndValidateUniqueItemForRouteReturnsScan(idCode, form.getCurrentObject().getID());

            validateUI(routeReturnsPO, idCode);
            prepareUI(routeReturnsPO.getUniqueItemNonPool());

            form.setRouteReturnsPO(routeReturnsPO);
        }

    }

    /**
     * Replaces the product description with the text for the session language when one exists;
     * otherwise it is left as is.
     */
    public void prepareUI(UniqueItem ui) {
        if (ui.getProduct().getDescription(language) != null) {
            ui.getProduct().setDescription(ui.getProduct().getDescription(language).getDescription());
        }
    }

    private void validateUI(RouteReturnsPO routeReturnsPO, String idCode) {
        validationForGarmentNotScannedOnRoute(routeReturnsPO);
        showValidationsPopup();
    }

    private void showValidationsPopup() {
        if (!validationPopupsToShow.isEmpty()) {
            showNextPopup();
        }
    }

    /**
     * The -999 check is queued before the route check, so msgAllGarmentsProcessed is shown before
     * msgGarmentNotScannedOnRoute.
     */
    private void validateUIForSmartBarcode(RouteReturnsPO routeReturnsPO, String idCode) throws ServerArchipelException {
        if (routeReturnsPO.getUniqueItemNonPool().getID() == -999L) {
            validationPopupsToShow.add(res.getString("msgAllGarmentsProcessed"));
        }

        validationForGarmentNotScannedOnRoute(routeReturnsPO);
        showValidationsPopup();
        // Builds at once only when nothing is queued and the item has no positive ID. With popups
        // queued, acceptWarning builds after the last one is accepted.
        if (validationPopupsToShow.isEmpty() && routeReturnsPO.getUniqueItemNonPool().getID() <= 0) {
            form.setRouteReturnsPO(routeReturnsPO);
            buildUIForSmartBarcode();
        }
    }

    public void validationForGarmentNotScannedOnRoute(RouteReturnsPO routeReturnsPO) {
        // Queues a message when the PO reports a positive stop ID for adding the item to the
        // route.
        if (routeReturnsPO.getStopIdForAddingItemToRoute() > 0) {
            validationPopupsToShow.add(res.getString("msgGarmentNotScannedOnRoute"));
        }
    }

    private void showNextPopup() {
        showWarningWithQuestion(WarningTypes.VALIDATION, validationPopupsToShow.get(0));
    }

    /**
     * True while a validation popup is pending or a smart-barcode selection dialog is open.
     */
    public boolean waitForUserInput() {
        return !(validationPopupsToShow.isEmpty() && !smartBarcodeSelectionScreenOpened);
    }

    private void showWarningWithQuestion(WarningTypes warningType, String message) {
        form.setWarningType(warningType);
        form.setMessage(message);
        PrimeFaces.current().executeScript("PF('warningWithQuestionDlg').show()");
    }

    private void showMessage(String message) {
        form.setMessage(message);
        PrimeFaces.current().executeScript("PF('messageDlg').show()");
    }

    /**
     * The VALIDATION case clears all pending messages and rejects the scan, so the next scan is
     * not blocked. REOPEN_ROUTE and ID_CODE_CHANGE reset the scanned code. The other types only
     * reset the accepted flag.
     */
    public void rejectWarning() {
        form.setWarningAccepted(false);
        switch (form.getWarningType()) {
            case REOPEN_ROUTE:
            case ID_CODE_CHANGE:
                scanPanel.resetScannedIdCode();
                break;
            case VALIDATION:
                validationPopupsToShow.clear();
                scanPanel.getScanController().rejectScan();
                break;
        }
    }

    /**
     * Sets the accepted flag, which shouldScan and completeRoute check so the same warning is not
     * shown again, then continues the action that raised the warning.
     */
    public void acceptWarning() {
        form.setWarningAccepted(true);
        switch (form.getWarningType()) {
            case ROUTE_CHANGE:
                form.reInitForm();
                showDaySelectionDialog();
                break;
            case REOPEN_ROUTE:
            case ID_CODE_CHANGE:
                form.setMiddleButtonsEnabled(false);
                scanPanel.getScanController().doScan();
                break;
            case VALIDATION:
                // Drops the confirmed message. If it was the last one, processing resumes: an item
                // with a positive ID is processed, otherwise the smart-barcode UI is built. If
                // more remain, the next popup is shown.
                validationPopupsToShow.remove(0);
                if (validationPopupsToShow.isEmpty()) {
                    if (form.getUi().getID() > 0) {
                        scanPanel.getScanController().processScan();
                    } else {
                        try {
                            buildUIForSmartBarcode();
                        } catch (ServerArchipelException e) {
                            handleException(e);
                        }
                    }
                } else {
                    showNextPopup();
                }
                break;
            case COMPLETE_ROUTE:
                actionCompleteRoute();
                break;
        }
    }

    /**
     * Flag handling does nothing here; init hides the flag panel.
     */
    public void setScanFlags(List<ScanFlagVO> scanFlags) {
    }

    public void clearScanFlagPanel() {
    }

    public List<Flag> getFlagList() {
        return Collections.emptyList();
    }

    /**
     * When status is 3 and the reopen warning was accepted, sets the route control's return status
     * to 2 on the server. Errors are reported and not rethrown.
     */
    public void actionsBeforeScanning() {
        if (form.getCurrentObject().getReturnStatus() == 3 && form.isWarningAccepted()) {
            try {
                Utils.getProxy().getScanMgr().updateRouteControlReturnStatus(form.getCurrentObject().getID(), 2);
            } catch (ServerArchipelException ex) {
                ExceptionHandler.handleException(ex);
            }
        }
    }

    /**
     * Two checks in order. An item still pending (middle buttons on, positive ID) blocks first;
     * status 3 blocks otherwise. Each asks for confirmation unless a warning was already accepted.
     * Example: a second code scanned before stock or rag shows the ID_CODE_CHANGE question and
     * returns false.
     */
    public boolean shouldScan() {
        boolean shouldScan = true;
        if (form.isMiddleButtonsEnabled()
                && form.getUi() != null && form.getUi().getID() > 0
                && !form.isWarningAccepted()) {
            showWarningWithQuestion(WarningTypes.ID_CODE_CHANGE,
                    MessageFormat.format(res.getString("msgPreviousItemNotProcessed"), form.getUi().getPrimaryID()));
            shouldScan = false;
        } else if (form.getCurrentObject().getReturnStatus() == 3
                && !form.isWarningAccepted()) {
            showWarningWithQuestion(WarningTypes.REOPEN_ROUTE, res.getString("msgReopenRoute"));
            shouldScan = false;
        }
        return shouldScan;
    }

    public void setLastIdCode() {
    }

    /**
     * On error the handler reports it and the form keeps its previous total; the other two
     * initializers work the same way.
     */
    private void initializeTotalExpected() {
        try {
            form.setTotalExpected(Utils.getProxy().getBillingMgr().getNumberOfItemsScannedForReturn(form.getCurrentObject().getID()));
        } catch (ServerArchipelException ex) {
            ExceptionHandler.handleException(ex);
        }
    }

    private void initializeTotalScanned() {
        try {
            form.setTotalScanned(Utils.getProxy().getBillingMgr().getNumberOfItemsProcessedForRouteReturns(form.getCurrentObject().getID()));
        } catch (ServerArchipelException ex) {
            ExceptionHandler.handleException(ex);
        }
    }

    private void initializeDisplayedToScanProducts() {
        try {
            form.setDisplayedToScanProducts(Utils.getProxy().getBillingMgr().getDisplayedToScanProductsForRouteReturns(form.getCurrentObject().getID()));
        } catch (ServerArchipelException ex) {
            ExceptionHandler.handleException(ex);
        }
    }

    /**
     * Leaving a route control whose status is 2 needs confirmation; the ROUTE_CHANGE case of
     * acceptWarning then reinitialises the form and opens the day dialog.
     */
    public void checkRouteChange() {
        if (form.getCurrentObject() != null && form.getCurrentObject().getReturnStatus() == 2) {
            showWarningWithQuestion(WarningTypes.ROUTE_CHANGE, res.getString("msgRouteIncomplete"));
        } else {
            showDaySelectionDialog();
        }
    }

    private void showDaySelectionDialog() {
        PrimeFaces.current().executeScript("PF('idselectDayDialog').show()");
    }

    public void selectDay() throws ServerArchipelException {
        // Null when no route control has been chosen yet.
        Depot depotFromCurrentRouteControl = form.getCurrentObject() != null ? form.getCurrentObject().getRoute().getDepot() : null;
        routeControlView.populateControlsForSelectRouteDialog(depotFromCurrentRouteControl);
        form.reInitForm();
        form.setDrivingDate(routeControlView.getDrivingDate());
    }

    /**
     * Swaps the dialog's selection for the instance with the same ID from its list and attaches
     * the matching depot from the depot list. It then loads counters and to-scan products, enables
     * scanning and resets the form and dialog state.
     */
    public void setCurrentObjectRoute() {
        RouteControl currRouteControl = routeControlView.getRouteControl();
        long rcID = currRouteControl.getID();
        currRouteControl = routeControlView.getRouteControlList().stream().filter(p -> p.getID() == rcID).findFirst().get();
        long depID = routeControlView.getDepot().getID();
        currRouteControl.getRoute().setDepot(routeControlView.getDepotList().stream().filter(p -> p.getID() == depID).findFirst().get());
        form.setCurrentObject(currRouteControl);
        if (form.getCurrentObject().getReturnStatus() == 3) {
            showMessage(res.getString("msgRouteComplete"));
        }
        initializeTotalScanned();
        initializeTotalExpected();
        initializeDisplayedToScanProducts();
        form.updateDonutModels();
        setScanNotPossible(false);
        resetForm();
        routeControlView.reset();
    }

    /**
     * Example: with the module on, a 10-character code is a smart barcode and an 11-character code
     * takes the regular path.
     */
    private boolean isSmartBarcode(String idCode) {
        return hasSMARTBARCODES && idCode.length() == 10;
    }

    /**
     * A null selection list means the item is resolved, so it is processed at once. Otherwise the
     * first step is recorded and its dialog is opened.
     */
    private void buildUIForSmartBarcode() throws ServerArchipelException {
        RouteReturnsPO routeReturnsPO = Utils.getProxy().getScanMgr().validateAndBuildUIFromSmartBarcode(form.getRouteReturnsPO(), form.getCurrentObject().getID());
        form.setRouteReturnsPO(routeReturnsPO);
        if (routeReturnsPO.getSelectionList() == null) {
            processUI();
        } else {
            smartBarcodesSelectionScreensView.setFirstSelectionScreen(routeReturnsPO.getCurrentSelectionStep());
            showSmartBarcodesSelectionScreen(routeReturnsPO.getCurrentSelectionStep(), routeReturnsPO.getSelectionList());
        }
    }

    private void showSmartBarcodesSelectionScreen(SmartBarcodeUtils.SelectionSteps selectionStep, List<DTOCodeDouble> selectionItems) {
        // Set before the dialog opens, so waitForUserInput is already true.
        smartBarcodeSelectionScreenOpened = true;
        String screenName = "";
        switch (selectionStep) {
            case SELECT_WEARER_EMPLOYMENT:
                screenName = "selectWearerDialog";
                smartBarcodesSelectionScreensView.setSelectedWearerDto(null);
                smartBarcodesSelectionScreensView.setWearersList(selectionItems);
                break;
            case SELECT_WEARER_INVENTORY_PRODUCT:
                screenName = "selectProductDialog";
                smartBarcodesSelectionScreensView.setSelectedProductDto(null);
                smartBarcodesSelectionScreensView.setProductsList(selectionItems);
                break;
            case SELECT_WEARER_INVENTORY_SIZE:
                screenName = "selectSizeDialog";
                smartBarcodesSelectionScreensView.setSelectedSizeDto(null);
                smartBarcodesSelectionScreensView.setSizesList(selectionItems);
                break;
        }
        // The update target is the dialog name plus "ID", e.g. selectWearerDialogID.
        PrimeFaces.current().ajax().update(screenName + "ID");
        PrimeFaces.current().executeScript("PF('" + screenName + "').show()");
    }

    public void closeSmartBarcodeSelectionScreen() {
        smartBarcodeSelectionScreenOpened = false;
    }

    /**
     * Each selection step clears the open flag, writes the chosen ID onto the form's item and asks
     * the server for the next step. The wearer step leads to product, product to size, and size
     * processes the item.
     */
    public void selectWearerEmploymentForSmartBarcode() {
        try {
            closeSmartBarcodeSelectionScreen();
            DTOCodeDouble selectedWearerEmployment = smartBarcodesSelectionScreensView.getSelectedWearerDto();
            form.getUi().setWearerEmployment(new WearerEmployment(selectedWearerEmployment.getID()));
            RouteReturnsPO routeReturnsPO = Utils.getProxy().getScanMgr().selectWearerInventoryProductAndBuildUIFromSmartBarcode(form.getUi().getPrimaryID(),
                    form.getRouteReturnsPO(), form.getCurrentObject().getID());
            form.setRouteReturnsPO(routeReturnsPO);
            if (routeReturnsPO.getSelectionList() == null) {
                processUI();
            } else {
                showSmartBarcodesSelectionScreen(routeReturnsPO.getCurrentSelectionStep(), routeReturnsPO.getSelectionList());
            }
        } catch (ServerArchipelException e) {
            handleException(e);
        }
    }

    public void selectProductForSmartBarcode() {
        try {
            closeSmartBarcodeSelectionScreen();
            DTOCodeDouble selectedProduct = smartBarcodesSelectionScreensView.getSelectedProductDto();
            form.getUi().setProduct(new Product(selectedProduct.getID()));
            RouteReturnsPO routeReturnsPO = Utils.getProxy().getScanMgr().selectWearerInventorySizeAndBuildUIFromSmartBarcode(form.getRouteReturnsPO(), form.getCurrentObject().getID());
            form.setRouteReturnsPO(routeReturnsPO);
            if (routeReturnsPO.getSelectionList() == null) {
                processUI();
            } else {
                showSmartBarcodesSelectionScreen(routeReturnsPO.getCurrentSelectionStep(), routeReturnsPO.getSelectionList());
            }
        } catch (ServerArchipelException e) {
            handleException(e);
        }
    }

    public void selectSizeForSmartBarcode() {
        closeSmartBarcodeSelectionScreen();
        DTOCodeDouble selectedWearerInventory = smartBarcodesSelectionScreensView.getSelectedSizeDto();
        form.getUi().setWearerInventory(new WearerInventory(selectedWearerInventory.getID()));
        // The size choice is the last step, so no server call follows; processing starts directly.
        processUI();
    }

    /**
     * Hands processing back to the scan panel's controller.
     */
    private void processUI() {
        scanPanel.getScanController().processScan();
    }

    /**
     * True only when a route control with a route is selected.
     */
    public boolean checkRouteNumber() {
        return form.getCurrentObject() != null
                && form.getCurrentObject().getRoute() != null;
    }

    public boolean checkEmployeeNumber() {
        return form.getCurrentObject() != null
                && form.getCurrentObject().getDriver() != null;
    }

}
