package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.PlantUptakeMethod;
import hms.model.basin.canopy.SimpleCanopy;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;

import java.awt.Font;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Editor for a SimpleCanopy's initial storage, capacity, crop coefficient and plant uptake method.
 * The variant field records which element series supplied the canopy.
 */
public class CanopyEditor extends CanopyPanelBase {
	SimpleCanopy canopy;   

	protected int variant;

	protected JLabel canopyNameLabel; 
	protected FieldLabel canopyLabel;
	protected ValueField canopyField;
	protected FieldLabel maxCanopyLabel;
	protected ValueField maxCanopyField; 
	protected FieldLabel cropCoefLabel;
	protected ValueField cropCoefField;
	protected FieldLabel plantUptakeLabel;
	protected ChoiceBox plantUptakeBox;

	private BasinController methodListener;
	private CanopyModelListener canopyListener;

	
	public CanopyEditor(BasinElement2 element, int p, BasinModel model) {
		super(element, model);

		// A p of 1 or 2 picks the source series. Any other value leaves canopy null and variant 0,
		// so the inputs end up disabled.
		if (p == 1) {
			// This cast throws ClassCastException if the series is not a SimpleCanopy.
			canopy = (SimpleCanopy)this.element.getCanopy1();
			variant = 1;
		} else if (p == 2) {
			canopy = (SimpleCanopy)this.element.getCanopy2();
			variant = 2;
		}

		// Add a listener that responds to changes in the element.
		methodListener = new BasinController(this, this, this.element);
		// If the element's canopy is a SimpleCanopy, then add a listener that responds
		// to changes in the SimpleCanopy's attributes.
		if (canopy != null)
			canopyListener = new CanopyModelListener(this, this, canopy);

		// This runs after canopy is set, because buildComponents reads it for units, values and
		// the uptake choice.
		buildComponents();
	}

	/**
	 * Releases the object for subsequent garbage collection. The references
	 * to the SimpleCanopy object is set to null and the
	 * listeners are detached from the observables.
	 */
	@Override
	public void release() {
		// The base class is released first, then this class's listeners are detached. Setting
		// closed makes already-queued tasks skip their updates.
		super.release();
		if (methodListener != null) {
			methodListener.detach();
			methodListener = null;
		}
		if (canopyListener != null) {
			canopyListener.detach();
			canopyListener = null;
		}
		canopy = null;
		closed=true;
	}
	
	/**
	 * Returns the canopy method handled by this class's element panel. 
	 *
	 * @return SIMPLE canopy method.
	 */ 
	@Override
	public CanopyMethod getMethod() {
		return CanopyMethod.SIMPLE;
	}
	
