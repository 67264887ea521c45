package hms.gui.results;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

/** Listener for events affecting Depth Area Summary result displays
 *
 */
class ProjectWindowListener extends ProjectListenerBase
{
   final DepthAreaSummaryPanel owner;
   private DepthAreaSummaryPanel panel;
   
   public ProjectWindowListener(DepthAreaSummaryPanel owner, 
      ProjectManager project,
      DepthAreaSummaryPanel panel)
   {
      super(project);
      this.owner = owner;
      this.panel = panel;
   }
   
   /** Calls super and sets the panel reference
    * to null so we won't waste time updating the panel.
    */
   @Override
   public void detach()
   {
      super.detach();
      this.panel = null;
   }
   
   /**
    * Renaming the project closes the display. After detach() the null panel makes this a no-op
    * through the caught NullPointerException.
    */
   @Override
   public void onProjectRenamed(Project project)
   {
      try
      {
         panel.close();
      }
      catch (NullPointerException npe)
      {
         //probably null panel, ignore;
      }
   }
}
