/*
 * Runnable that sets the initial text of a KWReachPanel's slopeField, unless the panel is already
 * closed.
 */
package hms.gui.basin;

class SetQValueText implements Runnable {

  final KWReachPanel owner;
  
  private final String m_labelText;


  SetQValueText(KWReachPanel _panel, String _text) {
    owner = _panel;
    m_labelText = _text;
  }


  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
    
    owner.slopeField.setInitialText(m_labelText);
  }
}
