/*
 * Runnable that sets a BaseflowPanel's layer2NumSpinner exactly as SetSliderValue2 does, returning
 * early once the panel is closed. Only the second of its two setValue calls has its
 * IllegalArgumentException caught.
 */
package hms.gui.basin;

class SetSpinnerValue implements Runnable {
  
  final BaseflowPanel owner;
  
  private final Integer m_labelText;


  
  SetSpinnerValue(BaseflowPanel _panel, Integer _text) {
    owner = _panel;
    m_labelText = _text;
  }

  @Override
  public void run() {
    
    if(owner.closed) {
      return;
    }
    
    owner.layer2NumSpinner.setValue(m_labelText);

    try {
      owner.layer2NumSpinner.setValue(m_labelText.intValue());
    } catch(IllegalArgumentException iae) {
      return;
    }
  }
}
