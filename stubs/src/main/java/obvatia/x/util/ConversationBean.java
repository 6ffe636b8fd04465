// Stand-in for the WebClientX framework's holder of the CDI conversation.
package obvatia.x.util;

import java.io.Serializable;

import javax.enterprise.context.Conversation;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;

@Dependent
public class ConversationBean implements Serializable {
  @Inject
  private Conversation conversation;

  public Conversation getConversation() {
    return conversation;
  }

  public void endConversation() {
    if (!conversation.isTransient()) {
      conversation.end();
    }
  }
}
