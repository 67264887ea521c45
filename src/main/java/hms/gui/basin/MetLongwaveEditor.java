package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataTypes;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.model.met.radiation.SatterlundLongwave;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * MetLongwaveEditor displays and allows editing of longwave radiation 
 * parameters for the longwave radiation element within a subbasin.
 */
 public class MetLongwaveEditor extends ElementPanel implements StringCallback {
	protected Meteorology metStation;
	protected SatterlundLongwave radiation;

	protected JLabel nameLabel;			protected JLabel subbasinLabel;
	protected ValueField emissivityField;
	protected ValueField temperatureField;
	private RadiationListener radiationListener;	
	private MetStringForwarder metListener;

	/**
	 * Constructor for this class.
	 *
	 * @param met the Met station whose Longwave Radiation editor panel is to 
	 * be created.
	 * @param subbasin the subbasin that holds the longwave radiation.
	 */
	public MetLongwaveEditor(Meteorology met, Subbasin subbasin) {
		metStation = met;
		// The met listener forwards name changes to accept(String). The radiation listener
		// refreshes the two coefficient fields.
		metListener = new MetStringForwarder(this, metStation);
		// This cast requires the subbasin to hold a SatterlundLongwave. Any other type throws
		// ClassCastException here.
		radiation = (SatterlundLongwave) subbasin.getLongWaveRadiation();
		radiationListener = new RadiationListener(this, this, radiation);
		// The layout is built last because it reads both metStation and radiation.
		buildLayout();
	}

	@Override
	public boolean accept(ChangeFlags changeFlags) {
		// Only the RADIATION flag counts, and only when one of the two fields was edited. Any
		// other flag returns false.
		boolean retVal = false;

		// Accept the change flags.
		if (changeFlags.hasFlag(ChangeFlags.RADIATION) ) {
			retVal =  emissivityField.isModified() ||
								temperatureField.isModified();
		}
		return retVal;
	}
			
	/**
	 * Releases the object for subsequent garbage collection. The reference to the
	 * data model is set to null and the listeners are detached from the
	 * observables.
	 */
	@Override
	public void release() {
		// Listeners are detached before the model references are cleared. Setting closed makes
		// tasks that are already queued skip their updates.
		if (radiationListener != null) {
			radiationListener.detach();
			radiationListener = null;
		}
		if (metListener != null) {
			metListener.detach();
			metListener = null;
		}
		metStation = null;
		radiation = null;
		closed=true;
	}

	/**
	 * Create and adds the components for this editor panel to its GUI.
	 */
	public void buildLayout() {
		Font font = getFont();
		Font font1 = new Font(font.getName(), Font.BOLD, font.getSize());

		JLabel label = new JLabel(Messages.get("Met_Name_L"));
		label.setHorizontalTextPosition(SwingConstants.RIGHT);
		label.setToolTipText(Messages.get("Met_Name_TT"));
		label.setFont(font1);

		nameLabel = new JLabel(metStation.name());
		nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
		nameLabel.setFont(font1);
		
		JLabel label1 = new JLabel(Messages.get("Met_Subbasin_Name_L"));
		label1.setHorizontalTextPosition(SwingConstants.RIGHT);
		label1.setToolTipText(Messages.get("Met_Subbasin_Name_TT"));
		label1.setFont(font1);

		subbasinLabel = new JLabel(radiation.getSubbasinName());
		subbasinLabel.setHorizontalAlignment(SwingConstants.LEADING);
		subbasinLabel.setFont(font1);
		
		FieldLabel sLabel = new FieldLabel(Messages.get("SatterlundLongwave_Emissivity_L"), true);
		sLabel.setToolTipText(Messages.get("SatterlundLongwave_Emissivity_TT"));

		// An undefined coefficient is shown as an empty field.
		if (radiation.getEmissivityCoefficient().isDefined()) {
			emissivityField = new ValueField(radiation.getEmissivityCoefficient().toString(),
					DataTypes.BLOCK_1024_B.getSize());
		} else {
			emissivityField = new ValueField("", DataTypes.BLOCK_1024_B.getSize());
		}
		
		FieldLabel tLabel = new FieldLabel(Messages.get("SatterlundLongwave_Temperature_L"), true);
		tLabel.setToolTipText(Messages.get("SatterlundLongwave_Temperature_TT"));
		
		if (radiation.getTemperatureCoefficient().isDefined()) {
			temperatureField = new ValueField(radiation.getTemperatureCoefficient().toString(),
					DataTypes.BLOCK_1024_B.getSize());
		} else {
			temperatureField = new ValueField("", DataTypes.BLOCK_1024_B.getSize());
		}
		
		// Use a two-column grid. The left column contains labels and the right
		// column contains input fields.
		TableLayout tl = new TableLayout(4, 2, TableLayout.DEFAULT,
				TableLayout.DEFAULT, 3, 0);
		// The label column gets a larger weight than the field column.
		tl.setColumnWeight(0, 0.75);
		tl.setColumnWeight(1, 0.5);
		tl.setColumnAlignment(0, TableLayout.LEFT);
		tl.setColumnAlignment(1, TableLayout.RIGHT);
		tl.setColumnAlignment(0, TableLayout.DEFAULT);
		tl.setColumnAlignment(1, TableLayout.DEFAULT);
		tl.setColumnAlignment(2, TableLayout.DEFAULT);
		tl.setColumnAlignment(3, TableLayout.DEFAULT);
		tl.setMargins(12, 4, 4, 4);
		tl.setHorizontalGap(2);
		tl.setVerticalGap(4);
		
		tl.setCellAlignment(0, 0, TableLayout.CENTER);
		tl.setCellAlignment(1, 0, TableLayout.CENTER);
		tl.setCellAlignment(2, 0, TableLayout.CENTER);
		tl.setCellAlignment(3, 0, TableLayout.CENTER);
		tl.setCellAlignment(0, 0, TableLayout.CENTER);
		tl.setCellFill(0, 0, TableLayout.CENTER);
		
		tl.setRowWeight(0, 0.0);
		tl.setRowWeight(1, 1.0);

		setLayout(tl);

		// Add the components row by row.
		add(label);			// to display Met Name title
		add(nameLabel);		// to display current Met's name

		add(label1);
		add(subbasinLabel);
		
		add(sLabel);
		add(emissivityField);
		add(tLabel);
		add(temperatureField);

		// Enable the input fields only if saving is permitted.
		updateEnabledState();
	}

	/**
	 * Update fields to reflect enabled/disabled state.
	 */
	public void updateEnabledState() {
		// Editing is allowed only while the met station permits saving.
		if (metStation.savePermitted()) {
			emissivityField.setEnabled(true);
			temperatureField.setEnabled(true);
		} else {
			emissivityField.setEnabled(false);
			temperatureField.setEnabled(false);
		}
	}

	/**
	 * Updates the name label in the name display field of the Met Longwave Radiation 
	 * editor view to show the new name, forwarded from the Met attached to this Longwave Radiation 
	 * Editor View.  
	 */
	@Override
	public void accept(String newName) {
		// Name changes can arrive off the event-dispatch thread, so the label update is queued.
		SwingUtilities.invokeLater(new SetNameTextTask(this, newName));
	}
	
	/**
	 * Update this panel's GUI to reflect the current Longwave values of the 
	 * element it is associated with.
	 */
	@Override
	public void refresh() {
		// Each update reads the model now and queues its own task, so the two fields are set
		// separately on the event-dispatch thread.
		updateEmissivityText();
		updateTemperatureText();
	}

	final void updateEmissivityText() {
		String s;
				
		// Only the resulting text is handed to the queued task, never the parameter object.
		if (radiation.getEmissivityCoefficient().isDefined()) {
			s = radiation.getEmissivityCoefficient().toString();
		} else {
			s = "";		
		}

		SwingUtilities.invokeLater(new SetEmissivityTask(this, s));
	}

	final void updateTemperatureText() {
		String s;
				
		if (radiation.getTemperatureCoefficient().isDefined()) {
			s = radiation.getTemperatureCoefficient().toString();
		} else {
			s = "";		
		}

		SwingUtilities.invokeLater(new SetTemperatureTask(this, s));
	}	
	
	/**
	 * Set the model's Longwave Radiation variables to match the user's input and return
	 * the validity of the parameters.
	 *
	 * @return True if parameters are valid; otherwise false.
	 */
	@Override
	public boolean validatePanel() {
		boolean valid = true;

		// Detach the radiation listener so that the changes made here are not
		// echoed back to the panel.
		if (radiationListener != null) {
			radiationListener.detach();
			radiationListener = null;
		}

		// Set radiation coefficients.
		int valEmissivity = radiation.setEmissivityCoefficient(emissivityField.getText());
		int valTemperature = radiation.setTemperatureCoefficient(temperatureField.getText());

		if (valEmissivity != 0 || valTemperature != 0) 
			valid=false;
		
		// Reattach the radiation listener.
		radiationListener = new RadiationListener(this, this, radiation);
		
		return valid;
	}
}
