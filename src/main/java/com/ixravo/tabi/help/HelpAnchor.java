/*
 * Named anchors within the help page; each constant's name becomes the fragment after # in the
 * help URL.
 */
package com.ixravo.tabi.help;

public enum HelpAnchor {
    examination;
}
