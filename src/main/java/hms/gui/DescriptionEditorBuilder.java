/*
 * Builds and shows the contents of a DescriptionDialog when run. It copies the dialog's text field
 * text into a LimitedTextArea, wraps it in a scroll pane with a fixed "description" header, and
 * adds OK and Cancel buttons. Their listeners hold this builder and call the dialog's onOk and
 * onCancel. It also assigns the dialog's editor field, which onOk and
 * DescriptionEditorEditableSetter read. The dialog is then sized, centred on its parent and shown
 * as modal.
 */
package hms.gui;

import hms.Messages;
import hms.gui.widgets.LimitedTextArea;
import hms.model.data.DataTypes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

class DescriptionEditorBuilder implements Runnable
{
  /**
   * The DescriptionDialog instance being built.
   */
  final DescriptionDialog dialog;

  /**
   * Constructor.
   *
   * @param dialog the DescriptionDialog instance being built.
   */
  DescriptionEditorBuilder(DescriptionDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void run()
  {
    dialog.setTitle(dialog.title);
    // The editor starts with the field's current text. Its document comes from
    // DataTypes.DescDocumentFactory rather than a default one.
    dialog.editor = new LimitedTextArea(dialog.textField.getText(),
                       DataTypes.DescDocumentFactory.create());
    // Horizontal scrolling is turned off; a vertical bar appears only when the text is taller than
    // the view.
    JScrollPane scrollPane = new JScrollPane(dialog.editor,
                                          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                          JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setBorder(new EmptyBorder(15, 10, 5, 10));
    // The header is a transparent, disabled JTextField with black disabled text, so it reads as a
    // centred title that cannot be edited or focused.
    JTextField fieldHeader = new JTextField(Messages.get("DescEditor_Description"));
    fieldHeader.setOpaque(false);
    fieldHeader.setHorizontalAlignment(SwingConstants.CENTER);
    fieldHeader.setEnabled(false);
    fieldHeader.setDisabledTextColor(Color.black);
    scrollPane.setColumnHeaderView(fieldHeader);
    scrollPane.setViewportBorder(BorderFactory.createLineBorder(Color.darkGray));
    dialog.okButton = new JButton(Messages.get("DescEditor_OK"));
    dialog.okButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
    dialog.okButton.setAlignmentY(Component.CENTER_ALIGNMENT);
    dialog.okButton.setToolTipText(Messages.get("DescEditor_OK_Tip"));
    dialog.okButton.addActionListener(new DescriptionEditorOkListener(this));
    dialog.cancelButton = new JButton(Messages.get("DescEditor_Cancel"));
    dialog.cancelButton.setAlignmentX(Component.LEFT_ALIGNMENT);
    dialog.cancelButton.setAlignmentY(Component.CENTER_ALIGNMENT);
    dialog.cancelButton.setToolTipText(Messages.get("DescEditor_Cancel_Tip"));
    dialog.cancelButton.addActionListener(new DescriptionEditorCancelListener(this));
    JPanel buttonPanel = new JPanel();
    buttonPanel.setBorder(new EmptyBorder(0,0,5,4));
    buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
    buttonPanel.add(dialog.okButton);
    buttonPanel.add(dialog.cancelButton);
    Container contentPane = dialog.getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(scrollPane, BorderLayout.CENTER);
    contentPane.add(buttonPanel, BorderLayout.SOUTH);
    dialog.setSize(420, 240);
    dialog.setResizable(true);
    // Modality is set before setVisible, so setVisible(true) blocks until close hides the dialog
    // via OK, Cancel or the window's close box.
    dialog.setModal(true);
    Component component = dialog.getParent();
    dialog.setLocationRelativeTo(component);
    dialog.setVisible(true);
  }
}
