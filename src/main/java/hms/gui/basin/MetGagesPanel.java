/*
 * A Swing panel that chooses which time-series gages a subbasin uses for air temperature, wind
 * speed and atmospheric pressure, and which humidity or dew point gage it uses for vapor pressure.
 * The constructor stores the Meteorology and Subbasin, starts three helper listeners and then
 * builds the components. buildLayout fills each choice box from the project's gage manager and
 * selects the gage saved in the subbasin. refresh re-reads the subbasin and queues selection
 * updates on the event thread, and applyChanges writes the selections back. release drops the
 * helpers and both model references, so no model-reading method can be used after it.
 */
package hms.gui.basin;

import static hms.Messages.getMessage;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.gui.GridChooserDialog;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.explorer.ExplorerPanel;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.DssProject;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetGageType;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.model.met.VaporPressureCalculationType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;


	/**
	 *	A panel for selecting the meteorologic gages of a subbasin.<BR>
	 */
	public class MetGagesPanel
		extends 		ElementPanel
		implements 	StringCallback,
						ActionListener
	{
	/** The Meteorology that this panel edits. */
	protected Meteorology station;

	/** The subbasin data that this panel edits. */
	protected Subbasin metData;


	/** JLabel for the name of the Meteorology<BR>. */
	protected JLabel nameValue;

	/** JLabel for the name of the Subbasin<BR>. */
	protected JLabel subbasinValue;

	/**	Label for the air temperature gage. */
	protected FieldLabel airTempToggle;

	/**	Drop down to chose Air Temp gages. */
	protected ChoiceBox airTempGageBox;

	/**	Button to bring up Air Temp gage picker. */
	protected JButton airTempChooser;

	/**	Label for the Wind Speed gage. */
	protected FieldLabel windToggle;

	/**	Drop down to chose Wind Speed gages. */
	protected ChoiceBox windGageBox;

	/**	Button to bring up Wind Speed Gage chooser*/
	protected JButton windChooser;

	/**	Label for the pressure gage. */
	protected FieldLabel pressureToggle;

	/**	Drop down to chose Pressure gages. */
	protected ChoiceBox pressureGageBox;

	/**	Button to bring up Pressure gage chooser*/
	protected JButton pressureChooser;

	/**	Drop down to chose the vapor pressure method. */
	protected ChoiceBox vaporMethodBox;

	/**	Label for the dew point or humidity gage. */
	protected FieldLabel dewPointToggle;

	/**	Drop down to chose Humidity or Dew Point gage. */
	protected ChoiceBox dewPointGageBox;

	/**	Button to bring up Humidity or Dew Point gage chooser*/
	protected JButton dewPointChooser;


	/**
	 * Built from this panel and the Meteorology; release detaches it and clears the field.
	 */
	private MetStringForwarder presenter;
	/**
	 * Watches the Subbasin it was built with; applyChanges unregisters it and builds a new one
	 * around its writes, and release unregisters it for good.
	 */
	private VaporPressureListener gageWatcher;
	/**
	 * Built on the project's time-series gage manager and disposed in release.
	 */
	private TimeSeriesListener seriesWatcher;



	/**	Creates a new instance of the MetGagesPanel for the given Meteorology.<br>
	 *	@param s		The Meteorology.<br>
	 * @param m		The subbasin data.<br>
	 */
	public MetGagesPanel(Meteorology s, Subbasin m)
	{
		// Both model references must be set before buildLayout runs, because it reads the
		// Meteorology's name and every saved gage from the subbasin.
		station = s;
		metData = m;
		// The three helpers are created before any component exists, so they must not depend on
		// the choice boxes being built.
		presenter = new MetStringForwarder(this, station);
		gageWatcher = new VaporPressureListener(this, this, metData);
		seriesWatcher = new TimeSeriesListener(this, this, DataManager.getTimeSeriesGageManager());
		// Runs last so that station and metData are already in place.
		buildLayout();
	}


 	/**	This method is called by the event broker to see if we have to update the model
	 * @param mask	The ChangeFlag that defines what is updated.<br>
	 *	@return			True if the panel should update the model.<br>
	 */
	@Override
	public boolean accept(ChangeFlags mask)
	{
		// A mask without MET_GAGES is rejected even if the user has edited the boxes.
		if (!mask.contains(ChangeFlags.MET_GAGES))
			return false;

		// The model is updated when at least one of the five boxes reports a change; the sync and
		// load methods record each box's initial selection so that loading the saved values does
		// not count as a change.
		if (	airTempGageBox.isModified() 	||
				windGageBox.isModified() 		||
				pressureGageBox.isModified() 	||
				vaporMethodBox.isModified()	||
				dewPointGageBox.isModified()
		)
			return true;


		return false;
	}


	/** Try to release resources so this panel can be GC'd<BR>
	 */
	@Override
	public void release()
	{
		// Each helper is checked for null and then cleared, so calling release a second time does
		// nothing more.
		if (presenter != null)
		{
			presenter.detach();
			presenter = null;
		}
		if (gageWatcher != null)
		{
			gageWatcher.unregister();
			gageWatcher = null;
		}
		if (seriesWatcher != null)
		{
			seriesWatcher.dispose();
			seriesWatcher = null;
		}
		// After this, refresh, applyChanges and the sync methods would fail, because they all read
		// metData or station.
		station = null;
		metData = null;

		// closed is inherited from ElementPanel and marks this panel as released.
		closed = true;
	}


	/**	Create and layout the components of this panel.<br>
	 */
	public void buildLayout()
	{
		// The labels use a bold font in the same family and size as the panel's current font.
		Font font = this.getFont();
		int size = font.getSize();
		String fontName = font.getName();

		Font that_other_font  = new Font(fontName, Font.BOLD, size);

		// name
		JLabel name = new JLabel(getMessage("Met_Name_L"));
		name.setHorizontalTextPosition(JLabel.RIGHT);
		name.setToolTipText(getMessage("Met_Name_TT"));
		name.setFont(that_other_font);

		nameValue = new JLabel(station.name());
		nameValue.setHorizontalAlignment(JLabel.LEADING);
		nameValue.setFont(that_other_font);
		// An invisible button fills the third column of the name row, so every row of the table
		// has a label, a value and a button cell.
		JButton btnPadder1 = new JButton();
		btnPadder1.setVisible(false);

		// Subbasin Name
		JLabel subbasinName	= new JLabel(getMessage("Met_Subbasin_Name_L"));
		subbasinName.setHorizontalTextPosition(JLabel.RIGHT);
		subbasinName.setToolTipText(getMessage("Met_Subbasin_Name_TT"));
		subbasinName.setFont(that_other_font);

		subbasinValue = new JLabel(metData.getSubbasinName());
		subbasinValue.setHorizontalAlignment(JLabel.LEADING);
		subbasinValue.setFont(that_other_font);
		JButton btnPadder2 = new JButton();
		btnPadder2.setVisible(false);


		// Air Temp

		airTempToggle = new FieldLabel(getMessage("SubbasinAtmos_AirTemp_L"), true);
		airTempToggle.setToolTipText(getMessage("SubbasinAtmos_AirTemp_TT"));

		// Each gage row has three parts: a FieldLabel, a ChoiceBox filled later by its load
		// method, and a square chooser button that opens a GridChooserDialog.
		airTempGageBox = new ChoiceBox(DataTypes.DEFAULT.getValue());

		airTempChooser = new JButton(DialogStrings.getString("DIALOG_GageChooser"));

		// The chooser button is made square, with each side equal to the box's height at that
		// size. For example, a box whose preferred height is 22 gets a 22 by 22 preferred button,
		// so the button lines up with the box in its row.
		int h0 = (int) airTempGageBox.getMaximumSize().getHeight();
		int h1 = (int) airTempGageBox.getMinimumSize().getHeight();
		int h2 = (int) airTempGageBox.getPreferredSize().getHeight();

		airTempChooser.setMaximumSize(new Dimension(h0, h0));
		airTempChooser.setMinimumSize(new Dimension(h1, h1));
		airTempChooser.setPreferredSize(new Dimension(h2, h2));

		// This matches the button to the box's current bounds, in addition to the size hints set
		// above.
		h2 = (int) airTempGageBox.getSize().getHeight();
		airTempChooser.setSize(h2, h2);

		airTempChooser.setToolTipText(getMessage("TempIndex_TempGage_Chooser_TT"));
		// actionPerformed matches this exact command string, so the string must change in both
		// places together.
		airTempChooser.setActionCommand("select_air_temperature_gage");
		airTempChooser.addActionListener(this);

		// The list must be loaded before the sync step, because sync selects the saved gage by
		// name and only falls back to the "no gage" entry when the box ends up with no selection.
		this.loadAirTempGages();
		this.syncAirTempGage(true);


		// Windspeed
		windToggle = new FieldLabel(getMessage("SubbasinAtmos_Windspeed_L"), true);
		windToggle.setToolTipText(getMessage("SubbasinAtmos_Windspeed_TT"));

		windGageBox = new ChoiceBox(DataTypes.DEFAULT.getValue());

		windChooser = new JButton(DialogStrings.getString("DIALOG_GageChooser"));

		// The same squaring rule used for the air temperature button is applied to the wind speed
		// button.
		h0 = (int) windGageBox.getMaximumSize().getHeight();
		h1 = (int) windGageBox.getMinimumSize().getHeight();
		h2 = (int) windGageBox.getPreferredSize().getHeight();
		windChooser.setMaximumSize(new Dimension(h0, h0));
		windChooser.setMinimumSize(new Dimension(h1, h1));
		windChooser.setPreferredSize(new Dimension(h2, h2));

		h2 = (int) windGageBox.getSize().getHeight();
		windChooser.setSize(h2, h2);

		windChooser.setToolTipText(getMessage("TempIndex_TempGage_Chooser_TT"));
		windChooser.setActionCommand("select_windspeed_gage");
		windChooser.addActionListener(this);

		// As with air temperature, the list is loaded before the saved wind speed gage is
		// selected.
		this.loadWindspeedGages();
		this.syncWindspeedGage(true);



		// Pressure
		pressureToggle = new FieldLabel(getMessage("SubbasinAtmos_Pressure_L"), true);
		pressureToggle.setToolTipText(getMessage("SubbasinAtmos_Pressure_TT"));

		pressureGageBox = new ChoiceBox(DataTypes.DEFAULT.getValue());

		pressureChooser = new JButton(DialogStrings.getString("DIALOG_GageChooser"));

		// The pressure chooser is squared to the pressure box's heights in the same way.
		h0 = (int) pressureGageBox.getMaximumSize().getHeight();
		h1 = (int) pressureGageBox.getMinimumSize().getHeight();
		h2 = (int) pressureGageBox.getPreferredSize().getHeight();
		pressureChooser.setMaximumSize(new Dimension(h0, h0));
		pressureChooser.setMinimumSize(new Dimension(h1, h1));
		pressureChooser.setPreferredSize(new Dimension(h2, h2));

		h2 = (int) pressureGageBox.getSize().getHeight();
		pressureChooser.setSize(h2, h2);

		pressureChooser.setToolTipText(getMessage("TempIndex_TempGage_Chooser_TT"));
		pressureChooser.setActionCommand("select_pressure_gage");
		pressureChooser.addActionListener(this);

		// The pressure list is loaded first, then the saved pressure gage is selected.
		this.loadPressureGages();
		this.syncPressureGage(true);


		// Vapor Method
		FieldLabel vaporMethod = new FieldLabel(getMessage("SubbasinAtmos_VaporMethod_L"), false);
		vaporMethod.setToolTipText(getMessage("SubbasinAtmos_VaporMethod_TT"));

		// The two method options are compared everywhere by their localized message text. The
		// model, the label and both gage branches all depend on these two exact strings.
		Vector options = new Vector();
		options.add(getMessage("SubbasinAtmos_Humidity"));
		options.add(getMessage("SubbasinAtmos_DewPoint"));
		vaporMethodBox = new ChoiceBox(DataTypes.DEFAULT.getValue());
		vaporMethodBox.setModel(new DefaultComboBoxModel(options));
		// This command is handled in actionPerformed, but the panel does not start listening to
		// this box until after setup.
		vaporMethodBox.setActionCommand("vapor_method_selection");

		// A hidden padder fills the button cell of the vapor method row, which has no chooser.
		JButton btnPadder4 = new JButton();
		btnPadder4.setVisible(false);


		// Dew Point or Humidity
		dewPointToggle = new FieldLabel(getMessage("SubbasinAtmos_DewPoint_L"), true);
		dewPointToggle.setToolTipText(getMessage("SubbasinAtmos_DewPoint_TT"));

		dewPointGageBox = new ChoiceBox(DataTypes.DEFAULT.getValue());

		dewPointChooser = new JButton(DialogStrings.getString("DIALOG_GageChooser"));

		h0 = (int) dewPointGageBox.getMaximumSize().getHeight();
		h1 = (int) dewPointGageBox.getMinimumSize().getHeight();
		h2 = (int) dewPointGageBox.getPreferredSize().getHeight();
		dewPointChooser.setMaximumSize(new Dimension(h0, h0));
		dewPointChooser.setMinimumSize(new Dimension(h1, h1));
		dewPointChooser.setPreferredSize(new Dimension(h2, h2));

		h2 = (int) dewPointGageBox.getSize().getHeight();
		dewPointChooser.setSize(h2, h2);

		dewPointChooser.setToolTipText(getMessage("TempIndex_TempGage_Chooser_TT"));
		// The dew point and humidity chooser shares one command; actionPerformed checks the vapor
		// method box to decide which gage type to look up.
		dewPointChooser.setActionCommand("select_vapor_method_gage");
		dewPointChooser.addActionListener(this);


		// The order matters here. The method must be selected first, because loadDewPointGages and
		// syncDewPointGage both read vaporMethodBox to choose between humidity and temperature
		// gages.
		loadVaporMethod(true);
		this.loadDewPointGages();
		this.syncDewPointGage(true);

		// The listener is added only after the initial selections are made. JComboBox fires action
		// events when setSelectedItem changes the selection, so adding it earlier would run the
		// vapor_method_selection handler during construction.
		vaporMethodBox.addActionListener(this);




		// Init and add components
		TableLayout layout = new TableLayout(7, 3,
														 TableLayout.FILL,
														 TableLayout.CENTER,
														 3, 0);

		// Seven rows and three columns: name, subbasin, air temperature, wind speed, pressure,
		// vapor method, and dew point or humidity. The 21 add calls below supply one label, one
		// value or box, and one button or padder per row, in that order.
		layout.setColumnWidth(0, 0.75);
		layout.setColumnWidth(1, 0.5);
		layout.setColumnWidth(2, 1.0);
		layout.setColumnAlignment(0, TableLayout.LEFT);
		layout.setColumnAlignment(1, TableLayout.FILL);
		layout.setColumnAlignment(2, TableLayout.FILL);
		layout.setRowAlignment(0, TableLayout.CENTER);
		layout.setRowAlignment(1, TableLayout.CENTER);
		layout.setRowAlignment(2, TableLayout.CENTER);
		layout.setRowAlignment(3, TableLayout.CENTER);
		layout.setRowAlignment(4, TableLayout.CENTER);
		layout.setRowAlignment(5, TableLayout.CENTER);
		layout.setRowAlignment(6, TableLayout.CENTER);
		layout.setMargins(12, 4, 4, 4);
		layout.setHorizontalGap(2);
		layout.setVerticalGap(4);

     	// The first-index cells 0 through 6, one per row, are set to PREFERRED fill.
     	layout.setCellFill(0, 0, TableLayout.PREFERRED);
     	layout.setCellFill(1, 0, TableLayout.PREFERRED);
     	layout.setCellFill(2, 0, TableLayout.PREFERRED);
     	layout.setCellFill(3, 0, TableLayout.PREFERRED);
     	layout.setCellFill(4, 0, TableLayout.PREFERRED);
     	layout.setCellFill(5, 0, TableLayout.PREFERRED);
     	layout.setCellFill(6, 0, TableLayout.PREFERRED);
     	layout.setCellFill(0, 0, TableLayout.PREFERRED);
     	layout.setCellFill(0, 0, TableLayout.PREFERRED);
      // Only the middle column, which holds the choice boxes, gets a nonzero weight.
      layout.setColumnWeight(0, 0.0);
      layout.setColumnWeight(1, 1.0);
      layout.setColumnWeight(2, 0.0);


		setLayout(layout);

		add(name);
		add(nameValue);
		add(btnPadder1);
		add(subbasinName);
		add(subbasinValue);
		add(btnPadder2);
		add(airTempToggle);
		add(airTempGageBox);
		add(airTempChooser);
		add(windToggle);
		add(windGageBox);
		add(windChooser);
		add(pressureToggle);
		add(pressureGageBox);
		add(pressureChooser);
		add(vaporMethod);
		add(vaporMethodBox);
		add(btnPadder4);
		add(dewPointToggle);
		add(dewPointGageBox);
		add(dewPointChooser);

		// Called after every box has been loaded, because the enable rule checks how many entries
		// each box model holds.
		updateGageEnabled(true);

	}

	/** Update all of the components on this panel from the Model
	  * this method in turn calls various other methods to load up
	  * the individual components.<BR>
	  */
	@Override
	public void refresh()
	{
		// Each call reads the saved value on the calling thread and queues the component change on
		// the event thread. Only selections and the method label change here; the choice lists and
		// the enabled states are not touched.
		syncAirTempGage(false);
 		syncWindspeedGage(false);
		syncPressureGage(false);
		loadVaporMethod(false);
		// syncDewPointGage reads vaporMethodBox on this thread, so it picks the humidity or dew
		// point field using the method the box shows now, before the update queued just above has
		// run.
		syncDewPointGage(false);
	}


	/** Called back with a string to set in a text field;
	  * this is always done on the event thread.<BR>
	  */
	@Override
	public void accept(String s)
	{
		// Calls may come from any thread; the string is handed to SetTextFieldTask, which runs on
		// the event thread.
		SwingUtilities.invokeLater(new SetTextFieldTask(this, s));
	}


	/**	Selects the proper vapor pressure method based on what is in the
	 *	subbasin.  This also modifies the dewPoint label to display either
	 *  dew point or relative humidity based on the vapor pressure method.<br>
	 *	@param cfg	Whether to update the components now (true), or to read the
	 *					method from the subbasin and update the components on the event thread (false).<br>
	 */
	protected void loadVaporMethod(boolean cfg)
	{
		// With cfg true, the box and the dew point label change at once. If the subbasin's type is
		// neither DEW_POINT nor RELATIVE_HUMIDITY, nothing changes.
		if (cfg)
		{
			VaporPressureCalculationType vaporCalcMethod = metData.getVaporPressureType();

			if (vaporCalcMethod.equals(VaporPressureCalculationType.DEW_POINT))
			{
				// Setting both the selection and the initial selection keeps the loaded method
				// from counting as a user edit in accept.
				vaporMethodBox.setSelectedItem(getMessage("SubbasinAtmos_DewPoint"));
				vaporMethodBox.setInitialSelection(getMessage("SubbasinAtmos_DewPoint"));
				dewPointToggle.setLabelText(getMessage("SubbasinAtmos_DewPoint_L"));
				dewPointToggle.setToolTipText(getMessage("SubbasinAtmos_DewPoint_TT"));

			}
			else if (vaporCalcMethod.equals(VaporPressureCalculationType.RELATIVE_HUMIDITY))
			{
				vaporMethodBox.setSelectedItem(getMessage("SubbasinAtmos_Humidity"));
				vaporMethodBox.setInitialSelection(getMessage("SubbasinAtmos_Humidity"));
				dewPointToggle.setLabelText(getMessage("SubbasinAtmos_Humidity_L"));
				dewPointToggle.setToolTipText(getMessage("SubbasinAtmos_Humidity_TT"));
			}
		}
		else
		{
			// The type is read on the calling thread, and only the component change is deferred to
			// SetVaporPressureLabelsTask.
			VaporPressureCalculationType vaporCalcMethod = metData.getVaporPressureType();
			SwingUtilities.invokeLater(new SetVaporPressureLabelsTask(this, vaporCalcMethod));
		}
	}


	/**	Enables or disables the gage selection boxes depending on whether saving is
	 *		permitted and which gage types the subbasin uses.<br>
	 *	@param cfg	True to update the components now, false to read the state from the
	 *					model and update the components on the event thread.<br>
	 */
	public void updateGageEnabled(boolean cfg)
	{
		// With cfg true, the components change at once. The rule for each row: the label is
		// required only if the subbasin uses that gage type. The box and its button are enabled
		// only when the type is used and the list holds more than the "no gage" entry at index 0.
		if (cfg)
		{
			if (station.savePermitted())
			{
				// The subbasin's set of gage types decides which rows are required.
				Set usedGages = metData.getMetGageTypes();

				// Each row has its own try block, so a NullPointerException in one row is
				// swallowed and the other rows are still updated.
				try {

					if (usedGages.contains(MetGageType.AIR_TEMPERATURE))
					{
						airTempToggle.setRequired(true);

						// Size 1 means the model holds only "no gage". For example, with no
						// temperature gages in the project the row is marked required but stays
						// disabled.
						if (airTempGageBox.getModel().getSize() > 1)
						{
							airTempGageBox.setEnabled(true);
							airTempChooser.setEnabled(true);
						}
						else
						{
							airTempGageBox.setEnabled(false);
							airTempChooser.setEnabled(false);
						}
					}
					else
					{
						airTempToggle.setRequired(false);
						airTempGageBox.setEnabled(false);
						airTempChooser.setEnabled(false);
					}
				} catch (NullPointerException ne) {}

				try {

					if (usedGages.contains(MetGageType.WIND_SPEED))
					{
						windToggle.setRequired(true);

						if (windGageBox.getModel().getSize() > 1)
						{
							windGageBox.setEnabled(true);
							windChooser.setEnabled(true);
						}
						else
						{
							windGageBox.setEnabled(false);
							windChooser.setEnabled(false);
						}
					}
					else
					{
						windToggle.setRequired(false);
						windGageBox.setEnabled(false);
						windChooser.setEnabled(false);
					}
				} catch (NullPointerException ne) {}


				try {

					if (usedGages.contains(MetGageType.ATMOSPHERIC_PRESSURE))
					{
						pressureToggle.setRequired(true);

						if (pressureGageBox.getModel().getSize() > 1)
						{
							pressureGageBox.setEnabled(true);
							pressureChooser.setEnabled(true);
						}
						else
						{
							pressureGageBox.setEnabled(false);
							pressureChooser.setEnabled(false);
						}
					}
					else
					{
						pressureToggle.setRequired(false);
						pressureGageBox.setEnabled(false);
						pressureChooser.setEnabled(false);
					}
				} catch (NullPointerException ne) {}


				try {

					// The method box is enabled when the subbasin uses either HUMIDITY or
					// DEW_POINT_TEMPERATURE, since both are set through the shared last row.
					if (usedGages.contains(MetGageType.HUMIDITY) || usedGages.contains(MetGageType.DEW_POINT_TEMPERATURE))
					{
						vaporMethodBox.setEnabled(true);
					}
					else vaporMethodBox.setEnabled(false);
				} catch (NullPointerException ne) {}


				try {

					// Humidity and dew point share one label, box and button, so either gage type
					// makes the row required.
					if (usedGages.contains(MetGageType.HUMIDITY) || usedGages.contains(MetGageType.DEW_POINT_TEMPERATURE))
					{
						dewPointToggle.setRequired(true);

						if (dewPointGageBox.getModel().getSize() > 1)
						{
							dewPointGageBox.setEnabled(true);
							dewPointChooser.setEnabled(true);
						}
						else
						{
							dewPointGageBox.setEnabled(false);
							dewPointChooser.setEnabled(false);
						}
					}
					else
					{
						dewPointToggle.setRequired(false);
						dewPointGageBox.setEnabled(false);
						dewPointChooser.setEnabled(false);
					}
				} catch (NullPointerException ne) {}
			}
			else
			{
				// When saving is not permitted, every box and button is disabled, but the required
				// flags are left as they were.
				try {
					airTempGageBox.setEnabled(false);
					airTempChooser.setEnabled(false);
				} catch (NullPointerException ne) {}

				try {
					windGageBox.setEnabled(false);
					windChooser.setEnabled(false);
				} catch (NullPointerException ne) {}


				try {
					pressureGageBox.setEnabled(false);
					pressureChooser.setEnabled(false);
				} catch (NullPointerException ne) {}


				try {
					vaporMethodBox.setEnabled(false);
				} catch (NullPointerException ne) {}


				try {
					dewPointGageBox.setEnabled(false);
					dewPointChooser.setEnabled(false);
				} catch (NullPointerException ne) {}
			}
		}
		else
		{
			// Permission and gage types are read on the calling thread and passed to
			// UpdateGageEnableStatesTask for the event thread.
			boolean permitted = station.savePermitted();
			Set usedGages = metData.getMetGageTypes();
			SwingUtilities.invokeLater(new UpdateGageEnableStatesTask(this, permitted, usedGages));
		}
	}


	/**	Writes the selected gages and vapor pressure method to the subbasin.<br>
	 *	@return	Always true.<br>
	 */
	@Override
	public boolean applyChanges()
	{
		// The vapor pressure listener is unregistered before the subbasin setters run below, and a
		// new one is built on the updated subbasin at the end.
		if (gageWatcher != null)
		{
			gageWatcher.unregister();
			gageWatcher = null;
		}
		boolean rc = true;

		// AIR TEMP GAGE
		String airTempGage = (String) airTempGageBox.getSelectedItem();

		// The "no gage" entry is stored as an empty string; any other entry is stored as the gage
		// name shown in the box.
		if (airTempGage.equals(getMessage("SubbasinAtmos_NoGage")))
			metData.setAirTemperatureGage("");
		else metData.setAirTemperatureGage(airTempGage);


		// WINDSPEED GAGE
		String windspeedGage = (String) windGageBox.getSelectedItem();

		if (windspeedGage.equals(getMessage("SubbasinAtmos_NoGage")))
			metData.setWindspeedGage("");
		else metData.setWindspeedGage(windspeedGage);


		// PRESSURE GAGE
		String pressureGage = (String) pressureGageBox.getSelectedItem();

		if (pressureGage.equals(getMessage("SubbasinAtmos_NoGage")))
			metData.setPressureGage("");
		else metData.setPressureGage(pressureGage);



		// The method box decides which subbasin field receives the shared last box's value.
		String vaporPressureMethod	 		= (String) vaporMethodBox.getSelectedItem();
		String vaporPressureGageOrDewPoint	= (String) dewPointGageBox.getSelectedItem();

		// "no gage" becomes an empty string before it is stored under either method.
		if (vaporPressureGageOrDewPoint.equals(getMessage("SubbasinAtmos_NoGage")))
			vaporPressureGageOrDewPoint = "";

		// The unused field is cleared. For example, Dew Point with gage G1 stores type DEW_POINT,
		// dew point gage G1 and humidity gage "". If the method text matches neither option,
		// neither the type nor either field is written.
		if (vaporPressureMethod.equals(getMessage("SubbasinAtmos_Humidity")))
		{
			metData.setVaporPressureType(VaporPressureCalculationType.RELATIVE_HUMIDITY);
			metData.setHumidityGage(vaporPressureGageOrDewPoint);
			metData.setDewPointGage("");
		}
		else if (vaporPressureMethod.equals(getMessage("SubbasinAtmos_DewPoint")))
		{
			metData.setVaporPressureType(VaporPressureCalculationType.DEW_POINT);
			metData.setDewPointGage(vaporPressureGageOrDewPoint);
			metData.setHumidityGage("");

		}

		// ok redo the gage watcher
		gageWatcher = new VaporPressureListener(this, this, metData);

		// rc is never changed, so this returns true.
		return rc;
	}


	//----------------------------------------------------------------------------X
	//-----------------------------------------------------------------------------X
	// Air Temp StationCmb
	//
	//-----------------------------------------------------------------------------X

	/** Load the choosable air temperature gage sources into the choicebox.
		*/
	protected void loadAirTempGages()
	{
		// The gage names are sorted first, and "no gage" is then put at index 0 so it stays first
		// whatever the comparator does. updateGageEnabled's size test and the chooser loops in
		// actionPerformed both depend on that entry being at index 0.
		try {
			DssProject manager = DataManager.getTimeSeriesGageManager();

			List gages = manager.getGages(TimeSeriesGageType.TEMPERATURE_GAGE);

			Vector strings = new Vector();

			for (int i=0; i<gages.size(); ++i)
			{
				TimeSeriesGage ts = (TimeSeriesGage) gages.get(i);
				strings.add(ts.getName());
			}

			// DataUtil's name comparator orders the list; the TreeMap built in actionPerformed
			// uses the same comparator.
			Collections.sort(strings, DataUtil.getNameComparator());

			strings.add(0, getMessage("SubbasinAtmos_NoGage"));

			// A new DefaultComboBoxModel built from a non-empty Vector selects its first element,
			// so "no gage" is selected until a sync method runs. Any NullPointerException while
			// loading is swallowed and leaves the box's previous model in place.
			airTempGageBox.setModel(new DefaultComboBoxModel(strings));
		} catch (NullPointerException ne) {}
 	}



	/**	Select the air temperature gage saved in the Model, either now [cfg = true], or
	 *		on the event thread [cfg = false].<br>
	 *	@param cfg	Whether to select now (true), or on the event thread (false).<br>
	 */
	protected void syncAirTempGage(boolean cfg)
	{
		// With cfg true, the saved name is selected and recorded as the initial selection. A null
		// or empty name selects "no gage" instead.
		if (cfg)
		{
			// get the saved gage...
			String gage = metData.getAirTemperatureGage();

			if (gage != null && gage.length() > 0)
			{
				airTempGageBox.setSelectedItem(gage);
				airTempGageBox.setInitialSelection(gage);

				// If the box reports no selection after the saved name is tried, "no gage" becomes
				// both the selection and the initial selection.
				if (airTempGageBox.getSelectedItem() == null)
				{
					airTempGageBox.setSelectedItem(getMessage("SubbasinAtmos_NoGage"));
					airTempGageBox.setInitialSelection(getMessage("SubbasinAtmos_NoGage"));
				}

			}
			else
			{
				airTempGageBox.setSelectedItem(getMessage("SubbasinAtmos_NoGage"));
				airTempGageBox.setInitialSelection(getMessage("SubbasinAtmos_NoGage"));
			}
		}
		else
		{
			// get the saved gage and select it on the event thread.
			String gage = metData.getAirTemperatureGage();
			// The name is read from the subbasin now, and SetAirTempGageSelectionTask selects it
			// on the event thread.
			SwingUtilities.invokeLater(new SetAirTempGageSelectionTask(this, gage));
		}
	}


	/**	Refresh the available entries for the Air Temp gage choice box.<br>
	 */
	protected void refreshAirTempChoices()
	{
		// The list rebuild is queued on the event thread, so it runs only after the current event
		// finishes.
		SwingUtilities.invokeLater(new RefreshAirTempChoicesTask(this));
	}



	//----------------------------------------------------------------------------X
	//-----------------------------------------------------------------------------X
	// WindspeedCmb
	//
	//-----------------------------------------------------------------------------X

	/** Load the choosable windspeed gage sources into the choicebox.
		*/
	protected void loadWindspeedGages()
	{
		// Works like loadAirTempGages but reads WINDSPEED gages; "no gage" is inserted at index 0
		// after sorting.
		try {
			DssProject manager = DataManager.getTimeSeriesGageManager();

			List gages = manager.getGages(TimeSeriesGageType.WINDSPEED);

			Vector strings = new Vector();

			for (int i=0; i<gages.size(); ++i)
			{
				TimeSeriesGage gage = (TimeSeriesGage) gages.get(i);

				strings.add(gage.getName());
			}

			Collections.sort(strings, DataUtil.getNameComparator());

			strings.add(0, getMessage("SubbasinAtmos_NoGage"));

			windGageBox.setModel(new DefaultComboBoxModel(strings));
		} catch (NullPointerException ne) {}
 	}


	/**	Sync windspeed gage.<br>
	 */
	protected void syncWindspeedGage(boolean cfg)
	{
		// Follows the same selection and fallback rules as syncAirTempGage, using the subbasin's
		// wind speed gage.
		if (cfg)
		{
			// get the saved gage...
			String gage = metData.getWindspeedGage();


			if (gage != null && gage.length() > 0)
			{
				windGageBox.setSelectedItem(gage);
				windGageBox.setInitialSelection(gage);

				if (windGageBox.getSelectedItem() == null)
				{
					windGageBox.setSelectedItem(getMessage("SubbasinAtmos_NoGage"));
					windGageBox.setInitialSelection(getMessage("SubbasinAtmos_NoGage"));
				}
			}
			else
			{
				windGageBox.setSelectedItem(getMessage("SubbasinAtmos_NoGage"));
				windGageBox.setInitialSelection(getMessage("SubbasinAtmos_NoGage"));
			}
		}
		else
		{
			// get the saved gage and select it on the event thread.
			String gage = metData.getWindspeedGage();
			// SetWindspeedGageTask applies the name read here on the event thread.
			SwingUtilities.invokeLater(new SetWindspeedGageTask(this, gage));
		}
	}


	/**	Refresh the available entries for this choice box.<br>
	 */
	protected void refreshWindspeedChoices()
	{
		// The wind speed list rebuild is queued on the event thread.
		SwingUtilities.invokeLater(new RefreshWindspeedChoicesTask(this));
	}


	//----------------------------------------------------------------------------X
	//-----------------------------------------------------------------------------X
	// PressureCmb
	//
	//-----------------------------------------------------------------------------X

	/** Load the choosable pressure gage sources into the choicebox.
		*/
	protected void loadPressureGages()
	{
		// Works like loadAirTempGages but reads AIR_PRESSURE gages, with "no gage" first.
		try {
			DssProject manager = DataManager.getTimeSeriesGageManager();

			List gages = manager.getGages(TimeSeriesGageType.AIR_PRESSURE);

			Vector strings = new Vector();

			for (int i=0; i<gages.size(); ++i)
			{
				TimeSeriesGage pressure = (TimeSeriesGage) gages.get(i);

				strings.add(pressure.getName());
			}

			Collections.sort(strings, DataUtil.getNameComparator());

			strings.add(0, getMessage("SubbasinAtmos_NoGage"));

			pressureGageBox.setModel(new DefaultComboBoxModel(strings));
		} catch (NullPointerException ne) {}
 	}


	/**	Sync pressure gage.<br>
	 */
	protected void syncPressureGage(boolean cfg)
	{
		// Follows the same selection and fallback rules as syncAirTempGage, using the subbasin's
		// pressure gage.
		if (cfg)
		{
			// get the saved gage...
			String gage = metData.getPressureGage();

			if (gage != null && gage.length() > 0)
			{
				pressureGageBox.setSelectedItem(gage);
				pressureGageBox.setInitialSelection(gage);

				if (pressureGageBox.getSelectedItem() == null)
				{
					pressureGageBox.setSelectedItem(getMessage("SubbasinAtmos_NoGage"));
					pressureGageBox.setInitialSelection(getMessage("SubbasinAtmos_NoGage"));
				}
			}
			else
			{
				pressureGageBox.setSelectedItem(getMessage("SubbasinAtmos_NoGage"));
				pressureGageBox.setInitialSelection(getMessage("SubbasinAtmos_NoGage"));
			}
		}
		else
		{
			// get the saved gage and select it on the event thread.
			String gage = metData.getPressureGage();
			// SetPressureGageTask applies the name read here on the event thread.
			SwingUtilities.invokeLater(new SetPressureGageTask(this, gage));
		}
	}


	/**	Refresh the available entries for this choice box.<br>
	 */
	protected void refreshPressureChoices()
	{
		// The pressure list rebuild is queued on the event thread.
		SwingUtilities.invokeLater(new RefreshPressureChoicesTask(this));
	}



	//----------------------------------------------------------------------------X
	//-----------------------------------------------------------------------------X
	// Dew point or humidity
	//
	//-----------------------------------------------------------------------------X

	/** Load the choosable humidity or dew point gages into the choicebox.
		*/
	protected void loadDewPointGages()
	{
		// The list depends on the vapor method box: Humidity lists HUMIDITY gages, and Dew Point
		// lists TEMPERATURE_GAGE gages, the same type offered for air temperature.
		try {
			DssProject manager = DataManager.getTimeSeriesGageManager();

			List gages = null;
			String vaporPressureMethod = (String) vaporMethodBox.getSelectedItem();

			// If the method text matches neither option, gages stays null, and the size call below
			// throws. The catch swallows that and leaves the box's old list in place.
			if (vaporPressureMethod.equals(getMessage("SubbasinAtmos_Humidity")))
				gages = manager.getGages(TimeSeriesGageType.HUMIDITY);
			else if (vaporPressureMethod.equals(getMessage("SubbasinAtmos_DewPoint")))
				gages = manager.getGages(TimeSeriesGageType.TEMPERATURE_GAGE);


			Vector strings = new Vector();

			for (int i=0; i<gages.size(); ++i)
			{
				TimeSeriesGage dp = (TimeSeriesGage) gages.get(i);

				strings.add(dp.getName());
			}

			Collections.sort(strings, DataUtil.getNameComparator());

			strings.add(0, getMessage("SubbasinAtmos_NoGage"));

			dewPointGageBox.setModel(new DefaultComboBoxModel(strings));
		}
		catch (NullPointerException ne) {}
 	}



	/**	Sync dew point or humidity gage.<br>
	 */
	protected void syncDewPointGage(boolean cfg)
	{
		if (cfg)
		{
			String gage = "";
			// The current method selection decides which subbasin field is shown. If it matches
			// neither option, gage stays empty and "no gage" is selected.
			String vaporPressureMethod = (String) vaporMethodBox.getSelectedItem();

			if (vaporPressureMethod.equals(getMessage("SubbasinAtmos_Humidity")))
				gage = metData.getHumidityGage();
			else if (vaporPressureMethod.equals(getMessage("SubbasinAtmos_DewPoint")))
				gage = metData.getDewPointGage();

			// Uses the same fallback rule as the other sync methods: if the saved name is empty or
			// cannot be selected, "no gage" is used.
			if (gage != null && gage.length() > 0)
			{
				dewPointGageBox.setSelectedItem(gage);
				dewPointGageBox.setInitialSelection(gage);

				if (dewPointGageBox.getSelectedItem() == null)
				{
					dewPointGageBox.setSelectedItem(getMessage("SubbasinAtmos_NoGage"));
					dewPointGageBox.setInitialSelection(getMessage("SubbasinAtmos_NoGage"));
				}
			}
			else
			{
				dewPointGageBox.setSelectedItem(getMessage("SubbasinAtmos_NoGage"));
				dewPointGageBox.setInitialSelection(getMessage("SubbasinAtmos_NoGage"));
			}
		}
		else
		{
			// The method box and the subbasin are read on the calling thread; only the selection
			// is deferred to SetDewPointGageTask.
			String gage = "";
			String vaporPressureMethod = (String) vaporMethodBox.getSelectedItem();

			if (vaporPressureMethod.equals(getMessage("SubbasinAtmos_Humidity")))
				gage = metData.getHumidityGage();
			else if (vaporPressureMethod.equals(getMessage("SubbasinAtmos_DewPoint")))
				gage = metData.getDewPointGage();

			SwingUtilities.invokeLater(new SetDewPointGageTask(this, gage));
		}
	}


	/**	Refresh the available entries for this choice box.<br>
	 */
	protected void refreshVaporChoices()
	{
		// Because the rebuild is queued, the syncDewPointGage(true) call that follows it in
		// actionPerformed runs before the list is rebuilt.
		SwingUtilities.invokeLater(new RefreshVaporChoicesTask(this));
	}


	/**	Handles the gage chooser buttons and the vapor method selection.  A chooser
	 *		button displays a GridChooserDialog to let the user select a gage.<br>
	 *	@param e	The action event we are responding to here.<br>
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Each chooser branch maps every box entry except index 0 ("no gage") to its gage
		// description. Each gage is looked up by name and by the type its box was loaded with.
		if (e.getActionCommand().equals("select_air_temperature_gage"))
		{
			TreeMap availableCollections = new TreeMap(DataUtil.getNameComparator());

			for (int i=1; i<airTempGageBox.getModel().getSize(); ++i)
			{
				String key = (String) airTempGageBox.getModel().getElementAt(i);
				TimeSeriesGage gage = DataManager.findTimeSeriesGage(key, TimeSeriesGageType.TEMPERATURE_GAGE);
				availableCollections.put(gage.getName(), gage.getDescription());
			}


			GridChooserDialog chooser = null;
			// The owner frame is found by walking up four parent levels. If that ancestor is an
			// ExplorerPanel, the main HMS frame owns the dialog. If it is any other JPanel, the
			// component three levels above it is cast to Frame. If it is neither, no dialog is
			// shown.
			Component parent = this.getParent().getParent().getParent().getParent();

			if (parent instanceof ExplorerPanel)
			{
				// The dialog receives the choice box itself together with the name-to-description
				// map.
				chooser = new GridChooserDialog(Hms.hmsFrame(), GridChooserDialog.GAGE_SELECTION, airTempGageBox, availableCollections);

			}
			else if (parent instanceof JPanel)
			{
				Frame f = (Frame) parent.getParent().getParent().getParent();
				chooser = new GridChooserDialog(f, GridChooserDialog.GAGE_SELECTION, airTempGageBox, availableCollections);
			}

			if (chooser != null)
				chooser.showDialog();

			// Each branch returns as soon as it has handled its command.
			return;
		}

		else if (e.getActionCommand().equals("select_windspeed_gage"))
		{
			TreeMap availableCollections = new TreeMap(DataUtil.getNameComparator());

			for (int i=1; i<windGageBox.getModel().getSize(); ++i)
			{
				String key = (String) windGageBox.getModel().getElementAt(i);
				TimeSeriesGage gage = DataManager.findTimeSeriesGage(key, TimeSeriesGageType.WINDSPEED);
				availableCollections.put(gage.getName(), gage.getDescription());
			}


			GridChooserDialog chooser = null;
			Component parent = this.getParent().getParent().getParent().getParent();

			if (parent instanceof ExplorerPanel)
			{
				chooser = new GridChooserDialog(Hms.hmsFrame(), GridChooserDialog.GAGE_SELECTION, windGageBox, availableCollections);

			}
			else if (parent instanceof JPanel)
			{
				Frame f = (Frame) parent.getParent().getParent().getParent();
				chooser = new GridChooserDialog(f, GridChooserDialog.GAGE_SELECTION, windGageBox, availableCollections);
			}

			if (chooser != null)
				chooser.showDialog();

			return;
		}

		else if (e.getActionCommand().equals("select_pressure_gage"))
		{
			TreeMap availableCollections = new TreeMap(DataUtil.getNameComparator());

			for (int i=1; i<pressureGageBox.getModel().getSize(); ++i)
			{
				String key = (String) pressureGageBox.getModel().getElementAt(i);
				TimeSeriesGage gage = DataManager.findTimeSeriesGage(key, TimeSeriesGageType.AIR_PRESSURE);
				availableCollections.put(gage.getName(), gage.getDescription());
			}


			GridChooserDialog chooser = null;
			Component parent = this.getParent().getParent().getParent().getParent();

			if (parent instanceof ExplorerPanel)
			{
				chooser = new GridChooserDialog(Hms.hmsFrame(), GridChooserDialog.GAGE_SELECTION, pressureGageBox, availableCollections);

			}
			else if (parent instanceof JPanel)
			{
				Frame f = (Frame) parent.getParent().getParent().getParent();
				chooser = new GridChooserDialog(f, GridChooserDialog.GAGE_SELECTION, pressureGageBox, availableCollections);
			}

			if (chooser != null)
				chooser.showDialog();

			return;
		}

		else if (e.getActionCommand().equals("select_vapor_method_gage"))
		{
			// The lookup type has to match the list loaded by loadDewPointGages: HUMIDITY for
			// Humidity and TEMPERATURE_GAGE for Dew Point. If the method matches neither, no
			// dialog is shown.
			String vaporPressureMethod = (String) vaporMethodBox.getSelectedItem();

			if (vaporPressureMethod.equals(getMessage("SubbasinAtmos_Humidity")))
			{
				TreeMap availableCollections = new TreeMap(DataUtil.getNameComparator());

				for (int i=1; i<dewPointGageBox.getModel().getSize(); ++i)
				{
					String key = (String) dewPointGageBox.getModel().getElementAt(i);
					TimeSeriesGage gage = DataManager.findTimeSeriesGage(key, TimeSeriesGageType.HUMIDITY);
					availableCollections.put(gage.getName(), gage.getDescription());
				}


				GridChooserDialog chooser = null;
				Component parent = this.getParent().getParent().getParent().getParent();

				if (parent instanceof ExplorerPanel)
				{
					chooser = new GridChooserDialog(Hms.hmsFrame(), GridChooserDialog.GAGE_SELECTION, dewPointGageBox, availableCollections);

				}
				else if (parent instanceof JPanel)
				{
					Frame f = (Frame) parent.getParent().getParent().getParent();
					chooser = new GridChooserDialog(f, GridChooserDialog.GAGE_SELECTION, dewPointGageBox, availableCollections);
				}

				if (chooser != null)
					chooser.showDialog();

				return;

			}
			else if (vaporPressureMethod.equals(getMessage("SubbasinAtmos_DewPoint")))
			{
				TreeMap availableCollections = new TreeMap(DataUtil.getNameComparator());

				for (int i=1; i<dewPointGageBox.getModel().getSize(); ++i)
				{
					String key = (String) dewPointGageBox.getModel().getElementAt(i);
					TimeSeriesGage gage = DataManager.findTimeSeriesGage(key, TimeSeriesGageType.TEMPERATURE_GAGE);
					availableCollections.put(gage.getName(), gage.getDescription());
				}


				GridChooserDialog chooser = null;
				Component parent = this.getParent().getParent().getParent().getParent();

				if (parent instanceof ExplorerPanel)
				{
					chooser = new GridChooserDialog(Hms.hmsFrame(), GridChooserDialog.GAGE_SELECTION, dewPointGageBox, availableCollections);

				}
				else if (parent instanceof JPanel)
				{
					Frame f = (Frame) parent.getParent().getParent().getParent();
					chooser = new GridChooserDialog(f, GridChooserDialog.GAGE_SELECTION, dewPointGageBox, availableCollections);
				}

				if (chooser != null)
					chooser.showDialog();

				return;

			}
		}

		else if (e.getActionCommand().equals("vapor_method_selection"))
		{
			// Only user changes reach this branch, since the listener is added after setup. The
			// label is switched here, the list rebuild is queued, and the gage saved for the newly
			// chosen method is selected at once against the box's current list.
			String method = (String) vaporMethodBox.getSelectedItem();

			if (method.equals(getMessage("SubbasinAtmos_Humidity")))
			{
				dewPointToggle.setLabelText(getMessage("SubbasinAtmos_Humidity_L"));
				dewPointToggle.setToolTipText(getMessage("SubbasinAtmos_Humidity_TT"));
			}
			else if (method.equals(getMessage("SubbasinAtmos_DewPoint")))
			{
				dewPointToggle.setLabelText(getMessage("SubbasinAtmos_DewPoint_L"));
				dewPointToggle.setToolTipText(getMessage("SubbasinAtmos_DewPoint_TT"));
			}

			// refresh the choice box that pertains to the
			// proper method.
			refreshVaporChoices();

			// select the proper item
			syncDewPointGage(true);

		}

		// Commands not matched above are ignored.
		return;
	}
}
