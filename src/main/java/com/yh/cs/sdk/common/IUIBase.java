/*
 * Three setup steps that InputBoxTemplate's constructor calls in order.
 */
package com.yh.cs.sdk.common;

public interface IUIBase {
    void initViews();
    void DrawUI();
    void regEvents();
}
