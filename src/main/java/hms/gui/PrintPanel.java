/*
 * Builds and shows the help dialog owner as a modal window. It sets the localized title and wraps
 * buildContent's component in a padded center panel. A trailing row below holds Print and Close
 * buttons. Print passes the given printable to a PrintAction, and Close uses a
 * DialogCloseListener.
 */
package hms.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.print.Printable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import hms.Messages;
import hms.util.PrintUtil;

class PrintPanel implements Runnable {
    final HelpDialog owner;

    private final Printable printable;

    PrintPanel(HelpDialog helpDialog, Printable printable2) {
      super();
      owner = helpDialog;
      this.printable = printable2;
    }

    @Override
    public void run() {
      owner.setTitle(Messages.getMessage("LicenseInfo_Title"));
      owner.setResizable(true);

      Component content = owner.buildContent();
      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.add(content, BorderLayout.CENTER);
      // The padding of 12, 12, 5, 11 sits around the content only; the button row gets its own
      // border below.
      panel.setBorder(new EmptyBorder(12, 12, 5, 11));

      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new BorderLayout());
      buttonPanel.add(panel, BorderLayout.CENTER);

      JPanel inner = new JPanel();
      inner.setLayout(new FlowLayout(FlowLayout.TRAILING));

      JButton printButton = new JButton(Messages.getMessage("LicenseInfo_Print"));
      // When printing is unavailable the button is still shown but greyed out, and its listener is
      // still attached.
      if (!PrintUtil.isPrintingEnabled()) {
        printButton.setEnabled(false);
      }

      printButton.addActionListener(new PrintAction(this, printable));
      JButton closeButton = new JButton(Messages.getMessage("LicenseInfo_Close"));
      closeButton.addActionListener(new DialogCloseListener(this));

      inner.add(printButton);
      inner.add(closeButton);
      inner.setBorder(new EmptyBorder(3, 0, 8, 5));

      buttonPanel.add(inner, BorderLayout.SOUTH);
      owner.getContentPane().add(buttonPanel);
      // Packing after every component is added sizes the dialog to its content. Positioning
      // afterwards centers that final size over the parent.
      owner.pack();
      owner.setModal(true);
      owner.setLocationRelativeTo(owner.getParent());
      // Because modality is set before this call, making the dialog visible blocks the caller
      // until the dialog closes.
      owner.setVisible(true);
    }
  }
