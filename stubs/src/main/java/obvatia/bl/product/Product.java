// Stand-in for the ABSSolute client library's product, with its descriptions by language.
package obvatia.bl.product;

import obvatia.bl.ABSBean;
import obvatia.bl.customer.Language;
import obvatia.dto.DTOCode;

import java.util.HashMap;
import java.util.Map;

public class Product extends ABSBean {
  private final Map<Long, String> descriptions = new HashMap<>();

  public Product() {
  }

  public Product(long ID) {
    super(ID);
  }

  public Map<Long, String> getDescriptions() { return descriptions; }

  /** The description in that language, or null when the product has none in it. */
  public DTOCode getDescription(Language language) {
    String text = language == null ? null : descriptions.get(language.getID());
    return text == null ? null : new DTOCode(language.getID(), language.getCode(), text);
  }
}
