/*
 * Runnable queued by RoutingElementPanel.setNameLabelText to set its element name label on the
 * event thread; it does nothing once the panel is closed.
 */
package hms.gui.basin;

class SetNameLabelText2 implements Runnable
{
  final RoutingElementPanel owner;
  
  private final String m_labelText;

  
  SetNameLabelText2(RoutingElementPanel _panel, String _text) {
    owner = _panel;
    m_labelText = _text;
  }


  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
    
    owner.nameLabel.setText(m_labelText);
  }
}
