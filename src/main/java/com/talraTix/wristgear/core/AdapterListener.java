package com.talraTix.wristgear.core;

/**
 * The type of data depends on action, and receivers must cast it themselves.
 */
public interface AdapterListener {
    /**
     * For adapter callback action
     */
    void adapterAction(int action, Object data);

}
