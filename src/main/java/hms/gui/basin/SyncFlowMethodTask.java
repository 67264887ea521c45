/*
 * Runnable that shows a source flow method in the element source panel's flowMethodBox, setting
 * its localized name as the selected and saved item unless the panel has been released.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.SourceFlowMethod;

class SyncFlowMethodTask implements Runnable
{
   final ElementSourcePanel owner;

   private final SourceFlowMethod flowMethod;

   SyncFlowMethodTask(ElementSourcePanel panel, SourceFlowMethod flowMethod)
   {
      super();
      this.owner = panel;
      this.flowMethod = flowMethod;
   }

   @Override
   public void run()
   {
      // released is read when the task runs, not when it is constructed.
      if (owner.released)
         return;
      // compareTo returning zero counts as a match; a method other than the three checked leaves
      // the box unchanged.
      if (flowMethod.compareTo(SourceFlowMethod.ZERO_FLOW) == 0)
      {
         owner.flowMethodBox.setSelectedItem(Messages.getMessage("SFZ_Name"));
         owner.flowMethodBox.setSavedItem(Messages.getMessage("SFZ_Name"));
      }
      else if (flowMethod.compareTo(SourceFlowMethod.CONSTANT_FLOW) == 0)
      {
         owner.flowMethodBox.setSelectedItem(Messages.getMessage("SFC_Name"));
         owner.flowMethodBox.setSavedItem(Messages.getMessage("SFC_Name"));
      }
      else if (flowMethod.compareTo(SourceFlowMethod.GAGE_FLOW) == 0)
      {
         owner.flowMethodBox.setSelectedItem(Messages.getMessage("SFG_Name"));
         owner.flowMethodBox.setSavedItem(Messages.getMessage("SFG_Name"));
      }  
    }
}
