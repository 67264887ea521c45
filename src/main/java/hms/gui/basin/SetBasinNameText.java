/*
 * Runnable that writes a basin name into a BasinElementPanel6's basin name label, doing nothing
 * once the panel is closed.
 */
package hms.gui.basin;

class SetBasinNameText implements Runnable
{
  final BasinElementPanel6 owner;
  
  private final String m_labelText;
  
  
  SetBasinNameText(BasinElementPanel6 _panel, String _text) {
    owner = _panel;
    m_labelText = _text;
  }


  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
    
    owner.basinNameLabel.setText(m_labelText);
  }
}
