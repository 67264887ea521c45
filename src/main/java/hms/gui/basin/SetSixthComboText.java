package hms.gui.basin;

/**
 * Puts the text into the boulder retention field, unless the panel is closed.
 */
class SetSixthComboText implements Runnable {

  final SedimentElementPanel owner;
  
  private final String m_labelText;


  SetSixthComboText(SedimentElementPanel _panel, String _text) {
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
