/*
 * Builds the parameter frame's whole window when run. It first has the controller build its
 * panels, then adds a bottom bar with the graphic-editor button on the left and the apply and
 * close buttons on the right. It stacks the controller above that bar, finishes the layout and
 * shows the frame. The three buttons are stored on the owner frame and all report to one listener,
 * which tells them apart by their action commands.
 */
package hms.gui.forecast;

import hms.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class CategoryPanelBuilder
implements Runnable {
    final ForecastParamFrame owner;
    private final ForecastParamFrame listener;

    CategoryPanelBuilder(ForecastParamFrame forecastParamFrame, ForecastParamFrame actionListener) {
        this.owner = forecastParamFrame;
        this.listener = actionListener;
    }

    /**
     * Order matters: buildPanels runs before the controller is added to the content panel, and
     * finishLayout runs after every component is in place but before the frame becomes visible.
     */
    @Override
    public void run() {
        this.owner.controller.buildPanels();
        this.owner.graphicEditorButton = new JButton(Messages.getString("ForeParam_GraphicEditor_L"));
        this.owner.graphicEditorButton.setToolTipText(Messages.getString("ForeParam_GraphicEditor_TT"));
        // The listener tells this button from the others by this command string, so it must match
        // the string the listener checks.
        this.owner.graphicEditorButton.setActionCommand("open_graphic_editor");
        // Starts disabled, so the graphic editor cannot be opened until other code enables the
        // button.
        this.owner.graphicEditorButton.setEnabled(false);
        this.owner.graphicEditorButton.addActionListener(this.listener);
        JPanel editorPanel = new JPanel();
        // 3 is FlowLayout.LEADING, so the editor button hugs the leading edge of the bar.
        editorPanel.setLayout(new FlowLayout(3));
        editorPanel.add(this.owner.graphicEditorButton);
        this.owner.applyButton = new JButton(Messages.getString("ForeParam_Apply_L"));
        this.owner.applyButton.setToolTipText(Messages.getString("ForeParam_Apply_TT"));
        this.owner.applyButton.setActionCommand("apply");
        // The apply button takes whatever icon the owner's helper reports at build time.
        this.owner.applyButton.setIcon(this.owner.helper.currentIcon());
        this.owner.applyButton.setEnabled(true);
        this.owner.applyButton.addActionListener(this.listener);
        this.owner.closeButton = new JButton(Messages.getString("ForeParam_Close_L"));
        this.owner.closeButton.setToolTipText(Messages.getString("ForeParam_Close_TT"));
        this.owner.closeButton.setActionCommand("close");
        this.owner.closeButton.setEnabled(true);
        this.owner.closeButton.addActionListener(this.listener);
        JPanel actionPanel = new JPanel();
        // 4 is FlowLayout.TRAILING, so apply and close sit against the trailing edge.
        actionPanel.setLayout(new FlowLayout(4));
        actionPanel.add(this.owner.applyButton);
        actionPanel.add(this.owner.closeButton);
        JPanel bottomPanel = new JPanel();
        // Adds no top padding, 8 pixels on each side and 10 at the bottom, so the bar sits close
        // under the controller.
        bottomPanel.setBorder(new EmptyBorder(0, 8, 10, 8));
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(editorPanel, "West");
        bottomPanel.add(actionPanel, "East");
        JPanel contentPanel = new JPanel();
        // 1 is BoxLayout.Y_AXIS, so the controller is stacked above the button bar.
        contentPanel.setLayout(new BoxLayout(contentPanel, 1));
        contentPanel.add(this.owner.controller);
        contentPanel.add(bottomPanel);
        this.owner.getContentPane().add(contentPanel);
        this.owner.finishLayout();
        this.owner.setVisible(true);
    }
}
