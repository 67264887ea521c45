/*
 * Rebuilds the dialog's whole content and then shows it. It clears the content pane and sets up
 * the blend panel. It then creates a new tabbed pane with the blend tab first and a tab for each
 * panel already in the list, and asks the four syncs to add any methods still missing. All three
 * buttons report to the listener dialog. The tabs and the button row are stacked vertically,
 * validated and shown.
 */
package hms.gui.forecast;

import hms.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * Builds the dialog's content: the blend tab and the method tabs above a row
 * with the graphic editor button on the left and Apply and Close on the
 * right, then shows the dialog.
 */
class PanelBuilder implements Runnable
{
    final CombinedForecastDialog dialog;
    private final CombinedForecastDialog listener;

    PanelBuilder(CombinedForecastDialog dialog, CombinedForecastDialog listener)
    {
        this.dialog = dialog;
        this.listener = listener;
    }

    public void run()
    {
        // Clearing first lets the builder run again without stacking old components.
        dialog.getContentPane().removeAll();
        dialog.blendPanel.initUi();
        // A fresh tabbed pane replaces any earlier one. MethodInserter and the removers use this
        // field, so queued insertions land in this pane.
        dialog.tabbedPane = new JTabbedPane();
        dialog.tabbedPane.addTab(Messages.getMessage("ForeCombined_Blend_Tab"), dialog.blendPanel);
        // Panels already listed get tabs in list order. MethodInserter returns early for a method
        // that already has a panel, so these tabs are not doubled.
        for (int i = 0; i < dialog.panels.size(); i++)
        {
            ForeParamEditorPanel panel = (ForeParamEditorPanel)dialog.panels.get(i);
            dialog.tabbedPane.addTab(panel.getName(), panel);
        }

        // The method tabs come from the synchronizers, which queue one insertion per method.
        dialog.syncLossRates();
        dialog.syncTransforms();
        dialog.syncBaseflows();
        dialog.syncRoutes();

        dialog.graphicEditorButton = new JButton(Messages.getMessage("ForeCombined_GraphicEditor_L"));
        dialog.graphicEditorButton.setToolTipText(Messages.getMessage("ForeCombined_GraphicEditor_TT"));
        // All three buttons share one listener, and each carries its own action command string.
        dialog.graphicEditorButton.setActionCommand("open_graphic_editor");
        dialog.graphicEditorButton.addActionListener(listener);
        JPanel editorPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        editorPanel.add(dialog.graphicEditorButton);

        dialog.applyButton = new JButton(Messages.getMessage("ForeCombined_Apply_L"));
        dialog.applyButton.setToolTipText(Messages.getMessage("ForeCombined_Apply_TT"));
        dialog.applyButton.setActionCommand("apply");
        // The Apply icon starts as the icon manager's current icon; IconSetter can replace it
        // later.
        dialog.applyButton.setIcon(dialog.iconManager.currentIcon());
        dialog.applyButton.addActionListener(listener);

        dialog.closeButton = new JButton(Messages.getMessage("ForeCombined_Close_L"));
        dialog.closeButton.setToolTipText(Messages.getMessage("ForeCombined_Close_TT"));
        dialog.closeButton.setActionCommand("close");
        dialog.closeButton.addActionListener(listener);
        JPanel actionPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        actionPanel.add(dialog.applyButton);
        actionPanel.add(dialog.closeButton);

        JPanel bottomPanel = new JPanel(new BorderLayout());
        // No top gap, 8 pixels left and right, and 10 at the bottom.
        bottomPanel.setBorder(new EmptyBorder(0, 8, 10, 8));
        bottomPanel.add(editorPanel, BorderLayout.WEST);
        bottomPanel.add(actionPanel, BorderLayout.EAST);

        JPanel contentPanel = new JPanel();
        // A vertical BoxLayout puts the tabs above the button row.
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.add(dialog.tabbedPane);
        contentPanel.add(bottomPanel);
        dialog.getContentPane().add(contentPanel);
        // validate lays out the new components before the dialog becomes visible.
        dialog.validate();
        dialog.setVisible(true);
    }
}
