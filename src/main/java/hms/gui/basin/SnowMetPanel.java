package hms.gui.basin;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataTypes;
import hms.model.met.Meteorology;
import hms.model.met.snow.EnergyBudgetSnow;
import hms.model.met.snow.SnowMetParams;
import hms.model.met.snow.SnowTask;
import hms.model.met.snow.TemperatureIndexSnowMethod;

/**
 * Swing panel that edits the lapse and precip index of one subbasin's snow meteorology; edits
 * reach the model only through saveParameters.
 */
public class SnowMetPanel extends EditorPanel
	implements StringCallback
{
	/**
	 * Construct a panel editor for the snow meteorology of a subbasin.
	 * 
	 * @param met The meteorology component which this panel can edit.
	 * @param subbasinName The name of the subbasin which holds this component.
	 */
	public SnowMetPanel(Meteorology met, String subbasinName)
	{
		super();
		
		meteorology = met;
		
		listener = new MetStringForwarder(this, meteorology);
		
		// The cast assumes the subbasin's snow component is an energy-budget or temperature-index
		// method; any other type throws ClassCastException here.
		snowParams = (SnowMetParams)meteorology.getBasin(subbasinName).getSnow();
		
		// The binder is created before buildLayout, so model change callbacks can arrive before
		// the fields exist.
		binder = bind();
		
		// buildLayout reads meteorology and snowParams, so both must be assigned before this call.
		buildLayout();
	}
	
	/**
	 * Return true if the given flag set includes a data change and either
	 * field of this panel has been modified.
	 * 
	 * @param changes The flag set to query.
	 * @return true if the flag set holds a data change and a field was modified.
	 */
	public boolean accept(ChangeFlags changes)
	{
		// Only data changes matter, and only when the user has edited one of the two fields; any
		// other flag yields false.
		if(changes.isSet(ChangeFlags.DATA))
			return precipIndexField.isModified() || lapseField.isModified();
		
		return false;
	}
	
	/**
	 * Free up the listeners providing the link between the fields in this
	 * panel and the model's properties.  After calling this method the panel 
	 * will no longer synchronize with changes made to the state of the model 
	 * properties.
	 */
	public void release()
	{
		// Safe to call more than once: each listener is released at most once and then nulled.
		if(binder != null)
		{
			binder.detach();
			binder = null;
		}
		
		if(listener != null)
		{
			listener.detach();
			listener = null;
		}
		
		meteorology = null;
		snowParams = null;
		// Runnables already queued on the event thread check this flag and skip their update once
		// the panel is released.
		closed = true;
	}
	
	/**
	 * Utility routine to construct the layout.
	 */
	public void buildLayout()
	{
		Font normalFont = this.getFont();
		Font labelFont = new Font(normalFont.getName(), Font.BOLD, normalFont.getSize());
		
		JLabel name = new JLabel(Messages.get("Met_Name_L"));
		name.setHorizontalTextPosition(JLabel.RIGHT);
		name.setToolTipText(Messages.get("Met_Name_TT"));
		name.setFont(labelFont);
		this.nameLabel = new JLabel(meteorology.name());
		this.nameLabel.setHorizontalAlignment(JLabel.LEADING);
		this.nameLabel.setFont(labelFont);
		JLabel subbasin = new JLabel(Messages.get("Met_Subbasin_Name_L"));
		subbasin.setHorizontalTextPosition(JLabel.RIGHT);
		subbasin.setToolTipText(Messages.get("Met_Subbasin_Name_TT"));
		subbasin.setFont(labelFont);
		this.subbasinLabel = new JLabel(snowParams.getSubbasinName());
		this.subbasinLabel.setHorizontalAlignment(JLabel.LEADING);
		this.subbasinLabel.setFont(labelFont);
		
		String lapseLabel = Messages.get("TempIndex_Lapse_L");
		// The unit string is appended in parentheses, e.g. a label "Lapse" with units "C/km"
		// becomes "Lapse (C/km)".
		lapseLabel = lapseLabel.concat(" (" + snowParams.getLapseRate().getUnits() + ")");
		FieldLabel lapse = new FieldLabel(lapseLabel, true);
		lapse.setToolTipText(Messages.get("TempIndex_Lapse_TT"));
		
		// A parameter with no value shows an empty field, not a placeholder text.
		if(snowParams.getLapseRate().isDefined())
			this.lapseField = new ValueField(snowParams.getLapseRate().toString(), DataTypes.DECIMAL.getType());
		else
			this.lapseField = new ValueField("", DataTypes.DECIMAL.getType());
		
		String precipIndexLabel = Messages.get("TempIndex_SubPrecipIndex_L");
		precipIndexLabel = precipIndexLabel.concat(" (" + snowParams.getIndexPrecipitation().getUnits() + ")");
		FieldLabel precipIndex = new FieldLabel(precipIndexLabel, false);
		precipIndex.setToolTipText(Messages.get("TempIndex_SubPrecipIndex_TT"));
		
		if(snowParams.getIndexPrecipitation().isDefined())
			this.precipIndexField = new ValueField(snowParams.getIndexPrecipitation().toString(), DataTypes.DECIMAL.getType());
		else
			this.precipIndexField = new ValueField("", DataTypes.DECIMAL.getType());
		
		// Components are added in label/value pairs, so each row holds a label and its field in
		// add order.
		TableLayout rows = new TableLayout(4, 2,
					TableLayout.FILL, TableLayout.CENTER, 3, 0);
		rows.setColumnWeight(0, 0.75);
		rows.setColumnWeight(1, 0.5);
		rows.setRowWeight(0, TableLayout.LEFT);
		rows.setRowWeight(1, TableLayout.RIGHT);
		rows.setColumnAlignment(0, TableLayout.CENTER);
		rows.setColumnAlignment(1, TableLayout.CENTER);
		rows.setColumnAlignment(2, TableLayout.CENTER);
		rows.setColumnAlignment(3, TableLayout.CENTER);
		rows.setMargins(12, 4, 4, 4);
		rows.setHorizontalGap(2);
		rows.setVerticalGap(4);
		rows.setCellAlignment(0, 0, TableLayout.LEFT);
		rows.setCellAlignment(1, 0, TableLayout.LEFT);
		rows.setCellAlignment(2, 0, TableLayout.LEFT);
		rows.setCellAlignment(3, 0, TableLayout.LEFT);
		rows.setCellFill(0, 0, TableLayout.LEFT);
		rows.setCellAlignment(0, 0, TableLayout.LEFT);
		rows.setRowWeight(0, 0.0);
		rows.setRowWeight(1, 1.0);
		// Components must be added after the layout is installed, in the exact order below, since
		// rows are filled in add order.
		this.setLayout(rows);		
		
		this.add(name);
		this.add(this.nameLabel);
		this.add(subbasin);
		this.add(this.subbasinLabel);	
		this.add(lapse);
		this.add(lapseField);
		this.add(precipIndex);
		this.add(precipIndexField);
		
		// Called last because it touches lapseField and precipIndexField, which are created above.
		updateEnabled();
	}
	
	/**
	 * Update the enabled and disabled state of all fields in the GUI.  The
	 * fields are enabled only when saving the meteorology is permitted.  This
	 * method is called by the layout creation routine.
	 *  
	 */
	public void updateEnabled()
	{
		// Both fields follow the same permission; there is no mixed state.
		if(meteorology.savePermitted())
		{
			lapseField.setEnabled(true);
			precipIndexField.setEnabled(true);
		}
		else
		{
			lapseField.setEnabled(false);
			precipIndexField.setEnabled(false);
		}
	}
	
	/**
	 * Copy the values in the GUI fields into the snow 
	 * meteorology parameter record.  No validation checks are made.
	 * 
	 * @return True if the parameters could be retrieved.
	 */
	public boolean saveParameters()
	{
		// The binder is dropped while the params are written so the panel's own writes do not echo
		// back as refreshes, then recreated.
		if(binder != null)
		{
			binder.detach();
			binder = null;
		}

		snowParams.setLapseRate(lapseField.getText());
		snowParams.setIndexPrecipitation(precipIndexField.getText());
		
		binder = bind();

		// Always returns true; the text is passed on unchecked.
		return true;
	}

	/**
	 * @return the listener that refreshes the fields when the method's values change
	 */
	private SnowTask bind()
	{
		if(snowParams instanceof EnergyBudgetSnow)
			return new SnowStateListener(this, this, (EnergyBudgetSnow)snowParams);
		return new TemperatureIndexSnowMetListener(this, (TemperatureIndexSnowMethod)snowParams);
	}

	/**
	 * Synchronize the displayed controls with the values in the current params
	 * record.
	 */
	public void refresh()
	{
		refreshLapse();
		refreshPrecipIndex();
	}
	
  /**
   * Switch the value displayed in the lapse field.
   *
   */
	final void refreshLapse()
	{
		String value = "";
		if(snowParams.getLapseRate().isDefined())
			value = snowParams.getLapseRate().toString();
		
		// The text is read here, on the caller's thread, and only the field update is deferred to
		// the event thread.
		SwingUtilities.invokeLater(new LapseTextUpdate(this, value));
	}

  /**
   * Switch the value displayed in the precip index field.
   *
   */
	final void refreshPrecipIndex()
	{
		String value = "";
		if(snowParams.getIndexPrecipitation().isDefined())
			value = snowParams.getIndexPrecipitation().toString();
		
		SwingUtilities.invokeLater(new PrecipTextUpdate(this, value));
	}
	
	/**
	 * Accept a change to the name of the component being edited.
	 * 
	 * @param name The new name.
	 */
	public void nameChanged(String name)
	{
		// Deferred to the event thread, so callers on other threads may use it.
		SwingUtilities.invokeLater(new NameTextUpdate(this, name));
	}
	
  /**
   * Set the name of the subbasin displayed in the label of the editor.
   * 
   * @param name The new name.
   */
	public void setSubbasinName(String name)
	{
		SwingUtilities.invokeLater(new SubbasinTextUpdate(this, name));
	}
	
	protected JLabel nameLabel;
	protected JLabel subbasinLabel;
	protected ValueField lapseField;
	protected ValueField precipIndexField;
	
	private Meteorology meteorology;
	private SnowMetParams snowParams;
	
	private SnowTask binder;
	private MetStringForwarder listener;
}
