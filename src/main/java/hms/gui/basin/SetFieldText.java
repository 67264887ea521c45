/*
 * Runnable that sets the initial text of a BaseflowPanel's layer2CoefField unless the panel is
 * closed.
 */
package hms.gui.basin;

class SetFieldText implements Runnable {
  final BaseflowPanel owner;
  
  private final String m_text;


  SetFieldText(BaseflowPanel _panel, String _text) {
    owner = _panel;
    m_text = _text;
  }

  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
  
    owner.layer2CoefField.setInitialText(m_text);
  }
}
