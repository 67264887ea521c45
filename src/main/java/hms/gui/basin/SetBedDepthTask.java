package hms.gui.basin;

/**
 * Puts the text into the bed depth field, unless the panel is closed.
 */
class SetBedDepthTask implements Runnable {

  final SedimentElementPanel owner;
  
  private final String m_orphaned13;


  SetBedDepthTask(SedimentElementPanel _panel, String _text) {
    owner = _panel;
    m_orphaned13 = _text;
  }


  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
  
    owner.bedDepthField.setInitialText(m_orphaned13);
  }
}
