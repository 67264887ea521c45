/*
 * Puts the given text into SedimentElementPanel's active factor field as initial text, unless the
 * panel is closed.
 */
package hms.gui.basin;

class SetActiveFactorTask implements Runnable {
  final SedimentElementPanel owner;
  
  private final String m_text;


  SetActiveFactorTask(SedimentElementPanel _panel, String _text) {
    owner = _panel;
    m_text = _text;
  }


  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
  
    owner.activeFactorField.setInitialText(m_text);
  }
}
