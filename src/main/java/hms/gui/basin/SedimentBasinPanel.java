/*
 * Swing editor panel that shows and edits a basin model's sediment settings: transport potential,
 * cohesive transport with its four erosion parameters, specific gravity, clay, silt and sand unit
 * weights, fall velocity method and grade scale. The constructor attaches listeners to the basin,
 * its compute settings and its sediment properties, then builds the controls from current model
 * values. Controls are loaded from the model by direct calls during construction, or by tasks
 * queued on the Swing event queue through refresh and the boolean-false variants. storeData writes
 * every control back to the model and reports whether the four sediment property values were
 * accepted. The four cohesive rows are shown only while the cohesive combo shows the
 * Krone-Partheniades choice, and refreshComponents handles this by rebuilding every row after the
 * first three. release detaches everything and sets closed, which the layout rebuild and the combo
 * handler check before touching the panel or model.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentQualityRouting;
import hms.model.basin.sediment.ElementSet;
import hms.model.basin.sediment.FallVelocityMethod;
import hms.model.basin.sediment.FallVelocityTable;
import hms.model.basin.sediment.KronePartheniadesTransportPotential;
import hms.model.basin.sediment.SedimentGradeScaleType;
import hms.model.basin.sediment.TransportCalculator;
import hms.model.basin.sediment.TransportPotentialMethod;
import hms.model.data.DataTypes;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Panel for editing an {@link hms.model.basin.SedimentQualityRouting SedimentQualityRouting} object.
 * @see hms.model.basin.SedimentQualityRouting SedimentQualityRouting
 */
