/*
 * Runnable that sets the initial text of a KWReachPanel's lengthField, unless the panel is already
 * closed.
 */
package hms.gui.basin;

class SetQFieldText implements Runnable {

  final KWReachPanel owner;
  
  private final String m_labelText;


  SetQFieldText(KWReachPanel _panel, String _text) {
    owner = _panel;
    m_labelText = _text;
  }


  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
    
    owner.lengthField.setInitialText(m_labelText);
  }
}
