package hms.gui;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

import javax.swing.SwingUtilities;

class TrialProjectListener extends ProjectListenerBase
{
   /**
    * Cleared on detach; closers queued afterwards then find null.
    */
   TrialEditorDialog dialog;

   final TrialEditorDialog owner;

   /**
    * Create a project listener and register it.
    * 
    * @param viewGui
    *           GUI object to close on project events
    * @param client2
    *           Referent project manager.
    */
   public TrialProjectListener ( TrialEditorDialog owner,
                                 TrialEditorDialog viewGui, ProjectManager client2 )
   {
      super(client2);
      this.dialog = viewGui;
      this.owner = owner;
   }

   /**
    * Detach from the source of event to allow garbage collection.
    */
   public void detach ()
   {
      // Deregisters first, then drops the dialog so the garbage collector can reclaim it.
      super.detach();
      dialog = null;
   }

   /**
    * A rename closes the dialog later on the event thread, without a save prompt.
    */
   @Override
   public void onProjectRenamed ( Project newProject )
   {
      // close the listening dialog
      SwingUtilities.invokeLater(new ProjectChangeCloser(this));
   }

}
