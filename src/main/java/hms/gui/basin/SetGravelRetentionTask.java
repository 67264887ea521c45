/*
 * Runnable that sets the initial text of a SedimentElementPanel's gravelRetentionField, skipping
 * the update if the panel's closed flag is already set.
 */
package hms.gui.basin;

class SetGravelRetentionTask implements Runnable {
  final SedimentElementPanel owner;
  
  private final String m_labelText;


  SetGravelRetentionTask(SedimentElementPanel _panel, String _text) {
    owner = _panel;
    m_labelText = _text;
  }


  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
    
    owner.gravelRetentionField.setInitialText(m_labelText);
  }
}
