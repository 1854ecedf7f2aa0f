package com.talraTix.wristgear.core;

/**
 * Base interface for view models [clearing costly resources]
 */
public interface BaseViewModel {


    /**
     * On clear method for ViewModel.
     */
    void onClear();

}
