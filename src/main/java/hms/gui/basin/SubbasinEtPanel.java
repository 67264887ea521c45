package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.ParameterValue;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataTypes;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.model.met.evapotranspiration.PenmanMonteithEt2;
import hms.model.met.evapotranspiration.PriestleyTaylorEt2;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The editor of a subbasin's own evapotranspiration value in a meteorologic model, opened from
 * the subbasin's evapotranspiration node: the Priestley-Taylor coefficient, or the reference
 * albedo of Penman-Monteith (whose gages the subbasin's gages editor names).
 */
public class SubbasinEtPanel extends ElementPanel implements StringCallback {
	protected Meteorology metStation;
	protected Object settings;

	protected JLabel nameLabel;
	protected ValueField valueField;
	private MetStringForwarder metListener;

	/**
	 * @param met the meteorologic model
	 * @param subbasin its subbasin, whose evapotranspiration is Priestley-Taylor or Penman-Monteith
	 */
	public SubbasinEtPanel(Meteorology met, Subbasin subbasin) {
		metStation = met;
		metListener = new MetStringForwarder(this, metStation);
		settings = subbasin.getEvapotranspiration();
		buildLayout(subbasin.getName());
	}

	private ParameterValue value() {
		return settings instanceof PriestleyTaylorEt2 ? ((PriestleyTaylorEt2) settings).getCoefficient()
				: ((PenmanMonteithEt2) settings).getReferenceAlbedo();
	}

	private String text() {
		return value().isDefined() ? value().toString() : "";
	}

	@Override
	public boolean accept(ChangeFlags changeFlags) {
		return valueField.isModified();
	}

	@Override
	public void release() {
		if (metListener != null) {
			metListener.detach();
			metListener = null;
		}
		metStation = null;
		settings = null;
		closed = true;
	}

	private void buildLayout(String subbasin) {
		Font font = getFont();
		Font bold = new Font(font.getName(), Font.BOLD, font.getSize());
		JLabel label = new JLabel(Messages.get("Met_Name_L"));
		label.setFont(bold);
		nameLabel = new JLabel(metStation.name());
		nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
		nameLabel.setFont(bold);
		JLabel label1 = new JLabel(Messages.get("Met_Subbasin_Name_L"));
		label1.setFont(bold);
		JLabel subbasinLabel = new JLabel(subbasin);
		subbasinLabel.setFont(bold);
		FieldLabel valueLabel = new FieldLabel(Messages.get(settings instanceof PriestleyTaylorEt2
				? "PriestTaylorET_Coef_L" : "PenmanMonteithET_Albedo_L"), true);
		valueField = new ValueField(text(), DataTypes.BLOCK_1024_B.getSize());

		TableLayout tl = new TableLayout(3, 2, TableLayout.DEFAULT, TableLayout.DEFAULT, 3, 0);
		tl.setColumnWeight(0, 0.75);
		tl.setColumnWeight(1, 0.5);
		tl.setMargins(12, 4, 4, 4);
		tl.setHorizontalGap(2);
		tl.setVerticalGap(4);
		tl.setRowWeight(2, 1.0);
		setLayout(tl);
		add(label);
		add(nameLabel);
		add(label1);
		add(subbasinLabel);
		add(valueLabel);
		add(valueField);
		valueField.setEnabled(metStation.savePermitted());
	}

	/** Shows the meteorologic model's new name. */
	@Override
	public void accept(String newName) {
		SwingUtilities.invokeLater(() -> nameLabel.setText(newName));
	}

	@Override
	public void refresh() {
		String s = text();
		SwingUtilities.invokeLater(() -> valueField.setText(s));
	}

	/** Sets the typed value on the subbasin's settings; false when it is not a valid value. */
	@Override
	public boolean validatePanel() {
		if (settings == null || !valueField.isModified()) {
			return true;
		}
		return (settings instanceof PriestleyTaylorEt2 ? ((PriestleyTaylorEt2) settings).setCoefficient(valueField.getText())
				: ((PenmanMonteithEt2) settings).setReferenceAlbedo(valueField.getText())) == 0;
	}
}
