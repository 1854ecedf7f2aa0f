/*
 * Builds the path for one chart value at a given animation angle.
 */
package com.talraTix.wristgear.view.ui.custom.breakdownchat;

import android.graphics.Path;

interface Renderer {

    Path buildPath(float animationValue, float drawAngle);

}
