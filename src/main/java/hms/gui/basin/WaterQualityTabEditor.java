package hms.gui.basin;

import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.ValueField;
import hms.model.data.DssProject;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Water quality tab of a reach: the air temperature, water temperature and wind methods with
 * their gages, and the source of the initial values. The gage listener refreshes the gage lists
 * when temperature or wind gages are added, removed or renamed.
 */
public class WaterQualityTabEditor extends JPanel {
	protected boolean closed = false;
	protected JLabel label = new JLabel();
	protected ChoiceBox airTempMethod = new ChoiceBox();
	protected ChoiceBox airTempGage = new ChoiceBox();
	protected ChoiceBox waterTempMethod = new ChoiceBox();
	protected ChoiceBox waterTempGage = new ChoiceBox();
	protected ChoiceBox windMethod = new ChoiceBox();
	protected ChoiceBox initialValues = new ChoiceBox();
	protected ValueField auxText = new ValueField();
	protected ValueField secondaryText = new ValueField();

	private GageDataListener gageListener;

	public WaterQualityTabEditor(DssProject project) {
		super();
		airTempMethod.addItem(Messages.getString("RNSM_AirTempMethod_Avg"));
		airTempMethod.addItem(Messages.getString("RNSM_AirTempMethod_Spec"));
		waterTempMethod.addItem(Messages.getString("RNSM_WaterTempMethod_Avg"));
		waterTempMethod.addItem(Messages.getString("RNSM_WaterTempMethod_Spec"));
		windMethod.addItem(Messages.getString("RNSM_WindMethod_Avg"));
		windMethod.addItem(Messages.getString("RNSM_WindMethod_Spec"));
		initialValues.addItem(Messages.getString("RNSM_InitialValues_Upstream"));
		initialValues.addItem(Messages.getString("RNSM_InitialValues_Specified"));
		gageListener = new GageDataListener(this, this, project);
		refreshAirTempGage();
		refreshWaterTempGage();
	}

	public void release() {
		closed = true;
		gageListener.detach();
	}

	void refreshAirTempGage() {
		SwingUtilities.invokeLater(new RefreshAirTempGageTask(this));
	}

	void refreshWaterTempGage() {
		SwingUtilities.invokeLater(new RefreshWaterTempGageTask(this));
	}

	/** Wind gages changed: the wind method is shown again with the fields it enables. */
	void refreshWindGage() {
		SwingUtilities.invokeLater(new SetWindMethodTask(this,
				Messages.getString("RNSM_WindMethod_Spec").equals(windMethod.getSelectedItem())));
	}

	/** Enables the method choices; a gage choice only where its method is the specified one. */
	void setFieldsEnabled(boolean enabled) {
		airTempMethod.setEnabled(enabled);
		waterTempMethod.setEnabled(enabled);
		windMethod.setEnabled(enabled);
		initialValues.setEnabled(enabled);
		setGageFieldsEnabled(enabled);
	}

	void setGageFieldsEnabled(boolean enabled) {
		airTempGage.setEnabled(enabled
				&& Messages.getString("RNSM_AirTempMethod_Spec").equals(airTempMethod.getSelectedItem()));
		waterTempGage.setEnabled(enabled
				&& Messages.getString("RNSM_WaterTempMethod_Spec").equals(waterTempMethod.getSelectedItem()));
	}
}
