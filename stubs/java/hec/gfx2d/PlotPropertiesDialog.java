// Stand-in for an outside plotting library: a dialog to reorder the curves of a plot and change their colors.
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class PlotPropertiesDialog extends JDialog {
	private G2dPanel panel;
	private final DefaultListModel model = new DefaultListModel();
	private final JList curveList = new JList(model);

	public PlotPropertiesDialog(Frame owner, boolean modal) {
		super(owner, modal);
		JPanel content = new JPanel(new BorderLayout());
		curveList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		content.add(new JScrollPane(curveList), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttons.add(button("curve_up", "Up", -1));
		buttons.add(button("curve_down", "Down", 1));
		JButton color = new JButton("Color...");
		color.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changeColor();
			}
		});
		buttons.add(color);
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttons.add(close);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
	}

	private JButton button(String name, String text, final int step) {
		JButton b = new JButton(text);
		b.setName(name);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				move(step);
			}
		});
		return b;
	}

	public void setG2dPanel(G2dPanel panel) {
		this.panel = panel;
		fill();
	}

	private void fill() {
		model.clear();
		Viewport[] viewports = panel.getViewports();
		for (int i = 0; i < viewports.length; i++) {
			List curves = viewports[i].curves();
			for (int k = 0; k < curves.size(); k++)
				model.addElement(new Entry(viewports[i], (Object[]) curves.get(k)));
		}
	}

	/** Moves the selected curve up or down among the curves of its viewport. */
	private void move(int step) {
		Entry entry = (Entry) curveList.getSelectedValue();
		if (entry == null)
			return;
		List curves = entry.viewport.curves();
		int from = curves.indexOf(entry.curve);
		int to = from + step;
		if (to < 0 || to >= curves.size())
			return;
		curves.set(from, curves.get(to));
		curves.set(to, entry.curve);
		fill();
		curveList.setSelectedIndex(Math.max(0, Math.min(model.size() - 1, curveListIndex(entry.curve))));
		panel.repaint();
	}

	private int curveListIndex(Object[] curve) {
		for (int i = 0; i < model.size(); i++)
			if (((Entry) model.get(i)).curve == curve)
				return i;
		return -1;
	}

	private void changeColor() {
		Entry entry = (Entry) curveList.getSelectedValue();
		if (entry == null)
			return;
		G2dLineProperties p = (G2dLineProperties) entry.curve[2];
		Color c = JColorChooser.showDialog(this, getTitle(), p.getLineColor());
		if (c != null) {
			p.setLineColor(c);
			panel.repaint();
		}
	}

	private static class Entry {
		final Viewport viewport;
		final Object[] curve;

		Entry(Viewport viewport, Object[] curve) {
			this.viewport = viewport;
			this.curve = curve;
		}

		public String toString() {
			return ((PlotData) curve[1]).getName();
		}
	}
}
