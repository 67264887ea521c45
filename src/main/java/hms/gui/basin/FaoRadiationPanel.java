package hms.gui.basin;

import hms.gui.widgets.ChoiceBox;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.DssProject;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.radiation.FaoRadiationGage;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

/**
 * FAO radiation gage panel: the sunshine hours gage choice. The data listener reloads the choice
 * when a sunshine gage is added, removed or changed.
 */
public class FaoRadiationPanel extends JPanel {
	protected boolean closed = false;
	protected FaoRadiationGage gage;
	protected ChoiceBox sunshineGageCombo = new ChoiceBox();

	private SunshineDataListener dataListener;
	private RadiationDataListener gageListener;

	public FaoRadiationPanel(FaoRadiationGage gage, DssProject project) {
		super();
		this.gage = gage;
		dataListener = new SunshineDataListener(this, this, project);
		gageListener = new RadiationDataListener(this, this, gage);
		updateSunshineGages();
	}

	public void release() {
		closed = true;
		dataListener.dispose();
		gageListener.detach();
	}

	/** Lists the sunshine hours gages, keeping the current choice. */
	void updateSunshineGages() {
		Object item = sunshineGageCombo.getSelectedItem();
		List gages = DataManager.getTimeSeriesGageManager().getGages(TimeSeriesGageType.SUNSHINE_HOURS);
		Vector names = new Vector();
		for (int i = 0; i < gages.size(); i++) {
			names.add(((TimeSeriesGage) gages.get(i)).getGageName());
		}
		Collections.sort(names, DataUtil.getNameComparator());
		sunshineGageCombo.setModel(new DefaultComboBoxModel(names));
		sunshineGageCombo.setSelectedItem(item);
	}

	void sunshineGageChanged(String property, String gageName) {
		updateSunshineGages();
	}

	/** The elevation is not shown on this panel; the gage list is brought up to date. */
	void updateElevation(boolean now) {
		updateSunshineGages();
	}
}