	/**
	 * Create and adds the components for this editor panel to its GUI.
	 */
	@Override
	public void buildComponents() {
		// The base components are built first, because headerField and headerLabel are added to
		// this layout below.
		super.buildComponents(); 

		Font font = getFont();
		Font font1 = new Font(font.getName(), Font.BOLD, font.getSize());

		JLabel label = new JLabel(Messages.get("Element_Name_L"));
		label.setHorizontalTextPosition(SwingConstants.RIGHT);
		label.setToolTipText(Messages.get("Element_Name_TT"));
		label.setFont(font1);

		canopyNameLabel = new JLabel(element.getName());
		canopyNameLabel.setHorizontalAlignment(SwingConstants.LEADING);
		canopyNameLabel.setFont(font1);

		String string = Messages.get("CSM_Canopy_L");
		// With no canopy, the unit suffix is an empty pair of parentheses.
		if (canopy != null)
			string += " (" + canopy.getInitialStorageValue().getUnits() + ")";
		else
			string += " ()";
		canopyLabel = new FieldLabel(string, true);
		canopyLabel.setToolTipText(Messages.get("CSM_Canopy_TT"));

		if (canopy!= null && canopy.getInitialStorageValue().isDefined())
			canopyField = new ValueField(canopy.getInitialStorageValue().toString(),
					DataTypes.BLOCK_14.getSize());
		else
			canopyField = new ValueField("", DataTypes.BLOCK_14.getSize());
		
		string = Messages.get("CSM_MaxCanopy_L");
		if (canopy != null)
			string += " (" + canopy.getCapacityValue().getUnits() + ")";
		else
			string += " ()";
		maxCanopyLabel = new FieldLabel(string, true);
		maxCanopyLabel.setToolTipText(Messages.get("CSM_MaxCanopy_TT"));

		if (canopy != null && canopy.getCapacityValue().isDefined())
			maxCanopyField = new ValueField(canopy.getCapacityValue().toString(), 
					DataTypes.BLOCK_14.getSize());
		else
			maxCanopyField = new ValueField("", DataTypes.BLOCK_14.getSize());

		string = Messages.get("CSM_CropCoef_L");
		cropCoefLabel = new FieldLabel(string, false);
		cropCoefLabel.setToolTipText(Messages.get("CSM_CropCoef_TT"));

		if (canopy != null && canopy.getCropCoefficientValue().isDefined())
			cropCoefField = new ValueField(canopy.getCropCoefficientValue().toString(), 
					DataTypes.BLOCK_14.getSize());
		else
			cropCoefField = new ValueField("", DataTypes.BLOCK_14.getSize());
	
		plantUptakeLabel = new FieldLabel(Messages.get("CSM_PlantUptake_L"), false);
		plantUptakeLabel.setToolTipText(Messages.get("CSM_PlantUptake_TT"));
		Vector options = new Vector();
		options.add(Messages.get("CSM_PlantUptake_Simple"));
		options.add(Messages.get("CSM_PlantUptake_Tension"));
		// Only the two method names are sorted. The none entry is inserted afterwards, so it
		// always stays first.
		Collections.sort(options, DataUtil.getNameComparator());
		options.add(0, Messages.get("CSM_PlantUptake_None")); 
		plantUptakeBox = new ChoiceBox(DataTypes.BLOCK_32.getSize()); 
		plantUptakeBox.setModel(new DefaultComboBoxModel<String>(options));
		// Passing true sets both the selected item and the saved item at once. Nothing is selected
		// when canopy is null.
		setPlantUptakeSelection(true);

		// Use a two-column grid. The left column contains labels and the right
		// column contains input fields.
		TableLayout tl = new TableLayout(6, 2, TableLayout.DEFAULT,
				TableLayout.DEFAULT, 3, 0);
		tl.setColumnWeight(0, 0.75);
		tl.setColumnWeight(1, 0.5);
		tl.setColumnAlignment(0, TableLayout.LEFT);
		tl.setColumnAlignment(1, TableLayout.RIGHT);
		tl.setColumnAlignment(0, TableLayout.DEFAULT);
		tl.setColumnAlignment(1, TableLayout.DEFAULT);
		tl.setColumnAlignment(2, TableLayout.DEFAULT);
		tl.setColumnAlignment(3, TableLayout.DEFAULT);
		tl.setColumnAlignment(4, TableLayout.DEFAULT);
		tl.setColumnAlignment(5, TableLayout.DEFAULT);
		tl.setMargins(12, 4, 4, 4);
		tl.setHorizontalGap(2);
		tl.setVerticalGap(4);

		tl.setCellAlignment(0, 0, TableLayout.CENTER);
		tl.setCellAlignment(1, 0, TableLayout.CENTER);
		tl.setCellAlignment(2, 0, TableLayout.CENTER);
		tl.setCellAlignment(3, 0, TableLayout.CENTER);
		tl.setCellAlignment(4, 0, TableLayout.CENTER);
		tl.setCellAlignment(5, 0, TableLayout.CENTER);
		tl.setCellAlignment(0, 0, TableLayout.CENTER);
		tl.setCellFill(0, 0, TableLayout.CENTER);

		tl.setRowWeight(0, 0.0);
		tl.setRowWeight(1, 1.0);
		
		setLayout(tl);

		// Add the components row by row.
		add(headerLabel);
		add(headerField);
		add(label);			// to display Element Name title
		add(canopyNameLabel);		// to display current Element's name
		add(canopyLabel);	
		add(canopyField);
		add(maxCanopyLabel);	
		add(maxCanopyField);
		add(cropCoefLabel);
		add(cropCoefField);
		add(plantUptakeLabel);
		add(plantUptakeBox);

		// Passing true applies the state at once. The inputs are enabled only for an enabled
		// canopy with saving permitted.
		setControlsEnabled(true);
	}

	/**
	 * Updates the name label in the canopy editor panel's name display
	 * field to display the new name from the element.
	 */
	@Override
	public void accept(String s) {
		SwingUtilities.invokeLater(new SetCanopyNameTask(this, s)); 
	}

