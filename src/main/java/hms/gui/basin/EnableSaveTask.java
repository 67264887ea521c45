/*
 * Runnable that enables or disables a routing panel's nameField according to the stored flag;
 * unlike the text tasks, it does not check the panel's closed flag.
 */
package hms.gui.basin;

class EnableSaveTask implements Runnable
{
  final RoutingElementPanel owner;
  
  private final boolean m_enabled;


  EnableSaveTask(RoutingElementPanel _panel, boolean _enabled) {
    owner = _panel;
    m_enabled = _enabled;
  }


  @Override
  public void run()
  {
    if(m_enabled)
    {
      owner.nameField.setEnabled(true);
    }
    else
    {
      owner.nameField.setEnabled(false);
    }
  }
}
