/*
 * Puts the given text into SedimentElementPanel's cobble retention field as initial text, unless
 * the panel has closed.
 */
package hms.gui.basin;

class SetCobbleRetentionTask implements Runnable {
  
  final SedimentElementPanel owner;
  
  private final String m_labelText;


  SetCobbleRetentionTask(SedimentElementPanel _panel, String _text) {
    owner = _panel;
    m_labelText = _text;
  }


  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
    
    owner.cobbleRetentionField.setInitialText(m_labelText);
  }
}
