package jalvezo.net.obdanor.jalvezo;

import net.obdanor.template.application.CocoonApplication;

/**
 * The app's Application, named in the manifest: CocoonApplication's executor and database session
 * under the app's own name.
 */
public class JalveZoApplication extends CocoonApplication {
}
