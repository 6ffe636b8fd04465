// Stand-in for the ABSSolute client library's flag found on a scan.
package obvatia.bl.scan;

import java.io.Serializable;

public class ScanFlagVO implements Serializable {
}
