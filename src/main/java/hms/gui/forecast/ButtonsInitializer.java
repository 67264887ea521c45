/*
 * Runs on the event thread to finish an editor window. It builds the blend table and creates Apply
 * and Close buttons whose action commands BlendEditorFrame.actionPerformed switches on. It then
 * stacks the table above a right-aligned button row and shows the window.
 */
package hms.gui.forecast;

import hms.Messages;

import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/** Builds the editor body and buttons, then shows the editor. */
class ButtonsInitializer implements Runnable
{
    private final BlendEditorFrame owner;
    /**
     * Both buttons send their events here; BlendEditorFrame passes itself as both owner and
     * listener.
     */
    private final BlendEditorFrame listener;

    ButtonsInitializer(final BlendEditorFrame owner, final BlendEditorFrame listener)
    {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // initUi must run before the panel is added, since it builds the table and scroll pane
        // that the panel holds.
        owner.blendPanel.initUi();

        // Apply button
        owner.applyButton = new JButton(Messages.getMessage("ForeBlend_Apply_L"));
        owner.applyButton.setToolTipText(Messages.getMessage("ForeBlend_Apply_TT"));
        owner.applyButton.setActionCommand("apply");
        // The button starts with the icon manager's current icon; later changes arrive through
        // setIcon.
        owner.applyButton.setIcon( owner.iconProvider.currentIcon() );
        owner.applyButton.setEnabled( true );
        owner.applyButton.addActionListener( listener );

        // Close button
        owner.closeButton = new JButton(Messages.getMessage("ForeBlend_Close_L"));
        owner.closeButton.setToolTipText(Messages.getMessage("ForeBlend_Close_TT"));
        owner.closeButton.setActionCommand("close");
        owner.closeButton.setEnabled( true );
        owner.closeButton.addActionListener( listener );

        // Build the button panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(new EmptyBorder(0, 0, 10, 8));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
        buttonPanel.add(owner.applyButton);
        buttonPanel.add(owner.closeButton);

        // finish the body panel
        JPanel bodyPanel = new JPanel();
        bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.Y_AXIS));
        bodyPanel.add(owner.blendPanel);
        bodyPanel.add(buttonPanel);

        // add the bodyPanel to the ContentPane
        owner.getContentPane().add(bodyPanel);

        // make the frame visible
        owner.setVisible(true);
    }
}
