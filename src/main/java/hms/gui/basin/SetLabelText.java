/*
 * Runnable that sets the text of a BaseflowPanel's elementLabel, skipping the update once the
 * panel is closed.
 */
package hms.gui.basin;

class SetLabelText implements Runnable {
  
  final BaseflowPanel owner;
  
  private final String m_labelText;


  SetLabelText(BaseflowPanel _panel, String _text) {
    owner = _panel;
    m_labelText = _text;
  }


  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
    
    owner.elementLabel.setText(m_labelText);
  }
}
