/*
 * Holds shared string keys for registration state flags.
 */
package gcm;

/**
 * Used for storing settings.
 */
public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

}
