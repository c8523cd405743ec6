/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.solvevio.data;

import java.io.Serializable;

public class FooterGlobalData implements Serializable {
}
