package net.obdanor.template.utilities;

/**
 * Declares no fields or methods, so it carries no behaviour.
 */
public class CustomFont {
}
