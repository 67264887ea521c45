package hms.gui.basin;

import hms.Messages;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Rebuilds the downstream choices of a basin element panel on the event thread and keeps the
 * earlier choice where it can.
 */
class PopulateDownstreamTask implements Runnable
{
    final ElementEditorPanel panel;
    
    PopulateDownstreamTask(ElementEditorPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void run()
    {
        // Skips the update when the panel was released after the task was queued.
        if (panel.closed) {
            return;
        }
        
        if (panel.downstreamComboBox != null) {
            // record the existing selected and internal values
            String previousSelection = (String)panel.downstreamComboBox.getSelectedItem();
            String previousValue = panel.downstreamComboBox.getSelectedName();
    
            // repopulate the list of possible downstream elements
            if (!panel.element.getComponentType().equals(ComponentType.SINK)) {
                List valids = panel.network.getElementsOfType(ComponentType.UNSPECIFIED);
                Vector vector = new Vector();
                
                int i = 0;
                for (; i < valids.size(); i++) {
                    BasinComponent e = (BasinComponent)valids.get(i);
                    
                    // Elements that the current element cannot connect to are left out before the
                    // type rules apply.
                    if (!panel.element.hasComponentNamed(e.getName())) {
                        // sources and sub-basins without kinematic wave transform cannot be downstream
                        if (!e.getComponentType().equals(ComponentType.SOURCE) &&
                            (!e.getComponentType().equals(ComponentType.SUB_BASIN) ||
                             (((BasinElement2)e).getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)))) 
                        {
                            vector.add(e.getName()); 
                        }
                    }
                }
                
                // Sorted before the "no downstream" item goes in at index 0, so that item always
                // stays first.
                Collections.sort(vector, DataUtil.getNameComparator());
                
                // add a message indicating no downstream is present
                vector.add(0, Messages.getString("Element_No_Downstream_Name"));
    
                // set the new choices
                panel.downstreamComboBox.setModel(new DefaultComboBoxModel(vector));                
            }
            else {
                // sinks have no downstream element
                Vector vector = new Vector();
                // A sink gets only the "no downstream" item, and the combo box is disabled below.
                vector.add(Messages.getString("Element_No_Downstream_Name"));
                
                panel.downstreamComboBox.setModel(new DefaultComboBoxModel(vector));
            }
            
            // restore the previous selection if it is still available
            if (previousSelection != null && previousSelection.length() > 0) {
                panel.downstreamComboBox.setSelectedItem(previousSelection);
                // fall back to the "no downstream" item if the previous
                // selection is no longer in the list
                if (panel.downstreamComboBox.getSelectedItem() == null) {
                    panel.downstreamComboBox.setSelectedItem(Messages.getString("Element_No_Downstream_Name"));
                    panel.downstreamComboBox.setInitialSelection(Messages.getString("Element_No_Downstream_Name"));
                }
            }
            else {
                // previous selection was empty, select no downstream item
                panel.downstreamComboBox.setSelectedItem(Messages.getString("Element_No_Downstream_Name"));
                panel.downstreamComboBox.setInitialSelection(Messages.getString("Element_No_Downstream_Name"));
            }
            
            // always restore the previous internal value
            if (previousValue != null && previousValue.length() > 0) {
                // A non-empty previous internal value wins over the fallbacks above, even when its
                // name is no longer listed.
                panel.downstreamComboBox.setInitialSelection(previousValue);
            }
            
            if (panel.element.getComponentType().equals(ComponentType.SINK)) {
                panel.downstreamComboBox.setEnabled(false);
            }
            else {
                panel.downstreamComboBox.setEnabled(true);
            }
            
            // update the enabled state of the controls
            panel.updateControlsEnabled(true);
        }
    }
}
