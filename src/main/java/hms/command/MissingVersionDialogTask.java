/*
 * Shows a modal error dialog with no parent, saying a product version was not found and asking the
 * user to install it.
 */
package hms.command;

import javax.swing.JOptionPane;

class MissingVersionDialogTask implements Runnable
{
    final HmsCommandClient client;

    private final String product, version;
    private final boolean orHigher;

    MissingVersionDialogTask(HmsCommandClient client, String product, String version, boolean orHigher)
    {
        this.client = client;
        this.product = product;
        this.version = version;
        this.orHigher = orHigher;
    }

    @Override
    public void run()
    {
        // The message is built by concatenation. For example, product P, version V and orHigher
        // true give "Failed to find P version V. Please install this version or higher." When
        // orHigher is false it ends at "version."
        JOptionPane.showMessageDialog(
                null,
                "Failed to find " +
                        product +
                        " version " +
                        version +
                        ". Please install this version" +
                        (orHigher ? " or higher." : "."),
                "Missing Version",
                JOptionPane.ERROR_MESSAGE);
    }

}
