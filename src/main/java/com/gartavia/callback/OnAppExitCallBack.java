/*
 * Marker interface with no methods, so an implementer need not supply anything.
 */
package com.gartavia.callback;

public interface OnAppExitCallBack {
}
