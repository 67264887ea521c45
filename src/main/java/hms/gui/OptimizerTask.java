/*
 * Project listener that closes the optimizer wizard when the project is renamed. detach calls the
 * base detach and drops the wizard reference; a later rename then meets null, and the
 * NullPointerException is caught.
 */
package hms.gui;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

class OptimizerTask extends ProjectListenerBase {
    protected NewOptimizerDialog wizard;
    final NewOptimizerDialog owner;
  
    public OptimizerTask(NewOptimizerDialog g, NewOptimizerDialog a, 
                         ProjectManager pm) {
        super(pm);
        owner = g;
        wizard = a;
    }

    @Override
    public void detach() {
        super.detach();
        wizard = null;
    }
  
    @Override
    public void onProjectRenamed(Project p) {
        try {
            wizard.closeWizard();
        }
        catch(NullPointerException npe){}
    }
}
