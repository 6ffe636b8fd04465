// Stand-in for the WebClientX framework's question to the module: how far may this page be used.
package obvatia.x.menu;

import java.io.Serializable;

public interface ILicenseMenus extends Serializable {
  AccessLevel getAccessMode(IWebDialog dialog);
}
