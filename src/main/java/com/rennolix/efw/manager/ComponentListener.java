package com.rennolix.efw.manager;

/**
 * Receives the events of a component or screen. Event to action type: onFocus 1 (pressed),
 * onCheck and onFocusGained 2, onUncheck and onFocusLost 3, onValueChanged 4; on a screen
 * onFocusGained 5 (shown) and onFocusLost 6 (closed).
 */
public interface ComponentListener {

    void onCheck();

    void onUncheck();

    /**
     * This is the press event (type 1); selection changes arrive as onFocusGained and onFocusLost.
     */
    void onFocus();

    void onFocusGained();

    void onFocusLost();

    void onValueChanged();
}
