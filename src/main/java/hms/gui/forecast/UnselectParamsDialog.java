package hms.gui.forecast;

import hms.Hms;
import hms.model.ComputationMethod;
import hms.model.forecast.Forecast;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import hms.gui.BusyDialog;

/**
 * A modal dialog listing the selected forecast parameters per computation tab, so they can be
 * unselected or more can be selected.
 */
public class UnselectParamsDialog extends BusyDialog implements MethodPanelFactory, ActionListener, ChangeListener {
	
	public UnselectParamsDialog(final Frame parent, final Forecast comp) {
		super(parent);
		forecast = comp;
		// Window events are enabled so that activation and closing reach processWindowEvent.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}
	
	public void close(){
		setVisible(false);
		// Tabs are refreshed before the manager is told, so the tabs reflect the final selections
		// when the dialog closes.
		tabs.updateTabs();
		Hms.hmsDialogManager().removeDialog();
		dispose();
	}
	
	public void initUi () {
		// Building the UI is deferred to the event thread; tabs and buttons stay null until that
		// task has run.
		SwingUtilities.invokeLater(new UnselectDialogInitTask(this, this));
	}
	
	/**
	 * Creates and returns an UnselectParametersPanel for the specified method.
	 */
	@Override
	public MethodPanel createPanel (ComputationMethod method) {
		return new UnselectParametersPanel(this, getForecast(), method);
	}

	final Forecast getForecast() { return forecast; }
	private Forecast forecast;
	
	ComputationTabs tabs;
	
	protected JButton getUnselectButton () {
		return unselectButton;
	}
	
//	***** Window Listener Methods *****
	/**
	 * This method is overriden to catch when this dialog window is
	 * activated. This is needed because this window is modal, in which
	 * case its children dialogs do not track to the front when it is
	 * activated. Explicitly tracking them is needed.
	 */
	@Override
	public void processWindowEvent (WindowEvent evt) {
		if (evt.getID() == WindowEvent.WINDOW_ACTIVATED) {
			// Visible owned windows are raised after this one so they stay on top of the modal
			// dialog.
			this.toFront();
			Window [] children = this.getOwnedWindows();
			if (children.length > 0) {
				for (int i = 0; i < children.length; i++)
					if (children[i].isVisible())
						children[i].toFront();
			}
			super.processWindowEvent(evt);
		}
		else if (evt.getID() == WindowEvent.WINDOW_CLOSING)
			close();
		else
			super.processWindowEvent(evt);
	}
	
	@Override
	public void actionPerformed (ActionEvent evt) {
		 if (evt.getActionCommand().equals("delete")){
			 // Every tab is assumed to hold an UnselectParametersPanel, which this dialog's
			 // createPanel provides.
			 UnselectParametersPanel selPan = (UnselectParametersPanel)tabs.getSelectedTab();
			 selPan.applySelections();
		 }
		 else if (evt.getActionCommand().equals("select")){
			// The select dialog is owned by this dialog, so the activation handling above raises
			// it.
			new SelectParamsDialog(this, forecast).open();
		 }
		 else if (evt.getActionCommand().equals("close"))
			close();
	}
	
	/**
	 * Updates the Unselect button from the state of the currently selected
	 * UnselectParametersPanel.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		// A tab change lets the newly selected panel decide whether Unselect is enabled.
		UnselectParametersPanel ppanel = (UnselectParametersPanel)tabs.getSelectedTab();
		ppanel.updateApplyButton();
	}
	
	JButton selectButton;
	JButton unselectButton;
	JButton closeButton;
}
