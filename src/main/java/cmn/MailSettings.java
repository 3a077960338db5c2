/*
 * Holds one static string, set through setExtraLine and read within the package.
 */
package cmn;

/** Keeps the app's extra line for mails. */
public final class MailSettings {
    static String extraLine;

    private MailSettings() {
    }

    public static void setExtraLine(String line) {
        extraLine = line;
    }
}
