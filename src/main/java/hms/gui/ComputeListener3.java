/*
 * Subscribes a DepthAreaEditor to project compute changes and hands each change to the Swing event
 * thread as a ComputeResultTask. Unregistering clears only the dialog reference, so later tasks
 * find it null, while parent is kept for the project name.
 */
package hms.gui;

import hms.model.data.DataSubscriber;
import hms.model.project.ComputeRun;

import javax.swing.SwingUtilities;

class ComputeListener3 extends DataSubscriber
{

   DepthAreaEditor dialog;
   final DepthAreaEditor parent;
   public ComputeListener3(DepthAreaEditor parent, DepthAreaEditor ed)
   {
      super();
      this.parent = parent;
      dialog = ed;
   }

   @Override
   public void unregister()
   {
      super.unregister();
      dialog = null;
   }

   @Override
   public void onProjectChanged(ComputeRun run, Class type)
   {
      SwingUtilities.invokeLater(new ComputeResultTask(this, run));
   }




}
