/*
 * When the action fires, wraps DataManager's basin array as a fixed-size list and passes it to
 * BasinModel.scaleCoordinates with factor 2.0; the event and mainFrame are not read.
 */
package hms.gui;

import hms.model.basin.BasinModel;
import hms.model.data.DataManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

class CalibrationScaleListener20 implements ActionListener {
	final MainFrame mainFrame;

	CalibrationScaleListener20(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List basinList = Arrays.asList(DataManager.getBasinArray());
		BasinModel.scaleCoordinates(basinList, 2.0);
	}
}
