/*
 * Labels a component with its name, giving no label for an empty name and cutting long names to
 * the name type's maximum length.
 */
package hms.map.label;

import hms.model.basin.BasinComponent;
import hms.model.data.DataTypes;

public class NameLabelProvider implements LabelProvider {    
    @Override
    public void release() {
    }
    
    @Override
    public String getLabel(BasinComponent component) {
        String label = null;
        
        // A null component makes getName throw, and the catch below turns that into a null label.
        try {
            label = component.getName();
            
            if (null != label && label.length() < 1) {
                label = null;
            } else if (null != label) {
                int length = DataTypes.NAME.getMaxLength();
                if (label.length() > length) {
                    // The appended ellipsis makes the label up to three characters longer than the
                    // maximum length.
                    label = label.substring(0, length);
                    label = label.concat("...");
                }
            }
        } catch (NullPointerException npe) {
        }
        
        return label;
    }
}
