/*
 * Runnable that closes the owner's editor with close(false) and swallows any NullPointerException,
 * such as one from a null editor field.
 */
package hms.gui;

class CloseDialogTask2 implements Runnable
{
   final ProjectChangeListener owner;
   CloseDialogTask2(ProjectChangeListener owner)
   {
      this.owner = owner;
   }

   @Override
   public void run()
   {
      try
      {
         owner.editor.close(false);
      }
      catch (NullPointerException e) { }
   }




}
