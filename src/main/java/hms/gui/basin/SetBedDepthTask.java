/*
 * Sets the initial text of SedimentElementPanel's bed depth field, skipping a panel that has
 * closed.
 */
package hms.gui.basin;

class SetBedDepthTask implements Runnable {

  final SedimentElementPanel owner;
  
  private final String m_text;


  SetBedDepthTask(SedimentElementPanel _panel, String _text) {
    owner = _panel;
    m_text = _text;
  }


  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
  
    owner.bedDepthField.setInitialText(m_text);
  }
}
