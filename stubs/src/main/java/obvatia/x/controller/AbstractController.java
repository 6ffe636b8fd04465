// Stand-in for the WebClientX framework's controller base: a form of objects of type T.
package obvatia.x.controller;

import obvatia.x.model.AbstractForm;
import obvatia.x.util.ConversationBean;
import obvatia.x.util.Logger;

import java.io.Serializable;

import javax.inject.Inject;

public abstract class AbstractController<T, F extends AbstractForm<T>> implements Serializable {
  protected final Logger logger = new Logger(getClass());

  @Inject
  protected ConversationBean conversationBean;

  public void init() {
    logger.debug("init " + getClass().getSimpleName());
  }

  public abstract F getForm();

  public abstract void setForm(F form);
}
