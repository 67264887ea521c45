package hms.gui.basin;

import hms.Messages;
import hms.model.basin.lossrate.LossRateMethod;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;

/**
 * Abstract class with shared components for the
 * basin panels. <br>
 * All subclasses must take
 * a <code>BasinElement2</code> and a <code>BasinModel</code>.
 */
public abstract class AbstractBasinPanel extends ElementPanel {
	
	//
	// Abstract method(s)
	
	/** Takes the element the panel now shows; the panels that follow a basin switch override it. */
	protected void setBasin(BasinElement2 newValue) {
		updateElement(newValue);
	}

	protected void updateElement(BasinElement2 newValue) {
	}
	
	//
	//The members
	
	/**
	 * The title label for the basin element's name.
	 */
	protected JLabel nameTitleLabel;
	
	/**
	 * The actual nameLabel for the basin element.
	 */
	protected JLabel nameLabel;
	
	/**
	 * An invisible button.
	 */
	protected JButton hiddenButton;
	
	protected BasinModel model;
	private BasinNameForwarder listener;
	protected BasinElement2 basin;
	
	//
	//
	//The constructor

	public AbstractBasinPanel(BasinElement2 newBasin, BasinModel newModel) {
		basin = newBasin;
		model = newModel;
		// The forwarder is created before initComponents runs, so a name change can arrive while
		// nameLabel is still null; the label update is deferred to the Swing thread.
		listener = new BasinNameForwarder(this, this, model);
	}
	
	/**
	 * Called by BasinPanelListener when the basin element's name changes.
	 *
	 * @param newName The new name
	 */
	public void setBasinName(String newName) {
		setElementName(newName);
		onNameChanged(newName);
	}
	
	
	/**
	 * Called by BasinNameForwarder when the model's name changes.
	 * Sets the name label's text on the Swing thread.
	 *
	 * @param string The new name
	 */
	protected void setNameLabelText(String string) {
		// Queued rather than run directly because the forwarder may call this from a non-Swing
		// thread; the updater checks closed before touching the label.
		SwingUtilities.invokeLater(new BasinNameUpdater2(this, string));
	}
	
	/**
	 * Return the loss rate method used by this panel.
	 *
	 * @return The loss rate method used by this element
	 */
	public LossRateMethod getLossRateMethod() {
		 // Default for panels without a loss rate; subclasses that have one override this.
		 return LossRateMethod.UNSPECIFIED_LOSS_RATE;
	}
	
	/**
	 * Return the basin element associated with this panel.
	 *
	 * @return The basin element associated with this panel
	 */
	public BasinComponent getBasin() {
	
		 return basin;
	}
	
	/**
	 * Init the member components.
	 */
	public void initComponents() {
	
		//
		//nameLabel
		//
		Font baseFont = getFont();
		// Same family and size as the panel font, only bold, so both labels match the panel text.
		Font boldFont = new Font(baseFont.getName(), Font.BOLD, baseFont.getSize());
		nameTitleLabel = new JLabel(Messages.getString("Element_BasinName_L"));
		nameTitleLabel.setHorizontalTextPosition(JLabel.RIGHT);
		nameTitleLabel.setToolTipText(Messages.getString("Element_BasinName_TT"));
		nameTitleLabel.setFont(boldFont);
		
		// Takes the name at build time; later changes arrive through the forwarder and
		// setNameLabelText.
		nameLabel = new JLabel(model.name());
		nameLabel.setHorizontalAlignment(JLabel.LEADING);
		nameLabel.setFont(boldFont);
		
		// Never shown; kept as a component that subclasses can use without it appearing in the
		// layout.
		hiddenButton = new JButton();
		hiddenButton.setVisible(false);
	}
	
	/**
	 * Free memory by releasing object references.
	 */
	@Override
	public void release(){
		// Guarded so a second release call does nothing instead of throwing.
		if(listener != null){
			listener.detach();
			listener = null;
		}
		
		// After release, getBasin returns null, and subclasses must not use model or basin.
		model = null;
		basin = null;
	}
	
}
