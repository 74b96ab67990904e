/*
 * Declares an empty public class with no fields or methods.
 */
package net.obdanor.template.utilities;

public class ImageHelperActivity {}
