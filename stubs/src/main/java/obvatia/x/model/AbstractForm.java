// Stand-in for the WebClientX framework's form base: the current object and the list of objects.
package obvatia.x.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractForm<T> implements Serializable {
  private T currentObject;
  private List<T> objectsList = new ArrayList<>();

  public T getCurrentObject() { return currentObject; }
  public void setCurrentObject(T currentObject) { this.currentObject = currentObject; }
  public List<T> getObjectsList() { return objectsList; }
  public void setObjectsList(List<T> objectsList) { this.objectsList = objectsList; }
}
