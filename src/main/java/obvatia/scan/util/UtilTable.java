/*
 * Application-scoped named bean that gives data tables fixed filter and paginator settings, plus
 * row counts taken from the RowsPerPageForGrids value held in the ServletInitParams singleton.
 */
package obvatia.scan.util;

import obvatia.scan.model.ServletInitParams;
import obvatia.util.ExceptionHandler;
import obvatia.x.util.UtilResources;

import java.io.Serializable;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Named;

@Named
@ApplicationScoped
public class UtilTable implements Serializable {
  public long getFilterDelay() {
    return 1000;
  }

  public String getFilterMatchMode() {
    return "contains";
  }

  public int getGridRowsCust() {
    return 12;
  }

  public int getGridRows() {
    int rows = 10;
    try {
      String webXmlProps = ServletInitParams.getInstance().getRowsPerPageForGrids();
      // A null setting throws here and, like an unparsable number, is caught and logged, so rows
      // keeps its default of 10.
      if(!webXmlProps.isEmpty()) {
        if(webXmlProps.contains(",")) { // 5,10,15 o 15,20,25
          String[] result = webXmlProps.split(",");
          // The first entry is the default page size, so "10,25,50" gives 10.
          rows = Integer.parseInt(result[0]);

        } else {
          rows = Integer.parseInt(webXmlProps);
        }
      }
    } catch(Exception ex) {
      obvatia.util.ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
    }

    return rows;
  }
  public String getRowsPerPage() {
    return ServletInitParams.getInstance().getRowsPerPageForGrids();
  }

  public String getPaginatorTemplate() {
    return "{CurrentPageReport}  {FirstPageLink} {PreviousPageLink} {PageLinks} {NextPageLink} {LastPageLink} {RowsPerPageDropdown}";
  }

  public String getPageReportTemplate() {
    // The label comes from the resource bundle, and the table fills in {totalRecords}.
    return UtilResources.translate("WebClientX_General_Res", "grid.footer.records") + ": {totalRecords} ";
  }
}
