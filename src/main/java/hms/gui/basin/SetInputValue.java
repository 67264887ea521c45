/*
 * Runnable that sets a BaseflowPanel's layer1NumSpinner unless the panel is closed. The value is
 * set twice, and only an IllegalArgumentException from the second call is caught and ignored.
 */
package hms.gui.basin;

class SetInputValue implements Runnable {

  final BaseflowPanel owner;
  
  private final Integer m_labelText;


  SetInputValue(BaseflowPanel _panel, Integer _text) {
    owner = _panel;
    m_labelText = _text;
  }


  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
    
    owner.layer1NumSpinner.setValue(m_labelText);

    try {
      owner.layer1NumSpinner.setValue(m_labelText.intValue());
    } catch(IllegalArgumentException iae) {
      return;
    }
  }
}
