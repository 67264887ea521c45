/*
 * Sets the initial text of SedimentElementPanel's bed width field, skipping a panel that has
 * closed.
 */
package hms.gui.basin;

class SetBedWidthTask implements Runnable {

  final SedimentElementPanel owner;
  
  private final String m_text;


  SetBedWidthTask(SedimentElementPanel _panel, String _text) {
    owner = _panel;
    m_text = _text;
  }


  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
  
    owner.bedWidthField.setInitialText(m_text);
  }
}
