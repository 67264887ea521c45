/*
 * Puts the given text into SedimentElementPanel's boulder retention field as initial text, unless
 * the panel has closed.
 */
package hms.gui.basin;

class SetBoulderRetentionTask implements Runnable {

  final SedimentElementPanel owner;
  
  private final String m_labelText;


  SetBoulderRetentionTask(SedimentElementPanel _panel, String _text) {
    owner = _panel;
    m_labelText = _text;
  }


  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
    
    owner.boulderRetentionField.setInitialText(m_labelText);
  }
}
