/*
 * Event-thread task that loads a Monte Carlo combination setting into an UncertaintyParmPanel. It
 * refills the dependent element and parameter lists, each followed by its selection refresh. It
 * then sets the relationship combo to loglinear or linear, stores beta and alpha as saved field
 * text, and finally shows the distribution.
 */
package hms.gui.basin;

import hms.model.montecarlo.CombinationSamplingMethod;

class SetDependentRelationshipTask implements Runnable {
    final UncertaintyParmPanel editor;

    private final CombinationSamplingMethod montecarlo;

    SetDependentRelationshipTask(UncertaintyParmPanel editor, CombinationSamplingMethod montecarlo) {
        this.editor = editor;
        this.montecarlo = montecarlo;
    }

    @Override
    public void run() {
        this.editor.populateDepElements();
        this.editor.refreshDepElementSelection(true);
        this.editor.populateDepParams();
        this.editor.refreshDepParamSelection(true);
        // The same localized label is both selected and saved, so the combo starts with no
        // difference between the two.
        if (this.montecarlo.isCombinationLogarithmic()) {
            this.editor.monthlyCombo.setSelectedItem(hms.Messages.getString("UncertaintyParm_Dependent_Relationship_Loglinear"));
            this.editor.monthlyCombo.setSavedItem(hms.Messages.getString("UncertaintyParm_Dependent_Relationship_Loglinear"));
        } else {
            this.editor.monthlyCombo.setSelectedItem(hms.Messages.getString("UncertaintyParm_Dependent_Relationship_Linear"));
            this.editor.monthlyCombo.setSavedItem(hms.Messages.getString("UncertaintyParm_Dependent_Relationship_Linear"));
        }

        // Beta goes to dependentFieldB and alpha to dependentFieldA, each through toString.
        this.editor.dependentFieldB.setSavedText(this.montecarlo.getCombinationBeta().toString());
        this.editor.dependentFieldA.setSavedText(this.montecarlo.getCombinationAlpha().toString());
        this.editor.showDistribution(this.montecarlo);
    }
}
