/*
 * Session-scoped holder for a stepwise selection of wearer, product and size, each step with its
 * list of choices and the chosen entry, plus the step shown first. Callers fill the lists and
 * choices through setters; reset nulls all of them at once so a new selection starts with nothing
 * left from the previous one.
 */
package obvatia.scan.model.routereturns;

import obvatia.dto.DTOCodeDouble;
import obvatia.util.SmartBarcodeUtils;

import java.io.Serializable;
import java.util.List;

import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

@Named
@SessionScoped
public class SmartBarcodesSelectionScreensView implements Serializable {

    /**
     * Lists start as null, not empty, and reset returns them to null, so readers must handle null
     * before a step has been filled.
     */
    private List<DTOCodeDouble> wearersList;
    private DTOCodeDouble selectedWearerDto;
    private List<DTOCodeDouble> productsList;
    private DTOCodeDouble selectedProductDto;
    private List<DTOCodeDouble> sizesList;
    private DTOCodeDouble selectedSizeDto;
    /**
     * The selection step that opens the sequence; null until set and again after reset.
     */
    private SmartBarcodeUtils.SelectionSteps firstSelectionScreen;

    /**
     * Covers all seven fields, so any field added later must be added here too for reset to stay
     * complete.
     */
    public void reset() {
        wearersList = null;
        selectedWearerDto = null;
        productsList = null;
        selectedProductDto = null;
        sizesList = null;
        selectedSizeDto = null;
        firstSelectionScreen = null;
    }

    public List<DTOCodeDouble> getWearersList() { return wearersList; }
    public void setWearersList(List<DTOCodeDouble> wearersList) { this.wearersList = wearersList; }
    public DTOCodeDouble getSelectedWearerDto() { return selectedWearerDto; }
    public void setSelectedWearerDto(DTOCodeDouble selectedWearerDto) { this.selectedWearerDto = selectedWearerDto; }
    public List<DTOCodeDouble> getProductsList() { return productsList; }
    public void setProductsList(List<DTOCodeDouble> productsList) { this.productsList = productsList; }
    public DTOCodeDouble getSelectedProductDto() { return selectedProductDto; }
    public void setSelectedProductDto(DTOCodeDouble selectedProductDto) { this.selectedProductDto = selectedProductDto; }
    public List<DTOCodeDouble> getSizesList() { return sizesList; }
    public void setSizesList(List<DTOCodeDouble> sizesList) { this.sizesList = sizesList; }
    public DTOCodeDouble getSelectedSizeDto() { return selectedSizeDto; }
    public void setSelectedSizeDto(DTOCodeDouble selectedSizeDto) { this.selectedSizeDto = selectedSizeDto; }
    public SmartBarcodeUtils.SelectionSteps getFirstSelectionScreen() { return firstSelectionScreen; }
    public void setFirstSelectionScreen(SmartBarcodeUtils.SelectionSteps firstSelectionScreen) { this.firstSelectionScreen = firstSelectionScreen; }
}
