/*
 * Provides the shared base for basin element editor panels: it holds the source component and
 * basin model being edited, builds the bold title and name labels, and keeps the name label in
 * step with the model through a listener created at construction. Subclasses call initComponents
 * to get the common widgets and must implement setValue. Calling release detaches the listener and
 * drops the model references.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.SourceComponent;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public abstract class BasinElementPanel5 extends EditorPanel {
    public BasinElementPanel5(SourceComponent in,
                              BasinModel model) {
        basinItem = in;
        basinModel = model;
        // Passing the panel twice makes it both owner and update target of the listener, which is
        // held until release detaches it.
        listener = new BasinListenerAdapter2(this, this, basinModel);
    }

    protected void setNameText(String name) {
        // Posts the label change to the Swing event thread, so model callbacks arriving on any
        // thread can call this.
        SwingUtilities.invokeLater(new NameTextUpdater2(this, name));
    }

    public BasinComponent getBasin() {
        return basinItem;
    }

    public abstract void setValue(String s);

    public void initComponents() {
        Font f = getFont();
        // Bold copy of the panel's current font at the same size, used by both labels.
        Font bf = new Font(f.getName(), Font.BOLD, f.getSize());

        titleLabel = new JLabel(Messages.getString("Element_BasinName_L"));
        titleLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        titleLabel.setToolTipText(Messages.getString(
                "Element_BasinName_TT"));
        titleLabel.setFont(bf);

        nameLabel = new JLabel(basinModel.name());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(bf);

        hideButton = new JButton();
        hideButton.setVisible(false);
    }

    @Override
    public void release() {
        // The null check lets release be called more than once without failing.
        if (listener != null) {
            listener.detach();
            listener = null;
        }
        basinModel = null;
        basinItem = null;
    }


    protected BasinModel basinModel;
    protected SourceComponent basinItem;

    protected JLabel nameLabel;
    protected JLabel titleLabel;
    protected JButton hideButton;

    private BasinListenerAdapter2 listener;
}
