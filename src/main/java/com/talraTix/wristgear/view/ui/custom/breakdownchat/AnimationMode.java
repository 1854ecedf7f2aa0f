/*
 * Names two animation modes, linear and overdraw, for chart drawing.
 */
package com.talraTix.wristgear.view.ui.custom.breakdownchat;

public enum AnimationMode {
    LINEAR,
    OVERDRAW
}
