/*
 * Parses a Float from a string using a comma or a dot as the decimal separator.
 */
package qosi.fr.usingqosiframework.util

fun String.toMyFloat(): Float = replace(',', '.').toFloat()
