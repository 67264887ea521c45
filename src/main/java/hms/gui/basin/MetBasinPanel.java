/*
 * Shows and edits the settings of one snow elevation band, belonging to a subbasin's energy-budget
 * snow method inside a meteorology model. The constructor looks up the subbasin and band by name,
 * attaches listeners and then builds the caption/field grid. commitValues writes all nine field
 * texts back to the band through its text setters. refresh and the update methods re-read the band
 * and pass each new text to the Swing event thread through small Runnable classes, which do
 * nothing once release has set closed. accept(ChangeFlags) reports pending edits only while a
 * MODIFIED flag is raised and at least one field has been changed.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.gui.widgets.TableLayout;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class MetBasinPanel extends EditorPanel implements StringCallback {
	/**
	 * Supplies the panel's name label and the savePermitted test that enables the fields; release
	 * sets it to null.
	 */
	private hms.model.met.Meteorology model;
	/**
	 * The subbasin's snow method, cast to the energy-budget type so that its bands can be looked
	 * up by name.
	 */
	private hms.model.met.snow.EnergyBudgetSnow subbasin;
	/**
	 * Source of every value shown in the nine fields and target of every value written by
	 * commitValues.
	 */
	private hms.model.met.snow.SnowElevationBand band;
	
	protected JLabel nameLabel;
	protected JLabel subbasinNameLabel;
	protected JLabel bandNameLabel;
	/**
	 * The value fields are protected so that the Set* Runnables in this package can reach them
	 * from the event thread.
	 */
	protected hms.gui.widgets.ValueField bandPercentField;
	protected hms.gui.widgets.ValueField bandElevationField;
	protected hms.gui.widgets.ValueField precipIndexField;
	protected hms.gui.widgets.ValueField initAlbedoField;
	protected hms.gui.widgets.ValueField initDepthField;
	protected hms.gui.widgets.ValueField initLiquidField;
	protected hms.gui.widgets.ValueField initSweField;
	protected hms.gui.widgets.ValueField initPackTemperatureField;
	protected hms.gui.widgets.ValueField initSurfaceTemperatureField;
	/**
	 * Built with this panel as its string callback, so name strings it forwards arrive in
	 * accept(String).
	 */
	private MetStringForwarder tooltipHelper;
	/**
	 * Disposed in release; the constructor creates it over the same subbasin that the band comes
	 * from.
	 */
	private hms.model.met.snow.SnowStateAdapter snowListener;
	/**
	 * Detached and rebuilt around each commitValues call, and detached for good in release.
	 */
	private SnowElevationBandListener energyListener;
	
	/**
	 * The order matters: createComponents reads model, subbasin and band, so all three must be set
	 * first. If the subbasin's snow method is not an EnergyBudgetSnow, the cast throws
	 * ClassCastException.
	 */
	public MetBasinPanel(hms.model.met.Meteorology model, String subbasinName, String bandName) {
		this.model = model;
		this.tooltipHelper = new MetStringForwarder(this, model);
		this.subbasin = (hms.model.met.snow.EnergyBudgetSnow)this.model.getBasin(subbasinName).getSnow();
		this.snowListener = new hms.model.met.snow.SnowStateAdapter(subbasin);
		this.band = subbasin.getBand(bandName);
		this.energyListener = new SnowElevationBandListener(this, this, band );
		
		createComponents();
	}

	@Override
	public boolean accept( ChangeFlags flags ) {
		// Any flag set without MODIFIED gives false at once, whatever the fields hold.
		if (flags.has(ChangeFlags.MODIFIED)) {
			// A single changed field among the nine is enough; the three name labels are never
			// checked.
			if (initPackTemperatureField.isModified() || initAlbedoField.isModified() ||
			    initDepthField.isModified() || initSweField.isModified() || initSurfaceTemperatureField.isModified() || initLiquidField.isModified() ||
			    bandPercentField.isModified() || bandElevationField.isModified() ||
			    precipIndexField.isModified() ) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public void release() { 
		// Each listener is detached and set to null, so a second release call skips the work
		// instead of detaching twice.
		if ( energyListener != null ) {
			energyListener.detach();
			energyListener = null;
		}
		
		if ( tooltipHelper != null ) {
			tooltipHelper.detach();
			tooltipHelper = null;
		}
		
		if ( snowListener != null ) {
			snowListener.dispose();
			snowListener = null;
		}
		
		// Clearing the model references leaves the panel unusable after this point; the update
		// methods and commitValues read band directly.
		model = null;
		subbasin = null;
		band = null;
		
		// Set last, so Runnables still waiting on the event queue find the panel closed and return
		// without touching the widgets.
		closed = true;
	}

	public void createComponents() {
		Font font = getFont();
		// A bold copy of the panel's own font at the same size, used for every caption and for the
		// three name labels.
		Font labelFont = new Font(font.getName(), Font.BOLD, font.getSize());
		
		JLabel nameCaption = new JLabel( hms.Messages.getString("Met_Name_L") );
		nameCaption.setHorizontalTextPosition( SwingConstants.RIGHT );
		nameCaption.setToolTipText( hms.Messages.getString("Met_Name_TT") );
		nameCaption.setFont( labelFont );
		// The three name labels are plain text and are never enabled or disabled by
		// updateEnabledState.
		nameLabel = new JLabel( model.name() );
		nameLabel.setHorizontalAlignment( SwingConstants.LEADING );
		nameLabel.setFont( labelFont );

		JLabel subbasinNameCaption = new JLabel( hms.Messages.getString("Met_Subbasin_Name_L") );
		subbasinNameCaption.setHorizontalTextPosition( SwingConstants.RIGHT );
		subbasinNameCaption.setToolTipText( hms.Messages.getString("Met_Subbasin_Name_TT") );
		subbasinNameCaption.setFont( labelFont );
		subbasinNameLabel = new JLabel( subbasin.getName() );
		subbasinNameLabel.setHorizontalAlignment( SwingConstants.LEADING );
		subbasinNameLabel.setFont( labelFont );

		JLabel bandNameCaption = new JLabel( hms.Messages.getString("Met_Band_Name_L") );
		bandNameCaption.setHorizontalTextPosition( SwingConstants.RIGHT );
		bandNameCaption.setToolTipText( hms.Messages.getString("Met_Band_Name_TT") );
		bandNameCaption.setFont( labelFont );
		bandNameLabel = new JLabel( band.getName() );
		bandNameLabel.setHorizontalAlignment( SwingConstants.LEADING );
		bandNameLabel.setFont( labelFont );

		
		String labelText = hms.Messages.getString("EnergyBudget_BandPercent_L");
		// The band value's units go in parentheses after the caption; a caption "X" with units "U"
		// becomes "X (U)".
		labelText = labelText.concat(" (" + band.getBandPercentValue().getUnits() + ")");
		hms.gui.widgets.FieldLabel bandPercentLabel = new hms.gui.widgets.FieldLabel( labelText, true );
		bandPercentLabel.setToolTipText( hms.Messages.getString("EnergyBudget_BandPercent_TT") );
		
		// An undefined value shows as an empty field rather than its toString text; either way the
		// width comes from the BLOCK_14 size.
		if ( band.getBandPercentValue().isDefined() ) {
			bandPercentField = new hms.gui.widgets.ValueField( band.getBandPercentValue().toString(), hms.model.data.DataTypes.BLOCK_14.getSize() );
		} else {
			bandPercentField = new hms.gui.widgets.ValueField( "", hms.model.data.DataTypes.BLOCK_14.getSize() );
		}

		labelText = hms.Messages.getString("EnergyBudget_BandElevation_L");
		labelText = labelText.concat(" (" + band.getBandElevationValue().getUnits() + ")");
		hms.gui.widgets.FieldLabel bandElevationLabel = new hms.gui.widgets.FieldLabel( labelText, true );
		bandElevationLabel.setToolTipText( hms.Messages.getString("EnergyBudget_BandElevation_TT") );
		
		if ( band.getBandElevationValue().isDefined() ) {
			bandElevationField = new hms.gui.widgets.ValueField( band.getBandElevationValue().toString(), hms.model.data.DataTypes.BLOCK_14.getSize() );
		} else {
			bandElevationField = new hms.gui.widgets.ValueField( "", hms.model.data.DataTypes.BLOCK_14.getSize() );
		}

		labelText = hms.Messages.getString("EnergyBudget_BandPrecipIndex_L");
		labelText = labelText.concat(" (" + band.getPrecipIndexValue().getUnits() + ")");
		hms.gui.widgets.FieldLabel precipIndexLabel = new hms.gui.widgets.FieldLabel( labelText, false );
		precipIndexLabel.setToolTipText( hms.Messages.getString("EnergyBudget_BandPrecipIndex_TT") );
		if ( band.getPrecipIndexValue().isDefined() ) {
			precipIndexField = new hms.gui.widgets.ValueField( band.getPrecipIndexValue().toString(), hms.model.data.DataTypes.BLOCK_14.getSize() );
		} else {
			precipIndexField = new hms.gui.widgets.ValueField( "", hms.model.data.DataTypes.BLOCK_14.getSize() );
		}
		labelText = hms.Messages.getString("EnergyBudget_InitSwe_L");
		labelText = labelText.concat(" (" + band.getSweValue().getUnits() + ")");
		hms.gui.widgets.FieldLabel sweLabel = new hms.gui.widgets.FieldLabel( labelText, true );
		sweLabel.setToolTipText( hms.Messages.getString("EnergyBudget_InitSwe_TT") );
		if ( band.getSweValue().isDefined() ) {
			initSweField = new hms.gui.widgets.ValueField( band.getSweValue().toString(), hms.model.data.DataTypes.BLOCK_14.getSize() );
		} else {
			initSweField = new hms.gui.widgets.ValueField( "", hms.model.data.DataTypes.BLOCK_14.getSize() );
		}
		
		labelText = hms.Messages.getString("EnergyBudget_InitPackTemperature_L");
		labelText = labelText.concat(" (" + band.getPackTemperatureValue().getUnits() + ")");
		hms.gui.widgets.FieldLabel packLabel = new hms.gui.widgets.FieldLabel( labelText, true );
		packLabel.setToolTipText( hms.Messages.getString("EnergyBudget_InitPackTemperature_TT") );
		if ( band.getPackTemperatureValue().isDefined() ) {
			initPackTemperatureField = new hms.gui.widgets.ValueField( band.getPackTemperatureValue().toString(), hms.model.data.DataTypes.BLOCK_14.getSize() );
		} else {
			initPackTemperatureField = new hms.gui.widgets.ValueField( "", hms.model.data.DataTypes.BLOCK_14.getSize() );
		}
		labelText = hms.Messages.getString("EnergyBudget_InitSurfaceTemperature_L");
		labelText = labelText.concat(" (" + band.getSurfaceTemperatureValue().getUnits() + ")");
		hms.gui.widgets.FieldLabel surfaceTemperatureLabel = new hms.gui.widgets.FieldLabel( labelText, true );
		surfaceTemperatureLabel.setToolTipText( hms.Messages.getString("EnergyBudget_InitSurfaceTemperature_TT") );
		if ( band.getSurfaceTemperatureValue().isDefined() ) {
			initSurfaceTemperatureField = new hms.gui.widgets.ValueField( band.getSurfaceTemperatureValue().toString(), hms.model.data.DataTypes.BLOCK_14.getSize() );
		} else {
			initSurfaceTemperatureField = new hms.gui.widgets.ValueField( "", hms.model.data.DataTypes.BLOCK_14.getSize() );
		}

		labelText = hms.Messages.getString("EnergyBudget_InitLiquid_L");
		// Unlike the other value captions, the liquid-water caption and the albedo caption below
		// get no units suffix.
		hms.gui.widgets.FieldLabel liquidLabel = new hms.gui.widgets.FieldLabel( labelText, true );
		liquidLabel.setToolTipText( hms.Messages.getString("EnergyBudget_InitLiquid_TT") );
		if ( band.getLiquidWaterValue().isDefined() ) {
			initLiquidField = new hms.gui.widgets.ValueField( band.getLiquidWaterValue().toString(), hms.model.data.DataTypes.BLOCK_14.getSize() );
		} else {
			initLiquidField = new hms.gui.widgets.ValueField( "", hms.model.data.DataTypes.BLOCK_14.getSize() );
		}

		labelText = hms.Messages.getString("EnergyBudget_InitDepth_L");
		labelText = labelText.concat(" (" + band.getSnowDepthValue().getUnits() + ")");
		hms.gui.widgets.FieldLabel depthLabel = new hms.gui.widgets.FieldLabel( labelText, true );
		depthLabel.setToolTipText( hms.Messages.getString("EnergyBudget_InitDepth_TT") );
		if ( band.getSnowDepthValue().isDefined() ) {
			initDepthField = new hms.gui.widgets.ValueField( band.getSnowDepthValue().toString(), hms.model.data.DataTypes.BLOCK_14.getSize() );
		} else {
			initDepthField = new hms.gui.widgets.ValueField( "", hms.model.data.DataTypes.BLOCK_14.getSize() );
		}

		labelText = hms.Messages.getString("EnergyBudget_InitAlbedo_L");
		hms.gui.widgets.FieldLabel albedoLabel = new hms.gui.widgets.FieldLabel( labelText, true );
		albedoLabel.setToolTipText( hms.Messages.getString("EnergyBudget_InitAlbedo_TT") );
		if ( band.getAlbedoValue().isDefined() ) {
			initAlbedoField = new hms.gui.widgets.ValueField( band.getAlbedoValue().toString(), hms.model.data.DataTypes.BLOCK_14.getSize() );
		} else {
			initAlbedoField = new hms.gui.widgets.ValueField( "", hms.model.data.DataTypes.BLOCK_14.getSize() );
		}

		// Twelve rows by two columns, one row for each caption/value pair added below.
		TableLayout layout = new TableLayout( 12, 2, TableLayout.PREFERRED, TableLayout.FILL, 3, 0 );
        layout.setColumnWeight( 0, .75 );
        layout.setColumnWeight( 1, .50 );
        layout.setColumnAlignment( 0, TableLayout.LEFT );
        layout.setColumnAlignment( 1, TableLayout.RIGHT );
        layout.setRowAlignment( 0, TableLayout.FILL );
        layout.setRowAlignment( 1, TableLayout.FILL );
        layout.setRowAlignment( 2, TableLayout.FILL );
        layout.setRowAlignment( 3, TableLayout.FILL );
        layout.setRowAlignment( 4, TableLayout.FILL );
        layout.setRowAlignment( 5, TableLayout.FILL );
        layout.setRowAlignment( 6, TableLayout.FILL );
        layout.setRowAlignment( 7, TableLayout.FILL );
        layout.setRowAlignment( 8, TableLayout.FILL );
        layout.setRowAlignment( 9, TableLayout.FILL );
        layout.setRowAlignment( 10, TableLayout.FILL );
        layout.setRowAlignment( 11, TableLayout.FILL );
        layout.setMargins( 12, 4, 4, 4 );
        layout.setHorizontalGap( 2 );
        layout.setVerticalGap( 4 );
        layout.setCellAlignment( 0, 0, TableLayout.CENTER );
        layout.setCellAlignment( 1, 0, TableLayout.CENTER );
        layout.setCellAlignment( 2, 0, TableLayout.CENTER );
        layout.setCellAlignment( 3, 0, TableLayout.CENTER );
        layout.setCellAlignment( 4, 0, TableLayout.CENTER );
        layout.setCellAlignment( 5, 0, TableLayout.CENTER );
        layout.setCellAlignment( 6, 0, TableLayout.CENTER );
        layout.setCellAlignment( 7, 0, TableLayout.CENTER );
        layout.setCellAlignment( 8, 0, TableLayout.CENTER );
        layout.setCellAlignment( 9, 0, TableLayout.CENTER );
        layout.setCellAlignment( 10, 0, TableLayout.CENTER );
        layout.setCellAlignment( 11, 0, TableLayout.CENTER );
        layout.setCellFill( 0, 0, TableLayout.CENTER );
        layout.setCellFill( 0, 0, TableLayout.CENTER );
        layout.setRowWeight( 0, 0. );
        layout.setRowWeight( 1, 1. );
		
		// Components go in caption then value, pair by pair, in a different order from the one
		// they were built in.
		setLayout(layout);
		add( nameCaption );
		add( nameLabel );
		add( subbasinNameCaption );
		add( subbasinNameLabel );
		add( bandNameCaption );
		add( bandNameLabel );
		add( bandPercentLabel );
		add( bandPercentField );
		add( bandElevationLabel );
		add( bandElevationField );
		add( precipIndexLabel );
		add( precipIndexField );
		add( sweLabel );
		add( initSweField );
		add( depthLabel );
		add( initDepthField );
		add( surfaceTemperatureLabel );
		add( initSurfaceTemperatureField );
		add( packLabel );
		add( initPackTemperatureField );
		add( albedoLabel );
		add( initAlbedoField );
		add( liquidLabel );
		add( initLiquidField );
		// Runs only after all nine fields exist, because it calls setEnabled on each of them.
		updateEnabledState();
	}

	/**
	 * All nine value fields follow the one savePermitted result together, so either every field is
	 * editable or none is.
	 */
	public void updateEnabledState() {
		if ( (model.savePermitted()) ) {
			bandPercentField.setEnabled( true );
			bandElevationField.setEnabled( true );
			precipIndexField.setEnabled( true );
			initPackTemperatureField.setEnabled( true );
			initSurfaceTemperatureField.setEnabled( true );
			initDepthField.setEnabled( true );
			initLiquidField.setEnabled( true );
			initAlbedoField.setEnabled( true );
			initSweField.setEnabled( true );
			
		} else {
			bandPercentField.setEnabled( false );
			bandElevationField.setEnabled( false );
			precipIndexField.setEnabled( false );
			initPackTemperatureField.setEnabled( false );
			initSurfaceTemperatureField.setEnabled( false );
			initDepthField.setEnabled( false );
			initLiquidField.setEnabled( false );
			initAlbedoField.setEnabled( false );
			initSweField.setEnabled( false );
		}
	}

	@Override
	public boolean commitValues() {
		
		// stop listening while the field values are written back to the band
		if ( energyListener != null ) {
			energyListener.detach();
			energyListener = null;
		}
		
		// Each band setter returns 0 on success and any other value on error. Every setter runs
		// even after an earlier one fails, so valid is false if any of the nine texts was
		// rejected, and the accepted ones are still written.
		boolean valid = true;
		int bHasError = 0;
		
		bHasError = band.setPercentText(bandPercentField.getText());
		if (bHasError != 0) {
			valid = false;
		}
		bHasError = band.setElevationText(bandElevationField.getText());
		if (bHasError != 0) {
			valid = false;
		}
		bHasError = band.setIndexText(precipIndexField.getText());
		if (bHasError != 0) {
			valid = false;
		}
		bHasError = band.setAlbedo(initAlbedoField.getText());
		if (bHasError != 0) {
			valid = false;
		}
		bHasError = band.setSnowDepth(initDepthField.getText());
		if (bHasError != 0) {
			valid = false;
		}
		bHasError = band.setPackTemperature(initPackTemperatureField.getText());
		if (bHasError != 0) {
			valid = false;
		}
		bHasError = band.setLiquidWater(initLiquidField.getText());
		if (bHasError != 0) {
			valid = false;
		}
		bHasError = band.setSwe(initSweField.getText());
		if (bHasError != 0) {
			valid = false;
		}
		bHasError = band.setSurfaceTemperature(initSurfaceTemperatureField.getText());
		if (bHasError != 0) {
			valid = false;
		}


		// Rebuilt whether or not the commit succeeded, so the panel listens to the band again once
		// writing is done.
		energyListener = new SnowElevationBandListener(this, this, band );
		
		// At this point the listener has already been rebuilt, whichever value is returned.
		return valid;
	}

	/**
	 * Called through StringCallback; the new name is applied to the label on the event thread, not
	 * on the caller's thread.
	 */
	@Override
	public void accept (final String value) {
		SwingUtilities.invokeLater( new SetNameLabelText( this, value ) );
	}
 
	/**
	 * Same as accept(String) but for the subbasin label; both go through invokeLater.
	 */
	public void setSubbasinName(final String value) {
		SwingUtilities.invokeLater( new SetSubbasinNameLabelText( this, value ) );
	}
	@Override
	public void refresh() {
		updateBandPercentField();
		updateBandElevationField();
		updateBandPrecipIndexField();
		updateInitDepthField();
		updateInitPackTemperatureField();
		updateInitSurfaceTemperatureField();
		updateInitSweField();
		updateInitLiquidField();
		updateInitAlbedoField();

		
	}
	/**
	 * The band is read on the calling thread, and only the widget write is queued. An undefined
	 * value becomes an empty string, as in createComponents.
	 */
	final void updateBandPercentField() {
		String text;
		if (band.getBandPercentValue().isDefined()) {
			text = band.getBandPercentValue().toString();
		}
		else {
			text = "";
		}
		// The Runnable checks closed when it runs, so an update queued just before release is
		// dropped.
		SwingUtilities.invokeLater( new SetBandPercentField( this, text ) );
	}
	
	final void updateBandElevationField() {
		String text;
		if (band.getBandElevationValue().isDefined()) {
			text = band.getBandElevationValue().toString();
		}
		else {
			text = "";
		}
		SwingUtilities.invokeLater( new SetBandElevationField( this, text ) );
	}
	
	final void updateBandPrecipIndexField() {
		String text;
		if (band.getPrecipIndexValue().isDefined()) {
			text = band.getPrecipIndexValue().toString();
		}
		else {
			text = "";
		}
		SwingUtilities.invokeLater( new SetPrecipIndexField( this, text ) );
	}
	
	final void updateInitDepthField() {
		String text;
		if (band.getSnowDepthValue().isDefined()) {
			text = band.getSnowDepthValue().toString();
		}
		else {
			text = "";
		}
		SwingUtilities.invokeLater( new SetInitDepthField( this, text ) );
	}

	final void updateInitPackTemperatureField() {
		String text;
		if (band.getPackTemperatureValue().isDefined()) {
			text = band.getPackTemperatureValue().toString();
		}
		else {
			text = "";
		}
		SwingUtilities.invokeLater( new SetInitPackTemperatureField( this, text ) );
	}

	final void updateInitSurfaceTemperatureField() {
		String text;
		if (band.getSurfaceTemperatureValue().isDefined()) {
			text = band.getSurfaceTemperatureValue().toString();
		}
		else {
			text = "";
		}
		SwingUtilities.invokeLater( new SetInitSurfaceTemperatureField( this, text ) );
	}

	final void updateInitSweField() {
		String text;
		if (band.getSweValue().isDefined()) {
			text = band.getSweValue().toString();
		}
		else {
			text = "";
		}
		SwingUtilities.invokeLater( new SetInitSweField( this, text ) );
	}
	final void updateInitLiquidField() {
		String text;
		if (band.getLiquidWaterValue().isDefined()) {
			text = band.getLiquidWaterValue().toString();
		}
		else {
			text = "";
		}
		SwingUtilities.invokeLater( new SetInitLiquidField( this, text ) );
	}
	final void updateInitAlbedoField() {
		String text;
		if (band.getAlbedoValue().isDefined()) {
			text = band.getAlbedoValue().toString();
		}
		else {
			text = "";
		}
		SwingUtilities.invokeLater( new SetInitAlbedoField( this, text ) );
	}

}
