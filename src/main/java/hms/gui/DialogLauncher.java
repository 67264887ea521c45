/*
 * Builds a BaseDialog's widgets on the Swing event thread and shows the dialog. It fills the name
 * label and description field from the target, creates three buttons, and wires each button to a
 * small listener that holds this launcher. It then lays everything out and shows the dialog
 * modally. Because the dialog's widget fields are assigned here, BaseDialog methods that read them
 * work only after run has executed.
 */
package hms.gui;

import hms.DialogStrings;
import hms.Messages;
import hms.gui.widgets.SpacingLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataTypes;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class DialogLauncher implements Runnable
{
   final BaseDialog dialog;
   DialogLauncher(BaseDialog dialog)
   {
      this.dialog = dialog;
   }

   @Override
   public void run()
   {
      dialog.setTitle(dialog.getDialogTitle());
      dialog.setResizable(true);
      JLabel nameCaption = new JLabel(new StringBuilder(String.valueOf(Messages.getString("CompDescEditor_Name"))).append(" :").toString());
      nameCaption.setToolTipText(Messages.getString("CompDescEditor_Name_TT"));
      // 11 is SwingConstants.TRAILING, so each caption sits against the component it labels.
      nameCaption.setHorizontalAlignment(11);
      dialog.nameLabel = new JLabel(dialog.getTargetName());
      nameCaption.setLabelFor(dialog.nameLabel);
      JLabel descriptionCaption = new JLabel(new StringBuilder(String.valueOf(Messages.getString("CompDescEditor_Desc"))).append(" :").toString());
      descriptionCaption.setToolTipText(Messages.getString("CompDescEditor_Desc_TT"));
      descriptionCaption.setHorizontalAlignment(11);
      // Starts with the target's current description, which onApprove later reads back.
      dialog.descriptionField = new ValueField(dialog.getTargetDescription(), DataTypes.DescDocumentFactory.create());
      dialog.descriptionField.setMargin(new Insets(1, 4, 1, 1));
      descriptionCaption.setLabelFor(dialog.descriptionField);
      dialog.viewerButton = new JButton(DialogStrings.getIcon("DIALOG_OpenEditor"));
      // The viewer button is made square at each of the field's heights so it lines up with the
      // field; for example, a 22-pixel preferred field height gives a 22 by 22 button.
      int maxHeight = (int) dialog.descriptionField.getMaximumSize().getHeight();
      int minHeight = (int) dialog.descriptionField.getMinimumSize().getHeight();
      int preferredHeight = (int) dialog.descriptionField.getPreferredSize().getHeight();
      dialog.viewerButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
      dialog.viewerButton.setMinimumSize(new Dimension(minHeight, minHeight));
      dialog.viewerButton.setPreferredSize(new Dimension(preferredHeight, preferredHeight));
      int currentHeight = (int) dialog.descriptionField.getSize().getHeight();
      dialog.viewerButton.setSize(currentHeight, currentHeight);
      dialog.viewerButton.setToolTipText(Messages.getString("CompDescEditor_Viewer"));
      dialog.viewerButton.setAlignmentX(0.5F);
      dialog.viewerButton.setAlignmentY(0.5F);
      // Each listener keeps this launcher and reaches the dialog through its dialog field.
      dialog.viewerButton.addActionListener(new ViewerClickListener(this));
      dialog.approveButton = new JButton(Messages.getString("CompDescEditor_Approve"));
      dialog.approveButton.setAlignmentY(0.5F);
      dialog.approveButton.setToolTipText(Messages.getString("CompDescEditor_Approve_TT"));
      dialog.approveButton.addActionListener(new ApproveClickListener(this));
      dialog.cancelButton = new JButton(Messages.getString("CompDescEditor_Cancel"));
      dialog.cancelButton.setAlignmentY(0.5F);
      dialog.cancelButton.setToolTipText(Messages.getString("CompDescEditor_Cancel_TT"));
      dialog.cancelButton.addActionListener(new CancelClickListener(this));
      JPanel fieldPanel = new JPanel();
      // The cell rectangles below stay within x plus width 9 and y plus height 2, matching this
      // Dimension: captions take columns 0-1, the name 2-4, the field 2-7 and the button 8.
      fieldPanel.setLayout(new SpacingLayout(new Dimension(9, 2), 1, 1));
      fieldPanel.add(nameCaption, new Rectangle(0, 0, 2, 1));
      fieldPanel.add(dialog.nameLabel, new Rectangle(2, 0, 3, 1));
      fieldPanel.add(descriptionCaption, new Rectangle(0, 1, 2, 1));
      fieldPanel.add(dialog.descriptionField, new Rectangle(2, 1, 6, 1));
      fieldPanel.add(dialog.viewerButton, new Rectangle(8, 1, 1, 1));
      JPanel buttonPanel = new JPanel();
      FlowLayout layout = new FlowLayout();
      // 4 is FlowLayout.TRAILING, so approve and cancel align to the trailing edge.
      layout.setAlignment(4);
      buttonPanel.setLayout(layout);
      buttonPanel.add(dialog.approveButton);
      buttonPanel.add(dialog.cancelButton);
      JPanel contentPanel = new JPanel();
      contentPanel.setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      // anchor 11 is NORTH and fill 1 is BOTH; with both weights at 1.0 the field panel takes all
      // extra space.
      constraints.anchor = 11;
      constraints.fill = 1;
      contentPanel.add(fieldPanel, constraints);
      GridBagConstraints buttonConstraints = new GridBagConstraints();
      buttonConstraints.gridx = 0;
      buttonConstraints.gridy = 2;
      // anchor 10 is CENTER and fill 2 is HORIZONTAL; the weights stay 0, so only the field panel
      // grows when the dialog is resized.
      buttonConstraints.anchor = 10;
      buttonConstraints.fill = 2;
      buttonConstraints.insets = new Insets(5, 0, 0, 0);
      contentPanel.add(buttonPanel, buttonConstraints);
      contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
      dialog.getContentPane().add(contentPanel);
      dialog.setSize(420, 145);
      // Made modal only now; setVisible(true) then blocks this task until the dialog is hidden,
      // while events keep being dispatched.
      dialog.setModal(true);
      // Pressing Enter in the dialog triggers approve.
      dialog.getRootPane().setDefaultButton(dialog.approveButton);
      dialog.setLocationRelativeTo(dialog.getParent());
      dialog.setVisible(true);
   }




}
