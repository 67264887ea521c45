/*
 * Sets the panel's element name label on the event thread, unless the panel has been released.
 */
package hms.gui.basin;

class LabelTextTask implements Runnable
{
   final SedimentGagePanel panel;
   private final String text;

   LabelTextTask(SedimentGagePanel panel, String text)
   {
      super();
      this.panel = panel;
      this.text = text;
   }

   @Override
   public void run()
   {
      if (panel.released)
         return;
      panel.gageNameLabel.setText(text);
   }
}
