package hms.gui.basin;

/**
 * Puts the text into the active factor field, unless the panel is closed.
 */
class SetActiveFactorTask implements Runnable {
  final SedimentElementPanel owner;
  
  private final String m_orphaned14;


  SetActiveFactorTask(SedimentElementPanel _panel, String _text) {
    owner = _panel;
    m_orphaned14 = _text;
  }


  @Override
  public void run() {
    if(owner.closed) {
      return;
    }
  
    owner.activeFactorField.setInitialText(m_orphaned14);
  }
}
