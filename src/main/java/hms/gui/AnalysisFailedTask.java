/*
 * Runnable that puts an AnalysisFrame into its failed state: it marks the frame finished, titles
 * it with the failure text and the quoted analysis name, and turns the cancel button into an
 * enabled Close button with action command "close".
 */
package hms.gui;

import hms.Messages;

class AnalysisFailedTask
    implements Runnable
{

    AnalysisFailedTask(AnalysisFrame analysisframe)
    {
        this.frame = analysisframe;
    }

    public void run()
    {
        frame.finished = true;
        frame.setTitle(new StringBuilder(String.valueOf(Messages.getString("AN_AnalyzingFail_L")))
                .append(" \"").append(frame.analysis.getName()).append("\"").toString());
        frame.cancelButton.setActionCommand("close");
        frame.cancelButton.setText(Messages.getString("AN_Close_L"));
        frame.cancelButton.setEnabled(true);
    }

    final AnalysisFrame frame;
}
