/*
 * Subclass of ReviewData that adds no members and inherits all behavior unchanged.
 */
package com.solvevio.data;

public class ReviewDataExperience extends ReviewData {
}
