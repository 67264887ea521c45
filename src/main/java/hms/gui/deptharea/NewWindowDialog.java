/*
 * Asks the user for the start and end date and time of a new time window on one gage and hands
 * them to the gage. The constructor only stores the gage. showWindow builds four text fields with
 * OK and Cancel buttons, then blocks while the application-modal dialog shows. On OK,
 * actionPerformed turns the typed text into two HecTime values and passes them to the gage's
 * addTimeWindow. A refused window leaves the dialog open; Cancel or an accepted window runs close.
 */
package hms.gui.deptharea;

import hec.heclib.util.HecTime;

import hms.Messages;
import hms.model.data.TimeSeriesGage;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Dialog for entering a new time window of a gage: start and end date and time.
 */
public class NewWindowDialog extends JDialog implements ActionListener
{
    private TimeSeriesGage gage;
    private JTextField startDate;
    private JTextField startTime;
    private JTextField endDate;
    private JTextField endTime;

    public NewWindowDialog(Window owner, TimeSeriesGage gage)
    {
        // Application-modal, so setVisible in showWindow blocks its caller until close hides the
        // dialog.
        super(owner, ModalityType.APPLICATION_MODAL);
        this.gage = gage;
    }

    /**
     * Builds the dialog and shows it; returns when it closes.
     */
    public void showWindow()
    {
        setTitle(Messages.getString("GAMD_New_Window_Title") + " [" + this.gage.getGageName() + "]");
        this.startDate = new JTextField(10);
        this.startTime = new JTextField(5);
        this.endDate = new JTextField(10);
        this.endTime = new JTextField(5);

        // Four rows of label and field, with 8 pixels between the columns and 4 between the rows;
        // each label is added just before its field, so it stands to the left of it.
        JPanel fields = new JPanel(new GridLayout(4, 2, 8, 4));
        fields.add(new JLabel(Messages.getString("GAMD_Start_Date")));
        fields.add(this.startDate);
        fields.add(new JLabel(Messages.getString("GAMD_Start_Time")));
        fields.add(this.startTime);
        fields.add(new JLabel(Messages.getString("GAMD_End_Date")));
        fields.add(this.endDate);
        fields.add(new JLabel(Messages.getString("GAMD_End_Time")));
        fields.add(this.endTime);

        JButton okButton = new JButton(Messages.getString("GAMD_OK"));
        okButton.setActionCommand("ok");
        okButton.addActionListener(this);
        JButton cancelButton = new JButton(Messages.getString("GAMD_Cancel"));
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(okButton);
        buttons.add(cancelButton);

        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(new EmptyBorder(10, 10, 10, 10));
        content.add(fields, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(content);
        pack();
        setVisible(true);
    }

    public void close()
    {
        setVisible(false);
        // From here on the gage is null, and both showWindow and an OK press read it, so close
        // ends the dialog's use.
        this.gage = null;
        dispose();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Only OK reads the fields; Cancel, or any other command, goes straight to close without
        // touching the gage.
        if (e.getActionCommand().equals("ok"))
        {
            // The gage reports an undefined or invalid window itself and keeps the dialog open.
            HecTime start = new HecTime(this.startDate.getText(), this.startTime.getText());
            HecTime end = new HecTime(this.endDate.getText(), this.endTime.getText());
            // The window goes into the record that the gage's getRecord returns.
            if (!this.gage.addTimeWindow(this.gage.getRecord(), start, end))
                return;
        }
        close();
    }
}
