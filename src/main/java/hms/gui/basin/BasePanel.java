/*
 * Base class for basin element editor panels. It holds the element and basin model being edited
 * and builds a bold basin-name label pair plus a hidden button. At construction it hands itself
 * and the basin to a BasinNameListener2 helper. release tears this down in order: first the
 * superclass release, then the helper is detached and the element and basin references are
 * cleared, so getElement returns null afterward.
 */
package hms.gui.basin;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;

public abstract class BasePanel extends ElementPanel {
    
    protected BasinModel basin;
    protected BasinElement2 element;
    
    protected JLabel basinNameValue;
    protected JLabel basinNameLabel;
    
    protected JButton hiddenButton;
    
    private BasinNameListener2 helper;
    
    public BasePanel(BasinElement2 e, BasinModel b) {
        super(e, b);
        element = e;
        basin = b;
        helper = new BasinNameListener2(this, this, basin);
    }
    
    /**
     * Updates the element name before calling the onNameChanged hook, so an override of the hook
     * already sees the new name.
     */
    public void updateBasinName(String name) {
        setElementName(name);
        onNameChanged(name);
    }
    
    /**
     * Posts the label change to the Swing event thread through invokeLater, so callers on other
     * threads never touch the component directly.
     */
    protected void setTextLater(String name) {
        SwingUtilities.invokeLater(new NameLabelUpdate(this, name));
    }
    
    public BasinComponent getElement() {
        return element;
    }
    
    /**
     * Reads basin.name(), so it must run while basin is still set, that is, before release.
     */
    public void createComponents() {
        Font f0 = getFont();
        Font bold = new Font(f0.getName(), Font.BOLD, f0.getSize());
        
        basinNameLabel = new JLabel(Messages.getString("Element_BasinName_L"));
        basinNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        basinNameLabel.setToolTipText(Messages.getString("Element_BasinName_TT"));
        basinNameLabel.setFont(bold);
        basinNameValue = new JLabel(basin.name());
        basinNameValue.setHorizontalAlignment(SwingConstants.LEADING);
        basinNameValue.setFont(bold);
        
        hiddenButton = new JButton();
        hiddenButton.setVisible(false);
    }
    
    @Override
    public void release() {
        // The panel's own dispose (a baseflow panel's model listeners) runs first
        super.release();
        // The null check and the reset to null make a second release call skip the helper.
        if (helper != null) {
            helper.detach();
            helper = null;
        }
        basin = null;
        element = null;
    }
}
