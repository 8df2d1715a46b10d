package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

import unnamed.Component;

/**
 * Hidden placeholder component of the activation screen.
 */
final class ActivationPopup extends Component {

    /**
     * Hidden and not selectable from the start, and paint draws nothing.
     */
    ActivationPopup() {
        super("popup");
        setVisible(false);
        setSelectable(false);
    }

    public void paint(Graphics g) {
    }
}
