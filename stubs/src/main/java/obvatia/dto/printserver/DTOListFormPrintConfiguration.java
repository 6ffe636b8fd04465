// Stand-in for the ABSSolute client library's list and form print configuration of a workstation (no print server here).
package obvatia.dto.printserver;

import java.io.Serializable;

public class DTOListFormPrintConfiguration implements Serializable {
}
