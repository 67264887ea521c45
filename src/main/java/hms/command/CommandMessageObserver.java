/*
 * Forwards notes, warnings and errors from the error-observer mechanism to a client notifier. Each
 * message is wrapped by buildMessage under the label Note, Warning or Error, serialized by
 * toXmlString and sent with sendMessage. After releaseReferences the notifier is null, so no
 * observe method may run afterward.
 */
package hms.command;

import hms.ErrorObserver;

import org.jdom.Document;

class CommandMessageObserver extends ErrorObserver
{
    ClientNotifier client;

    CommandMessageObserver(ClientNotifier client)
    {
        this.client = client;
    }

    @Override
    public void releaseReferences()
    {
        // Clears the notifier before the base class releases its own references.
        client = null;
        super.releaseReferences();
    }


    @Override
    public void observeNote(String message)
    {
        Document document;

        if (client.getReplyTarget() == null && !ClientNotifier.isConnected(client))
        {
            document = client.buildMessage("Note", message);
        }
        else
        {
            document = client.buildMessage("Note", message);
        }

        // The notifier serializes its own JDOM document before sending, so the XML format stays
        // with the notifier.
        client.sendMessage(client.toXmlString(document));

    }


    @Override
    public void observeWarning(String message)
    {
        Document document;

        if (client.getReplyTarget() == null && !ClientNotifier.isConnected(client))
        {
            document = client.buildMessage("Warning", message);
        }
        else
        {
            document = client.buildMessage("Warning", message);
        }

        // Warnings follow the same build, serialize and send path as notes, differing only in the
        // type label.
        client.sendMessage(client.toXmlString(document));

    }

    @Override
    public void observeError(String message)
    {
        Document doc;

        if (client.getReplyTarget() == null && !ClientNotifier.isConnected(client))
        {
            doc = client.buildMessage("Error", message);

        }
        else
        {
            doc = client.buildMessage("Error", message);
        }

        // Errors use the label Error and are sent at once, like notes and warnings.
        client.sendMessage(client.toXmlString(doc));

    }

}
