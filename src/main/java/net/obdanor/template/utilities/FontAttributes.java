/*
 * Runtime-retained field annotation that links a lookup key (declaredName) to a font asset path
 * (value) and a color resource. Runtime retention is needed because CustomFontTextView reads it by
 * reflection.
 */
package net.obdanor.template.utilities;

import android.support.annotation.ColorRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@interface FontAttributes {
    String declaredName();

    String value();

    @ColorRes int color();
}