	/**
	 * Takes the canopy from the given element: the element's canopy if it is
	 * enabled and Simple, otherwise null. The panel is then refreshed.
	 */
	@Override
	protected void setElement(BasinElement2 element) {
		// The first variant reads the first canopy; every other variant reads the second.

		// Remove the listener on the old canopy.
		if (canopyListener != null) {
			canopyListener.detach();
			canopyListener = null;
		}

		// Each variant reads the same source here that it uses in the constructor; every variant
		// other than 1 reads the second canopy.
		Canopy canopyElement = (variant == 1) ? element.getCanopy1() : element.getCanopy2();

		// Set the canopy if the canopy of the element is enabled and the canopy
		// is Simple. If not, set the canopy to null and disable the fields.
		if (canopyElement.isEnabled() && canopyElement.getMethod().equals(getMethod()))
			canopy = (SimpleCanopy)canopyElement;
		else 
			canopy = null;

		// If available, add a listener to the new canopy.
		if (canopy != null)
			canopyListener = new CanopyModelListener(this, this, canopy);

		// Update the panel to reflect the change.
		scheduleRefresh();  
		// This runs after the new canopy and its listener are in place, so the queued field
		// updates reflect the new canopy.
		refresh();

		// Passing false queues the enable update, so it runs after the field updates already
		// queued above.
		setControlsEnabled(false);
	}

	
	/**
	 * Handles incoming ChangeFlags objects. Returns true if the canopy flag is
	 * set and any of the input fields was modified; otherwise, returns false. 
	 */	
	@Override
	public boolean accept(ChangeFlags changeFlags) {
		boolean retVal = false;

		// Accept change flags for parameters. 
		if (changeFlags.hasFlag(ChangeFlags.CANOPY)) {
			// A change to the plant uptake box counts as an edit too.
			retVal = canopyField.isModified() || maxCanopyField.isModified() || 
					 cropCoefField.isModified() || plantUptakeBox.isModified();
		}
		return retVal;
	}
	
	/**
	 * Schedules a refresh on the event-dispatch thread.
	 */
	private void scheduleRefresh() {
		// The label refresh is queued rather than run inline.
		SwingUtilities.invokeLater(new CanopyLabelRefresher(this)); 
	}
	
	/**
	 * Update this panel's GUI to reflect the current values of the  
	 * canopy it is associated with.
	 */
	@Override
	public void refresh() {
		updateCanopyText();
		updateMaxCanopyText();
		updateCropCoefText();
		// Passing false queues the selection update on the event-dispatch thread.
		setPlantUptakeSelection(false);
	}

	/**
	 * Updates the canopy text string that is displayed in the canopy editor
	 * panel's text fields. The canopy text is retrieved from the initial storage
	 * of the canopy and set to the canopy editor panel's canopy text field.
	 */
	final void updateCanopyText() {
		// The field is blanked when there is no canopy, when the canopy is disabled, or when the
		// value is undefined.
		String x;

		// Update the initial storage value if the canopy is enabled.
		if (canopy != null && canopy.isEnabled() && canopy.getInitialStorageValue().isDefined()) {
			x = canopy.getInitialStorageValue().toString();
		} else {
			x = "";
		}

		SwingUtilities.invokeLater(new CanopyValueUpdater(this, x));
	}

	/**
	 * Updates the maximum canopy text string that is displayed in the canopy editor
	 * panel's text fields. The maximum canopy text is retrieved from the capacity 
	 * of the canopy and set to the canopy editor panel's maximum canopy 
	 * text field.
	 */
	final void updateMaxCanopyText() {
		String x;

		// Update the capacity value if the canopy is enabled.
		if (canopy != null && canopy.isEnabled() && canopy.getCapacityValue().isDefined()) {
			x = canopy.getCapacityValue().toString();
		} else {
			x = "";
		}

		SwingUtilities.invokeLater(new CanopyMaxValueUpdater(this, x));
	}

	/**
	 * Updates the crop coefficient text string that is displayed in the canopy
	 * editor panel's text fields. The text is retrieved from the crop coefficient
	 * of the canopy and set to the canopy editor panel's crop coefficient field.
	 */
	final void updateCropCoefText() {
		String x;
		// Update the crop coefficient value if the canopy is enabled.
		if (canopy != null && canopy.isEnabled() && canopy.getCropCoefficientValue().isDefined()) {
			x = canopy.getCropCoefficientValue().toString();
		} else {
			x = "";
		}

		SwingUtilities.invokeLater(new CanopyDescriptionUpdater(this, x));
	}

		
	/** 
	 * Selects the canopy's plant uptake method in the plant uptake box.
	 * 
	 * @param initialize: True to select directly; false to select on the
	 * event-dispatch thread.
	 */ 
	final void setPlantUptakeSelection(boolean initialize) {
		// With no canopy, the box keeps whatever it currently shows.
		if (canopy == null) return;

		// If the component is being initialized, the method should determine
		// the selected method. Otherwise, the component should be updated.
		if (initialize) {
			// A method other than these three leaves the selection unchanged.
			PlantUptakeMethod method = canopy.getUptake().getMethod();
			if (method.equals(PlantUptakeMethod.NONE)) {
				plantUptakeBox.setSelectedItem(Messages.get("CSM_PlantUptake_None"));
				plantUptakeBox.setSavedItem(Messages.get("CSM_PlantUptake_None"));
			} else if (method.equals(PlantUptakeMethod.SIMPLE)) {
				plantUptakeBox.setSelectedItem(Messages.get("CSM_PlantUptake_Simple"));
				plantUptakeBox.setSavedItem(Messages.get("CSM_PlantUptake_Simple"));
			} else if (method.equals(PlantUptakeMethod.DEFAULT_TENSION_FACTOR)) {
				plantUptakeBox.setSelectedItem(Messages.get("CSM_PlantUptake_Tension"));
				plantUptakeBox.setSavedItem(Messages.get("CSM_PlantUptake_Tension"));
			} 
		} else {
			PlantUptakeMethod method = canopy.getUptake().getMethod();
			// The method is read now. Only the selection is applied later on the event-dispatch
			// thread.
			SetPlantUptakeTask rp = new SetPlantUptakeTask(this, method); 
			SwingUtilities.invokeLater(rp);
		}
	}
	
