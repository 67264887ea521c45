/*
 * Rebuilds the lower part of a SedimentPanel after its combos change. It removes every component
 * after the first fifteen and adds rows of three again to match the deposition limit and
 * temperature method selections, with a hidden JButton filling the third cell of any row that has
 * no button. Nothing happens once the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

import javax.swing.JButton;

class LayoutRefresher2 implements Runnable
{
	final SedimentPanel panel;

	LayoutRefresher2(SedimentPanel SP)
	{
		panel = SP;
	}

	@Override
	public void run()
	{
		if (panel.closed)
			return;
		// the first 15 components stay, everything after them is rebuilt
		int compCount = panel.getComponentCount();
		if (compCount > 15)
		{
			// Index 15 is removed each time because later components shift down. With 27
			// components the loop runs 12 times, leaving 15.
			for (int idx = compCount; idx > 15; --idx)
				panel.remove(15);
		}
		final String depositionLimit = (String) panel.depositionLimitCombo
				.getSelectedItem();
		// Temperature rows are added only when the HVR_DepositionLimit_EffDepth entry is selected.
		// With the gage method the panel ends with 15 + 3 + 3 + 9 = 30 components; with any other
		// limit it ends with 15 + 9 = 24.
		if (depositionLimit.compareTo(Messages.getString(
				"HVR_DepositionLimit_EffDepth")) == 0)
		{
			panel.add(panel.tempMethodLabel);
			panel.add(panel.tempMethodCombo);
			JButton filler = new JButton();
			filler.setVisible(false);
			panel.add(filler);
			String temperatureMethod = (String) panel.tempMethodCombo
					.getSelectedItem();
			if (temperatureMethod.compareTo(Messages.getString("HVR_TempMethod_Average")) == 0)
			{
				panel.add(panel.tempAvgLabel);
				panel.add(panel.tempAvgField);
				filler = new JButton();
				filler.setVisible(false);
				panel.add(filler);
			}
			else if (temperatureMethod.compareTo(Messages.getString("HVR_TempMethod_Gage")) == 0)
			{
				panel.add(panel.tempGageLabel);
				panel.add(panel.tempGageCombo);
				panel.add(panel.tempGageButton);
			}
		}
		panel.add(panel.bedWidthLabel);
		panel.add(panel.bedWidthField);
		JButton filler2 = new JButton();
		filler2.setVisible(false);
		panel.add(filler2);
		panel.add(panel.bedDepthLabel);
		panel.add(panel.bedDepthField);
		filler2 = new JButton();
		filler2.setVisible(false);
		panel.add(filler2);
		panel.add(panel.activeFactorLabel);
		panel.add(panel.activeFactorField);
		filler2 = new JButton();
		filler2.setVisible(false);
		panel.add(filler2);
		panel.invalidate();
		panel.validate();
		panel.repaint();
	}
}
