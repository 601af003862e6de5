/* Stand-in for the AwesomeValidation library (com.basgeekball), which no registry serves: only the members this app calls. */
package com.basgeekball.awesomevalidation;

/**
 * How validation errors are shown. BASIC puts the error on the field itself.
 */
public enum ValidationStyle {
    BASIC
}
