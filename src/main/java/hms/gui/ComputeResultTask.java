/*
 * On the event thread, closes the depth-area editor unless the run is non-null, is a DEPTH_AREA
 * compute, and its name compares equal to the editor project's name under the name comparator. A
 * NullPointerException, such as from a cleared dialog, is swallowed.
 */
package hms.gui;

import hms.model.data.DataUtil;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

class ComputeResultTask implements Runnable
{
   final ComputeListener3 owner;
   private final ComputeRun result;

   ComputeResultTask(ComputeListener3 owner, ComputeRun result)
   {
      this.owner = owner;
      this.result = result;
   }

   @Override
   public void run()
   {
      try
      {
         if (result == null)
         {
            owner.dialog.close(false);
         }
         else if (!result.getComputeType().equals(ComputeType.DEPTH_AREA))
         {
            owner.dialog.close(false);
         }
         else if (DataUtil.getNameComparator().compare(result.getName(), owner.parent.project.getName()) != 0)
         {
            owner.dialog.close(false);
         }
      }
      catch (NullPointerException e) { }
   }




}
