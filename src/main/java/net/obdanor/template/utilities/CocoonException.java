/*
 * Checked exception mirroring each Exception constructor; CocoonFragment throws it from
 * getCocoonActivity when the host activity is not a CocoonActivity, and setTitle catches it.
 */
package net.obdanor.template.utilities;

public class CocoonException extends Exception {

    public CocoonException() {
        super();
    }

    public CocoonException(String message) {
        super(message);
    }

    public CocoonException(String message, Throwable cause) {
        super(message, cause);
    }

    public CocoonException(Throwable cause) {
        super(cause);
    }

    public CocoonException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
