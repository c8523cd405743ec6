/*
 * Callbacks for selecting or deleting a product option, identified by main and sub-option indexes
 * plus option numbers and names.
 */
package com.solvevio.listener;

public interface OptionListener {
    void onSelectOption(Object objData, String selectedOptionNo, int selectMainIdx, String selectSubOptName, int selectSubIdx);
    void onDeleteOption(String deletedOptionNo, String deletedOptionName, int selectMainIdx, String deletedSubOptionNo, int selectSubIdx);
}
