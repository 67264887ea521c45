package hms.gui.basin;

/**
 * Puts the text into the layer 2 coefficient field, unless the panel is closed.
 */
class SetFieldText implements Runnable {
  final BaseflowPanel owner;
  
  private final String m_orphaned3;


  SetFieldText(BaseflowPanel _panel, String _text) {
    owner = _panel;
    m_orphaned3 = _text;
  }

  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
  
    owner.layer2CoefField.setInitialText(m_orphaned3);
  }
}
