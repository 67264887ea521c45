/*
 * Later on the event thread, sets the width field's initial text, unless the panel was disposed
 * first.
 */
package hms.gui.basin;

class TextUpdater2 implements Runnable
{
  final KwCollectPanel owner;

  private final String text;

  TextUpdater2(KwCollectPanel p_owner, String p_text)
  {
    owner = p_owner;
    text = p_text;
  }

  @Override
  public void run()
  {
    if (owner.disposed)
    {
      return;
    }
    owner.widthField.setInitialText(text);
  }
}
