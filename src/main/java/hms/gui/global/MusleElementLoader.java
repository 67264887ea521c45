/*
 * Reacts to a gradation curve's name change by reselecting MUSLE elements in the editor. Depending
 * on the editor's selection type, these are the MUSLE elements in the initial selection or all
 * MUSLE elements in the project.
 */
package hms.gui.global;

import hms.model.basin.BasinElement2;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.CurveListener;
import hms.model.basin.sediment.GradationCurve;

import java.util.List;

class MusleElementLoader extends CurveListener {

    protected MusleErosionEditor panel;
    final MusleErosionEditor owner22;

    public MusleElementLoader(MusleErosionEditor musleerosioneditor, MusleErosionEditor musleerosioneditor1, GradationCurve gradationcurve) {
        super(gradationcurve);
        owner22 = musleerosioneditor;
        panel = musleerosioneditor1;
    }

    @Override
    public void detach() {
        super.detach();
        // With panel cleared, later name changes end in a caught NullPointerException and do
        // nothing.
        panel = null;
    }

    @Override
    public void onNameChanged(String s) {
        try
        {
        	// The new name s is not used, because the selection is rebuilt from the project. A
        	// selection type other than the two handled leaves list null, and the
        	// NullPointerException that follows is caught.
        	List list = null;
            if(owner22.selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
        		list = owner22.project.getComponentsByMethod(owner22.initialSelection,ErosionMethod.MUSLE);
        	} else if(owner22.selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
        		list = owner22.project.getComponentsByMethod(ErosionMethod.MUSLE);
        	}
        	int initialValue = list.size();
            for(int i = 0; i < initialValue; i++ ) {
            	BasinElement2 element = (BasinElement2)list.get(i);
                panel.selectComponent(element.getName());
            }
        }
        catch(NullPointerException nullpointerexception)
        {
        }
    }
}
