/*
 * Runnable that sets the initial text of a SedimentElementPanel's sandRetentionField, skipping the
 * update if the panel's closed flag is already set.
 */
package hms.gui.basin;

class SetSandRetentionTask implements Runnable {

  final SedimentElementPanel owner;
  
  private final String m_labelText;


  SetSandRetentionTask(SedimentElementPanel _panel, String _text) {
    owner = _panel;
    m_labelText = _text;
  }


  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
    
    owner.sandRetentionField.setInitialText(m_labelText);
  }
}
