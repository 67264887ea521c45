package hms.gui.forecast;

import hms.DialogStrings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Cette classe à pour but d'initialiser une boîte de dialogue sur le threade de l'interface utilisateurs.
 *
 */
class DialogInitializer2
    implements Runnable {


    final ForecastParamDialog dialog;
    private final ForecastParamDialog dialogRef;

    /**
     * Constructeur avec spécification de la boîte de dialogue et de sa référence comme paramètre
     *
     * @param dlg La boîte de dialogue pour laquelle le panel est initialisé
     * @param dlgRef la référence pour la boîte de dialogue.
     */
    DialogInitializer2(ForecastParamDialog dlg, ForecastParamDialog dlgRef) {
        super();
        this.dialog = dlg;
        this.dialogRef = dlgRef;
    }

    /**
     * Méthode exécutée sur le threade de l'interface pour initialisation.
     *
     * @see Runnable avec l'interface de java runnable
     */
    @Override
    public void run() {
        // Setup the dialog.
        dialog.setTitle(dialog.buildTitle());
        // The dialog gets a fixed 650x575 size before positioning, because the centering branch
        // uses that size.
        dialog.setIconImage(DialogStrings.getIcon("PROG_16").
                            getImage());
        dialog.setSize(650, 575);
        dialog.setResizable(true);
        dialog.setModal(false);

        //If a location was given or the parent is set, offset the dialog from it,
        //else place the dialog in the middle of the screen.
        Component c = dialog.getParent();
        // A stored location takes priority: the dialog is placed 50 pixels right and down from the
        // parent frame's position at construction time.
        if (dialog.location != null) {
            dialog.setLocationRelativeTo(null);
            Point p = new Point(dialog.location.x + 50, dialog.location.y + 50);
            dialog.setLocation(p);
        }
        else if (c == null) {
            dialog.setLocationRelativeTo(null);
            Point p = GraphicsEnvironment.
            getLocalGraphicsEnvironment().getCenterPoint();
            // Centers the dialog on the screen, e.g. center (960,540) with size 650x575 gives
            // (635,253).
            p.setLocation((p.x - dialog.getSize().width / 2),
                          (p.y - dialog.getSize().height / 2));
            dialog.setLocation(p);
        }
        else {
            dialog.setLocationRelativeTo(c);
            Point location = c.getLocation();
            dialog.setLocation(new Point(location.x + 50, location.y + 50));
        }

        // Setup the display panel with the component to display the data
        dialog.paramPanel = new CalibPanel(this.dialogRef, dialog.getForecast(), dialog.getMethod());

        // Get the Options panel.
        JPanel PanOptions = dialog.createOptionPanel();

        JPanel PanParamOptions = new JPanel();
        PanParamOptions.setBorder(new EmptyBorder(10, 0, 0, 10));
        PanParamOptions.setLayout(new BorderLayout());
        PanParamOptions.add(PanOptions, BorderLayout.EAST);

        // Get the button panel.
        JPanel panMain = dialog.createButtonPanel();

        // Create the panel outlining the button panel and the options
        // panel.
        JPanel entirePanel = new JPanel();
        entirePanel.setLayout(new BorderLayout());
        entirePanel.add(PanParamOptions, BorderLayout.NORTH);
        entirePanel.add(dialog.paramPanel, BorderLayout.CENTER);
        entirePanel.add(panMain, BorderLayout.SOUTH);

        // Add the view we created earlier to the content pane
        dialog.getContentPane().add(entirePanel);

        // Display the window
        dialog.setVisible(true);
    }
}
