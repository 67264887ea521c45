/*
 * When a watched gradation curve is renamed, gathers the basin elements that use the build-up
 * wash-off erosion method, taking them from the owner editor's initial selection or from the whole
 * basin depending on its selection type. Each element's name is then passed to the panel's
 * selectComponent. Every NullPointerException raised along the way is swallowed, including one
 * from an unhandled selection type or from a panel cleared by detach.
 */
package hms.gui.global;

import hms.model.basin.BasinElement2;
import hms.model.basin.sediment.CurveListener;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.GradationCurve;

import java.util.List;

/**
 * Refreshes the editor's build-up wash-off rows when a gradation
 * curve's name changes.
 */
class BuildUpWashOffTask extends CurveListener
{
    protected PaperErosionBuildWashEditor panel;
    /**
     * Supplies the selection type, basin and initial selection read on each rename; panel only
     * receives the selectComponent calls.
     */
    final PaperErosionBuildWashEditor owner21;    
        
    public BuildUpWashOffTask(PaperErosionBuildWashEditor owner,
    		PaperErosionBuildWashEditor panel, GradationCurve gradation)
    {
        super(gradation);
        this.owner21 = owner;
        this.panel = panel;
    }

    @Override
    public void detach()
    {
        super.detach();
        // With panel cleared, a later rename that finds any element fails inside the try block and
        // is swallowed.
        panel = null;
    }
    
    @Override
    public void onNameChanged(String newName)
    {
        // Refresh every element that uses build-up wash-off
        try
        {
            List elements = null;
            
            if (owner21.selectionType.equals(EditorSelectionType.INITIAL_SELECTION))
            {
            	elements = owner21.basin.getModel().findElements(owner21.initialSelection,
                    ErosionMethod.BUILD_UP_WASH_OFF);
            }
            else if (owner21.selectionType.equals(EditorSelectionType.ALL_ELEMENTS))
            {
            	elements = owner21.basin.getModel().findElements(ErosionMethod.BUILD_UP_WASH_OFF);
            }
            
            for (int j = 0, count = elements.size(); j < count; ++j) 
            {
                BasinElement2 element = (BasinElement2)elements.get(j);
                panel.selectComponent(element.getName());
            }
        }
        // Any other selection type leaves the list null
        catch (NullPointerException npe)
        {      
        }
    }
}
