/*
 * A panel that shows a field's label text with an optional red "*" marker on its left for required
 * fields. When the field is required, the label's tooltip also gets a localized "(required)"
 * suffix. setRequired stores the flag, reapplies the stored base tooltip and rebuilds the marker,
 * so the suffix and the marker always follow the current flag. The no-argument constructor leaves
 * required at false and shows no marker.
 */
package hms.gui.widgets;

import hms.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class FieldLabel extends JPanel 
{

  private JLabel label;
  private JLabel requiredMarker;


  private boolean required;
  private String baseToolTip;

  public FieldLabel()
  {

    this.initComponents();
    this.updateRequiredMarker();

  }

  public FieldLabel(final String labelText)
  {
    this.initComponents();
    this.setLabelText(labelText);
    this.setRequired(false);
  }

  public FieldLabel(final String labelText, final boolean required)
  {
    this.initComponents();
    this.setLabelText(labelText);
    this.setRequired(required);
  }

  private void initComponents()
  {
    this.baseToolTip = "";
    this.label = new JLabel("");
    this.requiredMarker = new JLabel("*");

    final Font baseFont = this.label.getFont();
    // The marker uses the label font's name and size but forces a plain style, so it stays plain
    // even if the look and feel uses a bold label font.
    final Font requiredFont = new Font(baseFont.getName(), Font.PLAIN, baseFont.getSize());
    this.requiredMarker.setFont(requiredFont);
    this.requiredMarker.setForeground(Color.RED);

    this.setLayout(new BorderLayout());
    this.add(this.label, BorderLayout.CENTER);

  }

  private void updateRequiredMarker()
  {

    // Removing the marker first means repeated calls never add it twice; the call has no effect
    // when the marker is not a child.
    this.remove(this.requiredMarker);

    if (this.required == true)
    {
      this.add(this.requiredMarker, BorderLayout.WEST);
    }

    // The layout is rebuilt so that adding or removing the WEST component takes effect at once.
    this.invalidate();
    this.validate();
    this.repaint();

  }

  public void setLabelText(final String text)
  {
    this.label.setText(text);
  }

  public void setRequired(final boolean required)
  {
    this.required = required;

    // Passing the stored base text back through the override rebuilds the suffix for the new
    // required state.
    this.setToolTipText(this.baseToolTip);

    this.updateRequiredMarker();

  }

  @Override
  public void setToolTipText(String text)
  {
    // Stores the tooltip without the suffix, so toggling required never stacks suffixes. A null
    // text removes the tooltip and gets no suffix.
    this.baseToolTip = text;
    if (this.required == true && text != null)
    {
      text = text.concat(" (");
      text = text.concat(Messages.getString("ParamLabel_Required"));
      text = text.concat(")");
    }
    this.label.setToolTipText(text);
  }

}
