/*
 * Runnable that sets the text of a KWReachPanel's nameLabel, unless the panel is already closed.
 */
package hms.gui.basin;

class SetQLabelText implements Runnable
{
  final KWReachPanel owner;
  
  private final String m_labelText;

  
  SetQLabelText(KWReachPanel _panel, String _text) {
    owner = _panel;
    m_labelText = _text;
  }


  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
    
    owner.nameLabel.setText(m_labelText);
  }
}
