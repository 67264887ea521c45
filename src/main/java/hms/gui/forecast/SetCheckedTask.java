package hms.gui.forecast;

/**
 * Helper class to bring the compute option check box of a
 * CalibEditor in line with the program setting.
 */
class SetCheckedTask implements Runnable
{
   final CalibEditor owner;

   private final boolean checked;
   
   SetCheckedTask(CalibEditor owner, boolean b)
   {
      super();
      this.owner = owner;
      this.checked = b;
   }   

   @Override
   public void run()
   {
      // Skipping a redundant setSelected avoids refiring the box's listeners for no change.
      if (owner.computeOptionBox.isSelected() != checked) 
      {
         owner.computeOptionBox.setSelected( checked );
      }
   }   
   
}
