package hms.gui.basin;

/**
 * Puts the text into the sand retention field, unless the panel is closed.
 */
class SetThirdComboText implements Runnable {

  final SedimentElementPanel owner;
  
  private final String m_labelText;


  SetThirdComboText(SedimentElementPanel _panel, String _text) {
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
