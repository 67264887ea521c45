/*
 * Listens for project events through its base class and closes its wizard when a project is
 * renamed. Detaching also clears that wizard, so a later rename has nothing to close.
 */
package hms.gui;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectListenerBase;

class ProjectWizardListener extends ProjectListenerBase {

   protected UncertaintyWizard wizard;
   final UncertaintyWizard parentWizard;

   public ProjectWizardListener(UncertaintyWizard wizard, UncertaintyWizard projectWizard,
                                ProjectManager manager) {
      super(manager);
      this.parentWizard = wizard;
      this.wizard = projectWizard;
   }

   @Override
   public void detach() {
      super.detach();
      wizard = null;
   }

   @Override
   public void onProjectRenamed(Project project) {
      // After detach the wizard is null, and the resulting NullPointerException is caught here and
      // ignored.
      try {
         wizard.closeWizard();
      } catch (NullPointerException npe){}

   }

}
