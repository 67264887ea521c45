/*
 * Edits the scale range in which one map layer is drawn, stored as a minimum and maximum scale on
 * the layer's map identifier. An unbounded side is held as Integer.MIN_VALUE or Integer.MAX_VALUE,
 * so the three combo choices mean no limit, only a lower limit, or only an upper limit. showLater
 * queues MapScaleDialogInitializer, which builds the combo and value field and then calls
 * loadScaleSettings. actionPerformed then reacts to the type, set and ok action commands.
 */
package hms.map;

import hec.map.MapObject;

import hms.Messages;
import hms.gui.widgets.ValueField;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class MapScaleDialog extends JDialog implements ActionListener
{
	protected MapPanel2 mapPanel;
	protected MapObject mapObject;
	/**
	 * Both are created by MapScaleDialogInitializer; the combo holds the three localized type
	 * strings that this class compares against.
	 */
	JComboBox typeCombo;
	ValueField valueField;

	public MapScaleDialog(Dialog parent, MapPanel2 map, MapObject object)
	{
		super(parent);
		mapPanel = map;
		mapObject = object;
	}
	/**
	 * Closes the window
	 */
	public void close()
	{
		this.setVisible(false);
		this.dispose();
	}

	public void showLater()
	{
		SwingUtilities.invokeLater(new MapScaleDialogInitializer(this, this));
	}
	
	public void loadScaleSettings()
	{
		int min = mapObject.getMapIdentifier().getMinimumScale();
		int max = mapObject.getMapIdentifier().getMaximumScale();
		
		// Both bounds at their extremes means no limit, shown as the All choice with an empty,
		// disabled value field.
		if (min == Integer.MIN_VALUE && max == Integer.MAX_VALUE)
		{
			typeCombo.setSelectedItem(Messages.getString("MapScale_Type_All"));
			valueField.setEnabled(false);
			valueField.setInitialText("");
		}
		else if (min == Integer.MIN_VALUE)
		{
			typeCombo.setSelectedItem(Messages.getString("MapScale_Type_Below"));
			valueField.setEnabled(true);
			// A Below choice shows the maximum scale, and an Above choice shows the minimum.
			int disp = mapObject.getMapIdentifier().getMaximumScale();
			String label = Integer.toString(disp);
			valueField.setInitialText(label);
		}
		else if (max == Integer.MAX_VALUE)
		{
			typeCombo.setSelectedItem(Messages.getString("MapScale_Type_Above"));
			valueField.setEnabled(true);
			int disp = mapObject.getMapIdentifier().getMinimumScale();
			String label = Integer.toString(disp);
			valueField.setInitialText(label);
		}
	}

	//custom action receiver for the dialog
	@Override
	public void actionPerformed(ActionEvent event)
	{
		if (event.getActionCommand().equals("type"))
		{
			String option = (String) typeCombo.getSelectedItem();
			// Options are matched by their localized text, which is the same set of strings the
			// initializer put into the combo.
			if (option.compareTo(Messages.getString("MapScale_Type_All")) == 0)
			{
				valueField.setEnabled(false);
				valueField.setInitialText("");
			}
			else if (option.compareTo(Messages.getString("MapScale_Type_Above")) == 0)
			{
				valueField.setEnabled(true);
			}
			else if (option.compareTo(Messages.getString("MapScale_Type_Below")) == 0)
			{
				valueField.setEnabled(true);
			}
		}
		
		else if (event.getActionCommand().equals("set"))
		{
			double scale = mapPanel.getMapScale();
			String option = (String) typeCombo.getSelectedItem();
			if (option.compareTo(Messages.getString("MapScale_Type_Above")) == 0)
			{
				// Offsets the truncated current scale by one. For example, a scale of 24000
				// becomes 23999 for Above and 24001 for Below, so the current scale lies inside
				// the resulting range.
				scale = scale - 1;
			}
			else if (option.compareTo(Messages.getString("MapScale_Type_Below")) == 0)
			{
				scale = scale + 1;
			}
			try
			{
				String scaleStr = Integer.toString((int) scale);
				valueField.setText(scaleStr);
			}
			catch (NumberFormatException e) {valueField.setText("");}
		}					
		
		else if (event.getActionCommand().equals("ok"))
		{
			this.setVisible(false);
			String option = (String) typeCombo.getSelectedItem();
			if (option.compareTo(Messages.getString("MapScale_Type_All")) == 0)
			{
				mapPanel.getBasinSettings().propagateMinScale(mapObject, Integer.MIN_VALUE);
				mapPanel.getBasinSettings().propagateMaxScale(mapObject, Integer.MAX_VALUE);
			}
			else if (option.compareTo(Messages.getString("MapScale_Type_Above")) == 0)
			{
				// Text that is not an integer leaves the lower bound at Integer.MIN_VALUE, so the
				// result matches the All choice.
				int value = Integer.MIN_VALUE;
				try
				{
					value = Integer.parseInt(valueField.getText());
				}
				catch (NumberFormatException e) {}
				mapPanel.getBasinSettings().propagateMinScale(mapObject, value);
				mapPanel.getBasinSettings().propagateMaxScale(mapObject, Integer.MAX_VALUE);
			}
			else if (option.compareTo(Messages.getString("MapScale_Type_Below")) == 0)
			{
				// Likewise, an unparsable value keeps the upper bound at Integer.MAX_VALUE.
				int value = Integer.MAX_VALUE;
				try
				{
					value = Integer.parseInt(valueField.getText());
				}
				catch (NumberFormatException e) {}
				mapPanel.getBasinSettings().propagateMinScale(mapObject, Integer.MIN_VALUE);
				mapPanel.getBasinSettings().propagateMaxScale(mapObject, value);
			}
			this.dispose();
		}		
	}
}
