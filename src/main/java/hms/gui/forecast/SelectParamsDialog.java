/*
 * Modal dialog that lets the user pick which parameters of a forecast are adjusted. open builds
 * the ComputationTabs with this dialog as the panel factory and adds the add and close buttons. It
 * then blocks in setVisible until close hides and disposes the dialog. The add button commits both
 * parameter lists of the selected tab. Switching tabs lets the newly shown panel set the button
 * state.
 */
package hms.gui.forecast;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.forecast.Forecast;

import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A modal dialog with one ForecastParameterPanel per computation tab, for
 * choosing the parameters that the forecast adjusts.
 */
public class SelectParamsDialog extends JDialog implements MethodPanelFactory, ActionListener, ChangeListener {

	private Forecast forecast;

	/**
	 * Created in open; actionPerformed and stateChanged read it, so they assume open has run.
	 */
	ComputationTabs tabs;

	private JButton addButton;

	public SelectParamsDialog(Window parent, Forecast comp) {
		super(parent);
		forecast = comp;
	}

	final Forecast getForecast() { return forecast; }

	protected JButton getAddButton() {
		return addButton;
	}

	/**
	 * Builds and shows the modal dialog; returns when it closes.
	 */
	public void open() {
		setTitle(Messages.get("Forecast_SelectParameters_Title") + " [" + forecast.getName() + "]");
		setSize(450, 400);
		setResizable(true);
		// Modal is set before setVisible, so the setVisible call at the end of open returns only
		// after the dialog is hidden.
		setModal(true);
		Point pt = getParent().getLocation();
		// Offset 30 right and down from the parent: a parent at (200, 100) puts the dialog at
		// (230, 130).
		setLocation(new Point(pt.x + 30, pt.y + 30));

		tabs = new ComputationTabs(this, forecast, false);

		addButton = new JButton(Messages.get("Forecast_SelectParameters_AddButton"));
		addButton.setToolTipText(Messages.get("Forecast_SelectParameters_AddButton_TT"));
		addButton.setActionCommand("add");
		// Starts disabled; the selected panel's updateButtonState runs before the dialog shows.
		addButton.setEnabled(false);
		addButton.addActionListener(this);

		JButton closeButton = new JButton(Messages.get("Forecast_SelectParameters_CloseButton"));
		closeButton.setToolTipText(Messages.get("Forecast_SelectParameters_CloseButton_TT"));
		closeButton.setActionCommand("close");
		closeButton.addActionListener(this);

		JPanel buttons = new JPanel();
		buttons.setBorder(new EmptyBorder(0, 0, 10, 8));
		buttons.setLayout(new FlowLayout(FlowLayout.TRAILING));
		buttons.add(addButton);
		buttons.add(closeButton);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(tabs.getTabbedPane());
		panel.add(buttons);
		getContentPane().add(panel);

		tabs.getTabbedPane().addChangeListener(this);
		ForecastParameterPanel selected = (ForecastParameterPanel) tabs.getSelectedTab();
		if (selected != null)
			selected.updateButtonState();
		setVisible(true);
	}

	public void close() {
		setVisible(false);
		dispose();
	}

	/**
	 * Creates and returns a ForecastParameterPanel for the specified method.
	 */
	@Override
	public MethodPanel createPanel(ComputationMethod method) {
		// Each panel is given this dialog and the dialog's forecast along with its method.
		return new ForecastParameterPanel(this, forecast, method);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		if (evt.getActionCommand().equals("add")) {
			// Both lists of the selected tab are committed, as a double click on each would.
			ForecastParameterPanel selected = (ForecastParameterPanel) tabs.getSelectedTab();
			// Basin parameters are applied and refreshed before reach parameters, and
			// updateButtonState runs only after both.
			selected.applyBasinParameters();
			selected.refreshBasinParameters();
			selected.applyReachParameters();
			selected.refreshReachParameters();
			selected.updateButtonState();
		}
		else if (evt.getActionCommand().equals("close"))
			close();
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Called when the tabbed pane changes its selection; the null check covers a pane with no
		// selected tab.
		ForecastParameterPanel selected = (ForecastParameterPanel) tabs.getSelectedTab();
		if (selected != null)
			selected.updateButtonState();
	}
}