	/**
	 * Set the model's canopy variables to match the user's initial storage,
	 * capacity and crop coefficient. Set the PlantUptake method from the
	 * user's choice, as well. Return the validity of the state.
	 *
	 * @return True if parameters are valid; otherwise false.
	 */
	@Override
	public boolean isEditorValid() {
		// A missing or disabled canopy always counts as valid, and nothing is written to the
		// model.
		boolean valid = true;
		// Set the element's canopy attributes only if a Simple canopy 
		// is defined and enabled.
		if (canopy != null && canopy.isEnabled()) {
			// Remove canopy observer so that fields may be updated.
			if (canopyListener != null) {
				canopyListener.detach();
				canopyListener = null;
			}

			// Set the parameter values for a SimpleCanopy.
			int valDepth = 0; 
			int valMaxDepth = 0; 
			int valInfilRate = 0; 

			// Each setter returns 0 on success. All three always run, so valid entries are applied
			// even when another entry fails.
			valDepth = canopy.setInitialStorage(canopyField.getText());
			valMaxDepth = canopy.setCapacity(maxCanopyField.getText()); 
			valInfilRate = canopy.setCropCoefficient(cropCoefField.getText()); 

			// Determine and update the PlantUptake choice based on the user's
			// selected choice.
			String s = (String)plantUptakeBox.getSelectedItem();	
			// Options are matched by their displayed text, so these strings must match the ones
			// added in buildComponents. Text that matches none of them leaves the uptake method
			// unchanged.
			if (s.compareTo(Messages.get("CSM_PlantUptake_None")) == 0) {
				canopy.setUptakeMethod(PlantUptakeMethod.NONE); 
			} else if (s.compareTo(Messages.get("CSM_PlantUptake_Simple")) == 0) {
				canopy.setUptakeMethod(PlantUptakeMethod.SIMPLE); 
			} else if (s.compareTo(Messages.get("CSM_PlantUptake_Tension")) == 0) {
				canopy.setUptakeMethod(PlantUptakeMethod.DEFAULT_TENSION_FACTOR); 
			}

			// Re-add the listener to the canopy.
			canopyListener = new CanopyModelListener(this, this, canopy);
			
			// By this point the listener is reattached, whether or not any setter failed.
			if (valDepth != 0 || valMaxDepth != 0 || valInfilRate != 0) { 
				valid = false; 
			}
		}

		return valid;
	}

	public void setControlsEnabled(boolean enableRequest) {	
		// The save permission is read now, even when the update is deferred.
		boolean enablePermitted = model.savePermitted();
		
		if (enableRequest) {
			// Disabled inputs are also made non-opaque.
			if (canopy != null && canopy.isEnabled() && enablePermitted) {
				canopyField.setEnabled(true);
				canopyField.setOpaque(true);
				maxCanopyField.setEnabled(true);
				maxCanopyField.setOpaque(true);
				cropCoefField.setEnabled(true);
				cropCoefField.setOpaque(true);
				plantUptakeBox.setEnabled(true);
				plantUptakeBox.setOpaque(true);
			} else {
				canopyField.setEnabled(false);
				canopyField.setOpaque(false);
				maxCanopyField.setEnabled(false);
				maxCanopyField.setOpaque(false);
				cropCoefField.setEnabled(false);
				cropCoefField.setOpaque(false);
				plantUptakeBox.setEnabled(false);
				plantUptakeBox.setOpaque(false);
			}
		} else {
			// Passing false hands the save permission to a task that applies it later on the
			// event-dispatch thread.
			SwingUtilities.invokeLater(new CanopyInputEnabler(this, enablePermitted));	
		}
	}
}
