/*
 * Puts the given text into SedimentElementPanel's clay retention field as initial text, unless the
 * panel has closed.
 */
package hms.gui.basin;

class SetClayRetentionTask implements Runnable {
  
  final SedimentElementPanel owner;
  
  private final String m_labelText;


  SetClayRetentionTask(SedimentElementPanel _panel, String _text) {
    owner = _panel;
    m_labelText = _text;
  }


  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
    
    owner.clayRetentionField.setInitialText(m_labelText);
  }
}
