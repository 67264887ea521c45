/*
 * This task builds and shows the unselect-parameters dialog on the Swing event thread. It sets the
 * title, size, modality and position, creates the computation tabs and the Select, Unselect and
 * Close buttons with the dialog as their listener, stacks them in a vertical panel, and finally
 * shows the dialog. UnselectParamsDialog.initUi posts it with invokeLater, and the dialog's
 * actionPerformed and stateChanged react to the commands and tab changes registered here.
 */
package hms.gui.forecast;

import hms.Messages;

import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class UnselectDialogInitTask implements Runnable {
	
	UnselectDialogInitTask(final UnselectParamsDialog owner, final UnselectParamsDialog listener)
	{
		this.owner = owner;
		this.listener = listener;
	}

	final UnselectParamsDialog owner;
	
	private final UnselectParamsDialog listener;

	@Override
	public final void run()
	{
		owner.setTitle(Messages.get("Forecast_UnselectParameters_Title") + " ["
				+ owner.getForecast().getName() + "]");
		owner.setSize(450, 400);
		owner.setResizable(true);
		owner .setModal (true);
		
		owner.setLocationRelativeTo(owner.getParent());
		Point pt = owner.getParent().getLocation();
		// The dialog sits 200 pixels right and down from the parent's top-left corner, and this
		// setLocation replaces the relative placement.
		owner.setLocation(new Point(pt.x + 200, pt.y + 200));
		
		// The dialog, a MethodPanelFactory whose createPanel returns UnselectParametersPanel, is
		// passed to ComputationTabs; the cast below relies on the tabs holding such panels.
		owner.tabs = new ComputationTabs (listener, owner.getForecast(), false);
		
		owner.selectButton = new JButton(Messages.get("Forecast_UnselectParameters_SelectButton"));
		owner.selectButton.setToolTipText (Messages.get("Forecast_UnselectParameters_SelectButton_TT"));
		owner.selectButton.setActionCommand("select");
		owner.selectButton.setEnabled(true);
		owner.selectButton.addActionListener(listener);
			
		owner.unselectButton = new JButton(Messages.get("Forecast_UnselectParameters_UnselectButton"));
		owner.unselectButton.setToolTipText (Messages.get("Forecast_UnselectParameters_UnselectButton_TT"));
		owner.unselectButton.setActionCommand("delete");
		owner.unselectButton.setEnabled(false);
		owner.unselectButton.addActionListener(listener);
		
		owner.closeButton = new JButton(Messages.get("Forecast_UnselectParameters_CloseButton"));
		owner.closeButton.setToolTipText (Messages.get("Forecast_UnselectParameters_CloseButton_TT"));
		owner.closeButton.setActionCommand("close");
		owner.closeButton.setEnabled(true);
		owner.closeButton.addActionListener(listener);
		
		JPanel hFlipBttns = new JPanel();
		hFlipBttns.setBorder(new EmptyBorder(0,0,10,8));
		hFlipBttns.setLayout(new FlowLayout(FlowLayout.TRAILING));
			
		hFlipBttns.add(owner.selectButton);
		hFlipBttns.add(owner.unselectButton);
		hFlipBttns.add(owner.closeButton);
				
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(owner.tabs.getTabbedPane());
		panel.add(hFlipBttns);
		
		owner.getContentPane().add(panel);
		
		// After this registration, every tab switch reaches stateChanged, which calls the selected
		// panel's updateApplyButton. The selected tab may be null, so the first update here is
		// guarded.
		owner.tabs.getTabbedPane().addChangeListener(listener);
		UnselectParametersPanel selParPan = (UnselectParametersPanel)owner.tabs.getSelectedTab();
		if (selParPan != null){
			selParPan.updateApplyButton();
		}
		// This call comes last because the dialog is modal: setVisible(true) blocks until the
		// dialog closes, so all setup must be finished by then.
		owner.setVisible (true);
	}
}
