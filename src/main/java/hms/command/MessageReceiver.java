package hms.command;

/**
 * Receives text messages.
 */
public interface MessageReceiver
{
    /**
     * Called once per message, with the text as received.
     */
    public void receiveMessage(String message);
}
