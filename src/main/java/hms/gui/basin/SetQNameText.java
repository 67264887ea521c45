/*
 * Runnable that sets the initial text of a KWReachPanel's manningField, unless the panel is
 * already closed.
 */
package hms.gui.basin;

class SetQNameText implements Runnable {
  
  final KWReachPanel owner;
  
  private final String m_labelText;


  SetQNameText(KWReachPanel _panel, String _text) {
    owner = _panel;
    m_labelText = _text;
  }

  @Override
  public void run()
  {
    if(owner.closed) {
      return;
    }
    
    owner.manningField.setInitialText(m_labelText);
  }
}