public class SedimentBasinPanel
extends EditorPanel 
implements ActionListener
{
	/**
	 * Basin whose compute settings are edited; it is set to null by release, so any path that can
	 * run after release must check closed first.
	 */
	protected BasinModel basin;
protected JLabel basinNameLabel;
protected ChoiceBox potentialCombo;
protected ChoiceBox cohesiveCombo;
/**
 * The four cohesive labels start with no text; updateCohesiveFields fills them with a message plus
 * the parameter's units once a Krone-Partheniades calculator exists.
 */
protected JLabel erosionThresholdLabel;
protected ValueField erosionThresholdField;
protected JLabel erosionRateLabel;
protected ValueField erosionRateField;
protected JLabel wastingThresholdLabel;
protected ValueField wastingThresholdField;
protected JLabel wastingRateLabel;
protected ValueField wastingRateField;
protected FieldLabel specificGravityLabel;
protected ValueField specificGravityField;
protected FieldLabel clayWeightLabel;
protected ValueField clayWeightField;
protected FieldLabel siltWeightLabel;
protected ValueField siltWeightField;
protected FieldLabel sandWeightLabel;
protected ValueField sandWeightField;
protected JLabel fallVelocityLabel;
protected ChoiceBox fallVelocityCombo;
protected JLabel gradeScaleLabel;
protected ChoiceBox gradeScaleCombo;

/**
 * Listeners are created in the constructor and released and nulled in release; storeData rebuilds
 * the sediment properties and compute settings listeners but leaves potentialListener as it is.
 */
private BasinChangeListener potentialListener;
private SedimentPropertiesListener sedimentPropertiesListener;
private BasinModelListener2 basinModelListener;
/**
 * Non-null only while the compute settings hold a Krone-Partheniades cohesive calculator; it is
 * bound to that calculator object, so it must be rebuilt whenever the object may change.
 */
private KroneParthenaidesListener cohesiveListener;

	/**
	 * Construct a panel that edits the given basin data.
	 * @param b Basin model that contains the data to edit.
	 */
	public SedimentBasinPanel(BasinModel b)
	{
		// Listeners are attached before buildLayout, and refreshCohesiveListener reads the current
		// cohesive calculator, so the model must already be fully set up when the panel is
		// constructed.
		super();
		basin = b;
		potentialListener = new BasinChangeListener(this, basin, this);
		sedimentPropertiesListener = new SedimentPropertiesListener(this, this, basin.getComputeSettings().getSedimentProperties());
		basinModelListener = new BasinModelListener2(this, this, basin.getComputeSettings());
		refreshCohesiveListener();
		buildLayout();
	}
	
@Override
public boolean accept(ChangeFlags f)
{
	// Reports a pending data change only for DATA flags and only when at least one of the twelve
	// editable controls reports a modification; the basin name label is not checked.
	if(f.contains(ChangeFlags.DATA))
	{
		if(clayWeightField.isModified() ||
		   cohesiveCombo.isModified() ||
		   erosionRateField.isModified() ||
		   erosionThresholdField.isModified() ||
 		   fallVelocityCombo.isModified() ||
 		   gradeScaleCombo.isModified() ||
 		   sandWeightField.isModified() ||
 		   siltWeightField.isModified() ||
		   specificGravityField.isModified() ||
		   potentialCombo.isModified() ||
		   wastingRateField.isModified() ||
		   wastingThresholdField.isModified())
			return true;
		else
			return false;
	}
	else
		return false;
}

	/**
	 * Release all data associated with this panel.
	 */
	@Override
	public void release()
	{
		// Each listener is released once and then nulled, so a second call to release skips them.
		if(potentialListener != null)	{potentialListener.release(); potentialListener = null;}
		if(sedimentPropertiesListener != null)	{sedimentPropertiesListener.release(); sedimentPropertiesListener = null;}
		if(basinModelListener != null)	{basinModelListener.release(); basinModelListener = null;}
		releaseCohesiveListener();
		// With basin null, methods that read basin would fail; setting closed lets
		// refreshComponents and actionPerformed bail out instead.
		basin = null;
		closed = true;
			}
	final void refreshCohesiveListener()
{
	// Releasing first keeps at most one cohesive listener alive even when this is called
	// repeatedly.
	releaseCohesiveListener();
	TransportCalculator cohesivePotential = basin.getComputeSettings().getCohesivePotential();
	if(cohesivePotential != null &&
	   cohesivePotential.getMethod().equals(TransportPotentialMethod.KRONE_PARTHENAIDES))
	{
		// The cast depends on a KRONE_PARTHENAIDES method meaning the calculator is a
		// KronePartheniadesTransportPotential; any other method, or a null calculator, leaves no
		// cohesive listener.
		KronePartheniadesTransportPotential tp = (KronePartheniadesTransportPotential) cohesivePotential;
		cohesiveListener = new KroneParthenaidesListener(this, this, tp);
	}
}

final void releaseCohesiveListener()
{
	if(cohesiveListener != null)
	{
		cohesiveListener.release();
		cohesiveListener = null;
	}
}

public void setTitle(String name)
{
	// The label is not changed here; the name is handed to a task run later on the event dispatch
	// thread, so this may be called from any thread.
	SwingUtilities.invokeLater(new SedimentTextUpdater(this, name));
}
	
	/**
	 * Construct the layout for this panel.
	 */
	public void buildLayout()
	{
		/////
		// Create the field labels and fields.
		/////
		
		// Basin name
		
		JLabel b0 = new JLabel(Messages.getString("Basin_Name_L"));
		b0.setHorizontalTextPosition(SwingConstants.RIGHT);
		b0.setToolTipText(Messages.getString("Basin_Name_TT"));
		// A bold version of the panel's own font is shared by the caption and the name so both
		// rows match in face and size.
		Font f = this.getFont();
		Font boldF = new Font(f.getName(), Font.BOLD, f.getSize());
		b0.setFont(boldF);
		
		basinNameLabel = new JLabel(basin.name());		
		basinNameLabel.setHorizontalAlignment(SwingConstants.LEADING);
		basinNameLabel.setFont(boldF);
		
		
		
		//Sediment basin data
		SedimentQualityRouting r = basin.getComputeSettings();
		FallVelocityTable s = r.getSedimentProperties();
		
		JLabel b1 = new JLabel(Messages.getString("BasinSed_Potential_L"));
		b1.setHorizontalTextPosition(SwingConstants.RIGHT);
		b1.setToolTipText(Messages.getString("BasinSed_Potential_TT"));
		Vector v = new Vector();
			v.add(Messages.getString("BasinSed_Potential_None"));
			v.add(Messages.getString("BasinSed_Potential_AckersWhite"));
			v.add(Messages.getString("BasinSed_Potential_EnglundHansen"));
			v.add(Messages.getString("BasinSed_Potential_LaursenCopeland"));
			v.add(Messages.getString("BasinSed_Potential_MeyerPeterMuller"));
			v.add(Messages.getString("BasinSed_Potential_Toffaleti"));
			v.add(Messages.getString("BasinSed_Potential_Wilcock"));
			v.add(Messages.getString("BasinSed_Potential_Yang"));
		// Combo items are localized strings, and setPotentialSelection and storeData map methods
		// by comparing against the same message keys; a new method needs an entry here and in both
		// mappings.
		potentialCombo = new ChoiceBox(DataTypes.MethodCatalog.getId());
		potentialCombo.setModel(new DefaultComboBoxModel(v));
		setPotentialSelection(true);
		
		JLabel b2 = new JLabel(Messages.getString("BasinSed_Cohesive_L"));
		b2.setHorizontalTextPosition(SwingConstants.RIGHT);
		b2.setToolTipText(Messages.getString("BasinSed_Cohesive_TT"));
		Vector v2 = new Vector();
			v2.add(Messages.getString("BasinSed_Cohesive_None"));
			v2.add(Messages.getString("BasinSed_Cohesive_KroneParthenaides"));
		cohesiveCombo = new ChoiceBox(DataTypes.MethodCatalog.getId());
		cohesiveCombo.setModel(new DefaultComboBoxModel(v2));
		setCohesiveSelection(true);
		// Only the cohesive combo has an action listener; actionPerformed matches this command
		// string to push the choice into the model right away.
		cohesiveCombo.setActionCommand("cohesive_potential");
		cohesiveCombo.addActionListener(this);

		
		erosionThresholdLabel = new JLabel();
		erosionThresholdLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		erosionThresholdLabel.setToolTipText(Messages.getString("BasinSed_ErosionThreshold_TT"));
		// Cohesive fields start empty; their text and the label text are set just below by
		// updateCohesiveFields.
		erosionThresholdField = new ValueField("", DataTypes.BLOCK_14.getId());
		
		erosionRateLabel = new JLabel();
		erosionRateLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		erosionRateLabel.setToolTipText(Messages.getString("BasinSed_ErosionRate_TT"));
		erosionRateField = new ValueField("", DataTypes.BLOCK_14.getId());
		
		wastingThresholdLabel = new JLabel();
		wastingThresholdLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		wastingThresholdLabel.setToolTipText(Messages.getString("BasinSed_WastingThreshold_TT"));
		wastingThresholdField = new ValueField("", DataTypes.BLOCK_14.getId());
		
		wastingRateLabel = new JLabel();
		wastingRateLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		wastingRateLabel.setToolTipText(Messages.getString("BasinSed_WastingRate_TT"));
		wastingRateField = new ValueField("", DataTypes.BLOCK_14.getId());
		
		// This must run after all four cohesive labels and fields exist. If the cohesive
		// calculator is not Krone-Partheniades, labels and fields keep their empty text.
		updateCohesiveFields(true);
		
		specificGravityLabel = new FieldLabel(Messages.getString("BasinSed_SpecGravity_L"), true);
		specificGravityLabel.setToolTipText(Messages.getString("BasinSed_SpecGravity_TT"));
		// An undefined value shows as an empty field rather than the value's string form; the
		// three unit weight fields below follow the same rule.
		if(s.getSpecificGravity().isDefined())
			specificGravityField = new ValueField(s.getSpecificGravity().toString(), DataTypes.BLOCK_14.getId());
		else
			specificGravityField = new ValueField("", DataTypes.BLOCK_14.getId());
		
		String s3 = Messages.getString("BasinSed_ClayWt_L");
		// The units are appended in parentheses, so a message "Clay" with units "u" becomes "Clay
		// (u)".
		s3 = s3.concat(new StringBuilder(" (").append(s.getClayUnitWeight().getUnits()).append(")").toString());
		clayWeightLabel = new FieldLabel(s3, true);
		clayWeightLabel.setToolTipText(Messages.getString("BasinSed_ClayWt_TT"));
		if(s.getClayUnitWeight().isDefined())
			clayWeightField = new ValueField(basin.getComputeSettings().getSedimentProperties().getClayUnitWeight().toString(), DataTypes.BLOCK_14.getId());
		else
			clayWeightField = new ValueField("", DataTypes.BLOCK_14.getId());
		
		s3 = Messages.getString("BasinSed_SiltWt_L");
		s3 = s3.concat(new StringBuilder(" (").append(s.getSiltUnitWeight().getUnits()).append(")").toString());
		siltWeightLabel = new FieldLabel(s3, true);
		siltWeightLabel.setToolTipText(Messages.getString("BasinSed_SiltWt_TT"));
		if(s.getSiltUnitWeight().isDefined())
			siltWeightField = new ValueField(s.getSiltUnitWeight().toString(), DataTypes.BLOCK_14.getId());
		else
			siltWeightField = new ValueField("", DataTypes.BLOCK_14.getId());
		
		s3 = Messages.getString("BasinSed_SandWt_L");
		s3 = s3.concat(new StringBuilder(" (").append(s.getSandGravelUnitWeight().getUnits()).append(")").toString());
		sandWeightLabel = new FieldLabel(s3, true);
		sandWeightLabel.setToolTipText(Messages.getString("BasinSed_SandWt_TT"));
		if(s.getSandGravelUnitWeight().isDefined())
			sandWeightField = new ValueField(s.getSandGravelUnitWeight().toString(), DataTypes.BLOCK_14.getId());
		else
			sandWeightField = new ValueField("", DataTypes.BLOCK_14.getId());
		
		fallVelocityLabel = new JLabel(Messages.getString("BasinSed_FallVelocity_L"));
		fallVelocityLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		fallVelocityLabel.setToolTipText(Messages.getString("BasinSed_FallVelocity_TT"));
		Vector v3 = new Vector();
			v3.add(Messages.getString("BasinSed_FallVelocity_None"));
			v3.add(Messages.getString("BasinSed_FallVelocity_Report12"));
			v3.add(Messages.getString("BasinSed_FallVelocity_Rubey"));
			v3.add(Messages.getString("BasinSed_FallVelocity_Toffaleti"));
			v3.add(Messages.getString("BasinSed_FallVelocity_VanRijn"));
		fallVelocityCombo = new ChoiceBox(DataTypes.MethodCatalog.getId());
		fallVelocityCombo.setModel(new DefaultComboBoxModel(v3));
		setFallVelocitySelection(true);
		
		gradeScaleLabel = new JLabel(Messages.getString("BasinSed_GradeScale_L"));
		gradeScaleLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		gradeScaleLabel.setToolTipText(Messages.getString("BasinSed_GradeScale_TT"));
		Vector v4 = new Vector();
			v4.add(Messages.getString("BasinSed_GradeScale_CSSG"));
			v4.add(Messages.getString("BasinSed_GradeScale_AGU20"));
		gradeScaleCombo = new ChoiceBox(DataTypes.MethodCatalog.getId());
		gradeScaleCombo.setModel(new DefaultComboBoxModel(v4));
		setGradeScaleSelection(true);
		
		/////
		// Define the layout for this panel.
		/////
		
		TableLayout tl = new TableLayout(13,
										 2,
										 TableLayout.CENTER,
										 TableLayout.FILL,
										 3,
										 0);
										 
		// Set column weight first, then modify individual cells.
		tl.setColumnWeight(0, 0.75);
		tl.setColumnWeight(1, 0.5);
		
		// Left justify the left hand column.
		tl.setColumnAlignment(0, TableLayout.LEFT);
		// Right justify the right hand column.
		tl.setColumnAlignment(1, TableLayout.RIGHT);
	
		// Let the label go all the way to the right edge.
		tl.setRowAlignment(0, TableLayout.FILL);
		// Rows 0 to 12 cover the largest table the panel shows: 3 fixed rows + 4 cohesive rows + 6
		// property rows = 13.
		tl.setRowAlignment(1, TableLayout.FILL);
		tl.setRowAlignment(2, TableLayout.FILL);
		tl.setRowAlignment(3, TableLayout.FILL);
		tl.setRowAlignment(4, TableLayout.FILL);
		tl.setRowAlignment(5, TableLayout.FILL);
		tl.setRowAlignment(6, TableLayout.FILL);
		tl.setRowAlignment(7, TableLayout.FILL);
		tl.setRowAlignment(8, TableLayout.FILL);
		tl.setRowAlignment(9, TableLayout.FILL);
		tl.setRowAlignment(10, TableLayout.FILL);
		tl.setRowAlignment(11, TableLayout.FILL);
		tl.setRowAlignment(12, TableLayout.FILL);
		
		tl.setMargins(12, 4, 4, 4);	
		tl.setHorizontalGap(2);
		tl.setVerticalGap(4);
	
		// Align all of the labels to the left.
		tl.setCellAlignment(0, 0, TableLayout.LEFT);
		tl.setCellAlignment(1, 0, TableLayout.LEFT);
		tl.setCellAlignment(2, 0, TableLayout.LEFT);
		tl.setCellAlignment(3, 0, TableLayout.LEFT);
		tl.setCellAlignment(4, 0, TableLayout.LEFT);
		tl.setCellAlignment(5, 0, TableLayout.LEFT);
		tl.setCellAlignment(6, 0, TableLayout.LEFT);
		tl.setCellAlignment(7, 0, TableLayout.LEFT);
		tl.setCellAlignment(8, 0, TableLayout.LEFT);
		tl.setCellAlignment(9, 0, TableLayout.LEFT);
		tl.setCellAlignment(10, 0, TableLayout.LEFT);
		tl.setCellAlignment(11, 0, TableLayout.LEFT);
		tl.setCellAlignment(12, 0, TableLayout.LEFT);
	
		tl.setCellAlignment(0, 0, TableLayout.LEFT);
	
		tl.setCellFill(0, 0, TableLayout.LEFT);
	
		// Don't allow the top row to grow.
		tl.setRowWeight(0, 0.);
		
		// Let the last row fill all available vertical space.
		tl.setRowWeight(1, 1.);
		
		// The layout is installed before any component is added, so each add lands in the table
		// cells in order.
		this.setLayout(tl);
		
		// Only the first three rows (six components) are added here; refreshComponents keeps
		// exactly these at indices 0 to 5 and rebuilds everything after them.
		this.add(b0);
		this.add(basinNameLabel);
		this.add(b1);
		this.add(potentialCombo);
		this.add(b2);
		this.add(cohesiveCombo);
		// The rest of the rows are appended directly, then the enabled state is applied at once
		// from basin.savePermitted.
		refreshComponents(true);
		setFieldsEnabled(true);
	}
	
	/**
	 * Set the enabled state for the components that contain valid user data.
	 * @param newState If <code>true</code> the components are enabled if the
	 * basin may be saved and disabled if it can't. If <code>false</code>,
	 * a request to update the components is placed on the event queue.
	 */
	public void setFieldsEnabled(boolean newState)
{
	// Save permission is read on the calling thread even in the deferred case, so the queued task
	// applies this snapshot, not a later value.
	boolean savePermitted = basin.savePermitted();
	
	// When saving is permitted every editable control is enabled; otherwise all twelve are
	// disabled. The basin name label is never touched.
	if(newState)
	{
		if(savePermitted)
		{
			potentialCombo.setEnabled(true);
			cohesiveCombo.setEnabled(true);
			erosionThresholdField.setEnabled(true);
			erosionRateField.setEnabled(true);
			wastingThresholdField.setEnabled(true);
			wastingRateField.setEnabled(true);
			specificGravityField.setEnabled(true);
			clayWeightField.setEnabled(true);
			siltWeightField.setEnabled(true);
			sandWeightField.setEnabled(true);
			fallVelocityCombo.setEnabled(true);
			gradeScaleCombo.setEnabled(true);
		}
		else
		{
			potentialCombo.setEnabled(false);
			cohesiveCombo.setEnabled(false);
			erosionThresholdField.setEnabled(false);
			erosionRateField.setEnabled(false);
			wastingThresholdField.setEnabled(false);
			wastingRateField.setEnabled(false);
			specificGravityField.setEnabled(false);
			clayWeightField.setEnabled(false);
			siltWeightField.setEnabled(false);
			sandWeightField.setEnabled(false);
			fallVelocityCombo.setEnabled(false);
			gradeScaleCombo.setEnabled(false);
		}
	}
	else
	{
		// Deferred path: the queued task receives the snapshot taken above.
		SwingUtilities.invokeLater(new SedimentEnabledUpdater(this, savePermitted));
	}
}
	
	/**
	 * Update the components in the panel to match the selected cohesive
	 * transport method.
	 * @param directCall If <code>true</code> the method is called directly.
	 * If <code>false</code>, a request to call the method is placed on the
	 * event queue.
	 */
	final void refreshComponents(boolean directCall)
	{
		if(directCall)
		{
			// A rebuild queued before release does nothing once the panel is closed.
			if(closed)	return;
			int n = this.getComponentCount();
			
			// Remove all of the components other than the first three rows.
			
			if(n > 6)
			{
				// Removing index 6 repeatedly shifts later components down, so this loop runs n -
				// 6 times; with 13 rows shown, n = 26 and 20 removals leave the six fixed
				// components.
				for(int i=n; i>6; i--)
					this.remove(6);
			}
			
			// The choice is read from the combo text, not the model, so the rows follow what the
			// user currently sees selected.
			String cohesiveOption = (String)cohesiveCombo.getSelectedItem();
			if(cohesiveOption.compareTo(Messages.getString("BasinSed_Cohesive_KroneParthenaides")) == 0)
			{
				// Add the cohesive fields.
				this.add(erosionThresholdLabel);
				// Each label is added right before its field so that, in the two-column table,
				// each label sits beside its field.
				this.add(erosionThresholdField);
				this.add(erosionRateLabel);
				this.add(erosionRateField);
				this.add(wastingThresholdLabel);
				this.add(wastingThresholdField);
				this.add(wastingRateLabel);
				this.add(wastingRateField);
			}

			// Add the rest of the panel
			this.add(specificGravityLabel);
			this.add(specificGravityField);
			this.add(clayWeightLabel);
			this.add(clayWeightField);
			this.add(siltWeightLabel);
			this.add(siltWeightField);
			this.add(sandWeightLabel);
			this.add(sandWeightField);
			this.add(fallVelocityLabel);
			this.add(fallVelocityCombo);
			this.add(gradeScaleLabel);
			this.add(gradeScaleCombo);

			// Components were removed and added, so the layout is invalidated, recomputed and
			// repainted to show the new row set.
			this.invalidate();
			this.validate();
			this.repaint();
		}
		else
			SwingUtilities.invokeLater(new SedimentLayoutUpdater(this));
}
	
	final void updateCohesiveFields(boolean directCall)
	{
		if(directCall)
		{
			// Direct path: fills the four cohesive labels with units and sets the field text from
			// the calculator's current values; with no Krone-Partheniades calculator nothing
			// changes.
			TransportCalculator tp = basin.getComputeSettings().getCohesivePotential();
			if(tp != null &&
	   			tp.getMethod().equals(TransportPotentialMethod.KRONE_PARTHENAIDES))
			{
				KronePartheniadesTransportPotential p = (KronePartheniadesTransportPotential) tp;
				// Each label is rebuilt from its message plus the units of the parameter, since
				// the units come from the calculator rather than a fixed string.
				String s = Messages.getString("BasinSed_ErosionThreshold_L");
				s = s.concat(new StringBuilder(" (").append(p.getShearThreshold().getUnits()).append(")").toString());
				erosionThresholdLabel.setText(s);
				if(p.getShearThreshold().isDefined())
					erosionThresholdField.setInitialText(p.getShearThreshold().toString());
				else
					erosionThresholdField.setInitialText("");
				s = Messages.getString("BasinSed_ErosionRate_L");
				s = s.concat(new StringBuilder(" (").append(p.getErosionRate().getUnits()).append(")").toString());
				erosionRateLabel.setText(s);
				if(p.getErosionRate().isDefined())
					erosionRateField.setInitialText(p.getErosionRate().toString());
				else
					erosionRateField.setInitialText("");
				s = Messages.getString("BasinSed_WastingThreshold_L");
				s = s.concat(new StringBuilder(" (").append(p.getMassErosionThreshold().getUnits()).append(")").toString());
				wastingThresholdLabel.setText(s);
				if(p.getMassErosionThreshold().isDefined())
					wastingThresholdField.setInitialText(p.getMassErosionThreshold().toString());
				else
					wastingThresholdField.setInitialText("");
				s = Messages.getString("BasinSed_WastingRate_L");
				s = s.concat(new StringBuilder(" (").append(p.getMassErosionRate().getUnits()).append(")").toString());
				wastingRateLabel.setText(s);
				if(p.getMassErosionRate().isDefined())
					wastingRateField.setInitialText(p.getMassErosionRate().toString());
				else
					wastingRateField.setInitialText("");
			}
		}
		else
		{
			// Deferred path: the calculator object is captured now and handed to a queued task;
			// with no Krone-Partheniades calculator nothing is queued.
			TransportCalculator tp = basin.getComputeSettings().getCohesivePotential();
			if(tp != null &&
	   			tp.getMethod().equals(TransportPotentialMethod.KRONE_PARTHENAIDES))
			{
				KronePartheniadesTransportPotential p = (KronePartheniadesTransportPotential) tp;
				SwingUtilities.invokeLater(new SedimentThresholdsUpdater(this, p));
			}
		}
	}
		
	/**
	 * Update the components in this window. This method assures that the
	 * data currently stored in the GUI components will contain data from
	 * the basin's sediment settings.
	 */
	@Override
	public void refresh()
	{
		//Sediment basin data
		setPotentialSelection(false);
		// Every step here queues its change on the event queue rather than touching components
		// directly, so this can be called off the event thread; the four cohesive text updates
		// queue nothing when the cohesive calculator is not Krone-Partheniades, leaving the
		// fields' previous text.
		setCohesiveSelection(false);
		updateErosionThresholdText();
		updateErosionRateText();
		updateWastingThresholdText();
		updateWastingRateText();
		updateSpecificGravityText();
		updateClayText();
		updateSiltText();
		updateSandText();
		setFallVelocitySelection(false);
		setGradeScaleSelection(false);
	}
	
	protected void refreshView()
	{
		// Queues a task with only this panel as input; it does not reload any field directly.
		SwingUtilities.invokeLater(new SedimentFractionsUpdater(this));
	}
	
	final void updateErosionThresholdText()
	{
		// The value text is taken now on the calling thread and applied later by the queued task;
		// an undefined threshold becomes an empty string.
		TransportCalculator cp = basin.getComputeSettings().getCohesivePotential();
		if(cp != null &&
	   		cp.getMethod().equals(TransportPotentialMethod.KRONE_PARTHENAIDES))
		{
			KronePartheniadesTransportPotential p = (KronePartheniadesTransportPotential)cp;
			String s;
			if(p.getShearThreshold().isDefined())
				s = p.getShearThreshold().toString();
			else
				s = "";
			SwingUtilities.invokeLater(new ErosionTextUpdater(this,s));
		}
	}
	
	/**
	 * Same pattern as the erosion threshold, for the erosion rate.
	 */
	final void updateErosionRateText()
	{
		TransportCalculator cp = basin.getComputeSettings().getCohesivePotential();
		if(cp != null &&
	   		cp.getMethod().equals(TransportPotentialMethod.KRONE_PARTHENAIDES))
		{
			KronePartheniadesTransportPotential p = (KronePartheniadesTransportPotential)cp;
			String s;
			if(p.getErosionRate().isDefined())
				s = p.getErosionRate().toString();
			else
				s = "";
			SwingUtilities.invokeLater(new RateTextUpdater(this, s));
		}
	}
	
	/**
	 * Same pattern for the mass erosion threshold, which fills the wasting threshold field.
	 */
	final void updateWastingThresholdText()
	{
		TransportCalculator cp = basin.getComputeSettings().getCohesivePotential();
		if(cp != null &&
	   		cp.getMethod().equals(TransportPotentialMethod.KRONE_PARTHENAIDES))
		{
			KronePartheniadesTransportPotential p = (KronePartheniadesTransportPotential)cp;
			String s;
			if(p.getMassErosionThreshold().isDefined())
				s = p.getMassErosionThreshold().toString();
			else
				s = "";
			SwingUtilities.invokeLater(new SetWastingThresholdTextTask(this, s));
		}
	}
	/**
	 * Same pattern for the mass erosion rate, which fills the wasting rate field.
	 */
	final void updateWastingRateText()
	{
			TransportCalculator cp = basin.getComputeSettings().getCohesivePotential();
			if(cp != null &&
			   cp.getMethod().equals(TransportPotentialMethod.KRONE_PARTHENAIDES))
			{
				KronePartheniadesTransportPotential p = (KronePartheniadesTransportPotential)cp;
				String s;
				if(p.getMassErosionRate().isDefined())
					s = p.getMassErosionRate().toString();
				else
					s = "";
				SwingUtilities.invokeLater(new SetWastingRateTextTask(this, s));
			}
	}
	
	final void setPotentialSelection(boolean directCall)
	{
		if(directCall)
		{
			// getMethod is called directly on the transport calculator, so this path expects the
			// compute settings to supply one.
			TransportCalculator p = basin.getComputeSettings().getTransportPotential();
			TransportPotentialMethod type = p.getMethod();
			if(type.equals(TransportPotentialMethod.ACKERS_WHITE))
			{
				// Setting both the selected and the saved item makes the displayed choice and the
				// stored baseline agree right after loading.
				potentialCombo.setSelectedItem(Messages.getString("BasinSed_Potential_AckersWhite"));
				potentialCombo.setSavedItem(Messages.getString("BasinSed_Potential_AckersWhite"));
			}
			else if(type.equals(TransportPotentialMethod.ENGELUND_HANSEN))
			{
				potentialCombo.setSelectedItem(Messages.getString("BasinSed_Potential_EnglundHansen"));
				potentialCombo.setSavedItem(Messages.getString("BasinSed_Potential_EnglundHansen"));
			}
			else if(type.equals(TransportPotentialMethod.LAURSEN_COPELAND))
			{
				potentialCombo.setSelectedItem(Messages.getString("BasinSed_Potential_LaursenCopeland"));
				potentialCombo.setSavedItem(Messages.getString("BasinSed_Potential_LaursenCopeland"));
			}
			else if(type.equals(TransportPotentialMethod.MEYER_PETER_MUELLER))
			{
				potentialCombo.setSelectedItem(Messages.getString("BasinSed_Potential_MeyerPeterMuller"));
				potentialCombo.setSavedItem(Messages.getString("BasinSed_Potential_MeyerPeterMuller"));
			}
			else if(type.equals(TransportPotentialMethod.TOFFALETI))
			{
				potentialCombo.setSelectedItem(Messages.getString("BasinSed_Potential_Toffaleti"));
				potentialCombo.setSavedItem(Messages.getString("BasinSed_Potential_Toffaleti"));
			}
			else if(type.equals(TransportPotentialMethod.WILCOCK))
			{
				potentialCombo.setSelectedItem(Messages.getString("BasinSed_Potential_Wilcock"));
				potentialCombo.setSavedItem(Messages.getString("BasinSed_Potential_Wilcock"));
			}
			else if(type.equals(TransportPotentialMethod.YANG))
			{
				potentialCombo.setSelectedItem(Messages.getString("BasinSed_Potential_Yang"));
				potentialCombo.setSavedItem(Messages.getString("BasinSed_Potential_Yang"));
			}
			else // Value is NONE
			{
				// Any method not matched above, NONE included, shows the None entry.
				potentialCombo.setSelectedItem(Messages.getString("BasinSed_Potential_None"));
				potentialCombo.setSavedItem(Messages.getString("BasinSed_Potential_None"));
			}
		}
		else
		{
			TransportCalculator p = basin.getComputeSettings().getTransportPotential();
			TransportPotentialMethod type = p.getMethod();
			// The method is captured now; the queued selector applies it later on the event
			// thread.
			SwingUtilities.invokeLater(new TransportPotentialSelector(this, type));
		}
	}
	
	final void setCohesiveSelection(boolean directCall)
	{
		if(directCall)
		{
			TransportCalculator p = basin.getComputeSettings().getCohesivePotential();
			// Unlike the cohesive text updates, no null check is made here, so a cohesive
			// calculator must exist whenever this runs.
			TransportPotentialMethod type = p.getMethod();
			if(type.equals(TransportPotentialMethod.KRONE_PARTHENAIDES))
			{
				cohesiveCombo.setSelectedItem(Messages.getString("BasinSed_Cohesive_KroneParthenaides"));
				cohesiveCombo.setSavedItem(Messages.getString("BasinSed_Cohesive_KroneParthenaides"));
			}
			else // NONE
			{
				cohesiveCombo.setSelectedItem(Messages.getString("BasinSed_Cohesive_None"));
				cohesiveCombo.setSavedItem(Messages.getString("BasinSed_Cohesive_None"));
			}
		}
		else
		{
			TransportCalculator p = basin.getComputeSettings().getCohesivePotential();
			TransportPotentialMethod type = p.getMethod();
			SwingUtilities.invokeLater(new CohesiveSelector(this, type));
		}
	}
	
	final void setFallVelocitySelection(boolean directCall)
	{
		if(directCall)
		{
			// Fall velocity methods map one-to-one onto the four named entries; anything else,
			// including unspecified, shows None.
			FallVelocityMethod method = basin.getComputeSettings().getFallVelocityMethod();
			if(method.equals(FallVelocityMethod.REPORT_12))
			{
				fallVelocityCombo.setSelectedItem(Messages.getString("BasinSed_FallVelocity_Report12"));
				fallVelocityCombo.setSavedItem(Messages.getString("BasinSed_FallVelocity_Report12"));
			}
			else if(method.equals(FallVelocityMethod.RUBEY))
			{
				fallVelocityCombo.setSelectedItem(Messages.getString("BasinSed_FallVelocity_Rubey"));
				fallVelocityCombo.setSavedItem(Messages.getString("BasinSed_FallVelocity_Rubey"));
			}
			else if(method.equals(FallVelocityMethod.TOFFALETI))
			{
				fallVelocityCombo.setSelectedItem(Messages.getString("BasinSed_FallVelocity_Toffaleti"));
				fallVelocityCombo.setSavedItem(Messages.getString("BasinSed_FallVelocity_Toffaleti"));
			}
			else if(method.equals(FallVelocityMethod.VAN_RIJN))
			{
				fallVelocityCombo.setSelectedItem(Messages.getString("BasinSed_FallVelocity_VanRijn"));
				fallVelocityCombo.setSavedItem(Messages.getString("BasinSed_FallVelocity_VanRijn"));
			}
			else // NONE
			{
				fallVelocityCombo.setSelectedItem(Messages.getString("BasinSed_FallVelocity_None"));
				fallVelocityCombo.setSavedItem(Messages.getString("BasinSed_FallVelocity_None"));
			}
		}
		else
		{
			FallVelocityMethod type = basin.getComputeSettings().getFallVelocityMethod();
			SwingUtilities.invokeLater(new FallVelocitySelector(this,type));
		}
	}
	
	final void setGradeScaleSelection(boolean directCall)
	{
		if(directCall)
		{
			// Only AGU_20 selects its entry; every other scale type shows the CSSG entry, which
			// storeData saves back as SIMPLE_4.
			SedimentGradeScaleType scale = basin.getComputeSettings().getGradeScale().getScaleType();
			if(scale.equals(SedimentGradeScaleType.AGU_20))
			{
				gradeScaleCombo.setSelectedItem(Messages.getString("BasinSed_GradeScale_AGU20"));
				gradeScaleCombo.setSavedItem(Messages.getString("BasinSed_GradeScale_AGU20"));
			}
			else // default to CSSG
			{
				gradeScaleCombo.setSelectedItem(Messages.getString("BasinSed_GradeScale_CSSG"));
				gradeScaleCombo.setSavedItem(Messages.getString("BasinSed_GradeScale_CSSG"));
			}
		}
		else
		{
			// The deferred path passes the whole grade scale set, not just its type, to the queued
			// task.
			ElementSet gradeScale = basin.getComputeSettings().getGradeScale();
			SwingUtilities.invokeLater(new SetGradeScaleSelectionTask(this,gradeScale));
		}
	}
	
	final void updateSpecificGravityText()
	{
		String s;
		// Undefined specific gravity becomes an empty string; the value is read now and applied by
		// the queued task.
		if(basin.getComputeSettings().getSedimentProperties().getSpecificGravity().isDefined())
			s = basin.getComputeSettings().getSedimentProperties().getSpecificGravity().toString();
		else
			s = "";
		SwingUtilities.invokeLater(new SetSpecificGravityTextTask(this, s));
	}
	
	final void updateClayText()
	{
		String s;
		if(basin.getComputeSettings().getSedimentProperties().getClayUnitWeight().isDefined())
			s = basin.getComputeSettings().getSedimentProperties().getClayUnitWeight().toString();
		else
			s = "";
		// Clay, silt and sand follow the same read-now, apply-later pattern as specific gravity.
		SwingUtilities.invokeLater(new SetClayTextTask(this, s));
	}
	
	final void updateSiltText()
	{
		String s;
		if(basin.getComputeSettings().getSedimentProperties().getSiltUnitWeight().isDefined())
			s = basin.getComputeSettings().getSedimentProperties().getSiltUnitWeight().toString();
		else
			s = "";
		SwingUtilities.invokeLater(new SetSiltTextTask(this, s));
	}
	
	final void updateSandText()
	{
		String s;
		if(basin.getComputeSettings().getSedimentProperties().getSandGravelUnitWeight().isDefined())
			s = basin.getComputeSettings().getSedimentProperties().getSandGravelUnitWeight().toString();
		else
			s = "";
		SwingUtilities.invokeLater(new SetSandTextTask(this, s));
	}
	
	/**
	 * Transfer data from the window to the set of data that holds the
	 * parameters that can be edited.
	 * @return <code>true</code> If all of the entries in the panel were
	 * successfully validated and <code>false</code> if not.
	 * @see hms.model.basin.SedimentQualityRouting
	 */
	@Override
	public boolean storeData()
{
	// These listeners are detached while the model is written below and rebuilt against the same
	// settings and properties objects at the end; potentialListener stays attached throughout.
	if(sedimentPropertiesListener != null)	{sedimentPropertiesListener.release(); sedimentPropertiesListener = null;}
	if(basinModelListener != null)	{basinModelListener.release(); basinModelListener = null;}
	releaseCohesiveListener();

	boolean noErrors = true;
	
	SedimentQualityRouting r = basin.getComputeSettings();
	
	//Sediment basin data
	
	FallVelocityTable s = r.getSedimentProperties();
	
	// Transport potential.
	String transport = (String)potentialCombo.getSelectedItem();
	// The selected text is compared with each localized entry; text that matches none of them
	// stores NONE.
	if(transport.compareTo(Messages.getString("BasinSed_Potential_AckersWhite")) == 0)
		r.setTransportPotential(TransportPotentialMethod.ACKERS_WHITE);
	else if(transport.compareTo(Messages.getString("BasinSed_Potential_EnglundHansen")) == 0)
		r.setTransportPotential(TransportPotentialMethod.ENGELUND_HANSEN);
	else if(transport.compareTo(Messages.getString("BasinSed_Potential_LaursenCopeland")) == 0)
		r.setTransportPotential(TransportPotentialMethod.LAURSEN_COPELAND);
	else if(transport.compareTo(Messages.getString("BasinSed_Potential_MeyerPeterMuller")) == 0)
		r.setTransportPotential(TransportPotentialMethod.MEYER_PETER_MUELLER);
	else if(transport.compareTo(Messages.getString("BasinSed_Potential_Toffaleti")) == 0)
		r.setTransportPotential(TransportPotentialMethod.TOFFALETI);
	else if(transport.compareTo(Messages.getString("BasinSed_Potential_Wilcock")) == 0)
		r.setTransportPotential(TransportPotentialMethod.WILCOCK);
	else if(transport.compareTo(Messages.getString("BasinSed_Potential_Yang")) == 0)
		r.setTransportPotential(TransportPotentialMethod.YANG);
	else // NONE
		r.setTransportPotential(TransportPotentialMethod.NONE);
	
	// Cohesive transport potential.
	
	transport = (String)cohesiveCombo.getSelectedItem();
	if(transport.compareTo(Messages.getString("BasinSed_Cohesive_KroneParthenaides")) == 0)
	{
		// The enabled flag and the cohesive method are set together, so choosing
		// Krone-Partheniades enables cohesive transport and None disables it.
		r.setCohesiveEnabled(true);
		r.setCohesivePotential(TransportPotentialMethod.KRONE_PARTHENAIDES);
		
		// setCohesivePotential may put a different calculator object in place, so the old listener
		// is dropped and the calculator is read back from the settings before its four values are
		// written.
		releaseCohesiveListener();
		
		TransportCalculator cp = r.getCohesivePotential();
		if(cp != null &&
	   		cp.getMethod().equals(TransportPotentialMethod.KRONE_PARTHENAIDES))
		{
			KronePartheniadesTransportPotential p = (KronePartheniadesTransportPotential)cp;
			// The four field texts go in as strings; the results of these setters are not part of
			// the status this method returns.
			p.setShearThreshold(erosionThresholdField.getText());
			p.setErosionRate(erosionRateField.getText());
			p.setMassErosionThreshold(wastingThresholdField.getText());
			p.setMassErosionRate(wastingRateField.getText());
		}
		
		refreshCohesiveListener();
	}
	else // NONE
	{
		r.setCohesiveEnabled(false);
		r.setCohesivePotential(TransportPotentialMethod.NONE);
	}
	
	// Sediment properties
	int gravityResult = s.setSpecificGravity(specificGravityField.getText());
	int clayResult = s.setClayUnitWeight(clayWeightField.getText());
	int siltResult = s.setSiltUnitWeight(siltWeightField.getText());
	int sandResult = s.setSandGravelUnitWeight(sandWeightField.getText());

	// Fall velocity method
	String fallVel = (String)fallVelocityCombo.getSelectedItem();
	// Text matching none of the four named entries, such as None, stores UNSPECIFIED.
	if(fallVel.compareTo(Messages.getString("BasinSed_FallVelocity_Toffaleti")) == 0)
		r.setFallVelocityMethod(FallVelocityMethod.TOFFALETI);
	else if(fallVel.compareTo(Messages.getString("BasinSed_FallVelocity_VanRijn")) == 0)
		r.setFallVelocityMethod(FallVelocityMethod.VAN_RIJN);
	else if(fallVel.compareTo(Messages.getString("BasinSed_FallVelocity_Rubey")) == 0)
		r.setFallVelocityMethod(FallVelocityMethod.RUBEY);
	else if(fallVel.compareTo(Messages.getString("BasinSed_FallVelocity_Report12")) == 0)
		r.setFallVelocityMethod(FallVelocityMethod.REPORT_12);
	else // NONE
		r.setFallVelocityMethod(FallVelocityMethod.UNSPECIFIED);
	
	// Grade scale
	String scale = (String)gradeScaleCombo.getSelectedItem();
	// The CSSG entry is stored as SIMPLE_4; text matching neither entry leaves the grade scale as
	// it was.
	if(scale.compareTo(Messages.getString("BasinSed_GradeScale_CSSG")) == 0)
		r.setGradeScale(SedimentGradeScaleType.SIMPLE_4);
	else if(scale.compareTo(Messages.getString("BasinSed_GradeScale_AGU20")) == 0)
		r.setGradeScale(SedimentGradeScaleType.AGU_20);
	
	// Reset listeners.	
	sedimentPropertiesListener = new SedimentPropertiesListener(this,
																this,
																s);
                                                                
                                                               
	// Listeners are rebuilt on r and s, the objects just written, so later model changes reach the
	// panel again.
	basinModelListener = new BasinModelListener2(this,
												this,
												r);
	// Rebuilds the cohesive listener for the calculator now in place; with None selected it
	// releases any old one and leaves none.
	refreshCohesiveListener();
	
	/////
	// Tally results.
	/////
	if(gravityResult != 0 || clayResult != 0 || siltResult != 0 || sandResult != 0)
		noErrors = false;
		
	// Example: if the clay setter returns 1 and the other three return 0, all four values are
	// still processed but the result is false.
	return(noErrors);
}

	/**
	 * Respond to a change of the cohesive transport potential selection.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
{
	// Only the cohesive combo's command is handled; the closed check stops a late event from
	// reaching basin, which is null after release.
	if(e.getActionCommand().compareTo("cohesive_potential") == 0 &&
	   !closed)
	{
		String transport = (String)cohesiveCombo.getSelectedItem();
		// The model is updated as soon as the selection changes, before storeData runs; other
		// edits reach the model only through storeData.
		if(transport.compareTo(Messages.getString("BasinSed_Cohesive_KroneParthenaides")) == 0)
			basin.getComputeSettings().setCohesivePotential(TransportPotentialMethod.KRONE_PARTHENAIDES);
		else
			basin.getComputeSettings().setCohesivePotential(TransportPotentialMethod.NONE);
	}
}

}
