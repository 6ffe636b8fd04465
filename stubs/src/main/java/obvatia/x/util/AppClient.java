// Stand-in for the WebClientX framework's client settings: the available application servers.
package obvatia.x.util;

import obvatia.util.ServerConfiguration;

import java.util.ArrayList;
import java.util.List;

public class AppClient {
  private static final AppClient INSTANCE = new AppClient();
  private List<ServerConfiguration> availableServerConfigurations = new ArrayList<>();

  public static AppClient getInstance() {
    return INSTANCE;
  }

  public List<ServerConfiguration> getAvailableServerConfigurations() {
    return availableServerConfigurations;
  }

  public void setAvailableServerConfigurations(List<ServerConfiguration> configurations) {
    this.availableServerConfigurations = configurations == null ? new ArrayList<>() : configurations;
  }
}
