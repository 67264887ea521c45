/*
 * Base editor panel for a basin element: it shows the basin model's name in a bold label and keeps
 * that label current. The constructor stores the element and model, then attaches a
 * BasinNameListener to the model. A name event calls setNameText, which posts a NameTextUpdater to
 * the Swing event thread. nameLabel is created only in buildComponents, so that call has to come
 * before any name update the listener triggers. release detaches the listener and drops both
 * references.
 */
package hms.gui.basin;

import hms.Messages;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public abstract class AbstractElementPanel extends EditorPanel {

    // Class References

    protected hms.model.basin.BasinModel model;
    /**
     * Typed as Diversion, but getBasin hands it out as a BasinComponent.
     */
    protected hms.model.basin.Diversion basin;

    protected JLabel nameLabel;
    protected JLabel basinLabel;
    protected JButton hiddenButton;

    /**
     * Kept so release can detach it; it is null once released.
     */
    private BasinNameListener nameListener;

    public AbstractElementPanel(hms.model.basin.Diversion b, hms.model.basin.BasinModel m) {

        super();

        basin = b;
        model = m;

        nameListener = new BasinNameListener(this, this, model);

    }

    // Set Method Implementations

    protected void setNameText(String text) {

        // invokeLater moves the label change onto the event dispatch thread, whichever thread
        // raised the model event.
        SwingUtilities.invokeLater(new NameTextUpdater(this, text));

    }

    // Get Method Implementations

    public hms.model.basin.BasinComponent getBasin() {

        return basin;
    }

    public abstract void setStatusText(String text);

    public void buildComponents() {

        Font fText = this.getFont();
        // Same family and size as the panel font, only bolded; both labels share it.
        Font bText = new Font(fText.getName(), Font.BOLD, fText.getSize());

        /* basinlabel */
        basinLabel = new JLabel(Messages.getString("Element_BasinName_L"));
        basinLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        basinLabel.setToolTipText(Messages.getString("Element_BasinName_TT"));
        basinLabel.setFont(bText);

        nameLabel = new JLabel(model.name());
        nameLabel.setHorizontalAlignment(JLabel.LEADING);
        nameLabel.setFont(bText);

        hiddenButton = new JButton();
        hiddenButton.setVisible(false);

    }

    @Override
	public void release() {
        // The null check lets a second release skip the detach.
        if (nameListener != null) {
            nameListener.detach();
            nameListener = null;
        }

        model = null;
        basin = null;

    }

	/**
	 * Listens for basin name changes and updates the panel label.
	 */
	static class BasinNameListener extends hms.model.basin.BasinListener {

	    private AbstractElementPanel panel;

	    public BasinNameListener(AbstractElementPanel parent, AbstractElementPanel p,
	            hms.model.basin.BasinModel m) {

	        super(m);
	        panel = p;

	    }

	    @Override
	    public void detach() {

	        super.detach();
	        // With panel null, a later onNameChanged throws a NullPointerException that the catch
	        // below discards, so events after detach are ignored.
	        panel = null;
	    }

	    @Override
	    public void onNameChanged(String name) {

	        try {
	            panel.setNameText(name);
	        } catch (NullPointerException npe) {
	        }

	    }
	}
}
