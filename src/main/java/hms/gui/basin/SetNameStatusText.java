/*
 * Runnable queued by RoutingElementPanel.refreshName that puts the lag text into nameField as its
 * initial text; skipped once the panel is closed.
 */
package hms.gui.basin;

class SetNameStatusText implements Runnable {
  final RoutingElementPanel owner;
  
  private final String m_labelText;


  SetNameStatusText(RoutingElementPanel _panel, String _text) {
    owner = _panel;
    m_labelText = _text;
  }


  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
    
    owner.nameField.setInitialText(m_labelText);
  }
}
