package com.hellomoto.fullscreen;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Stand-in for a phone maker's full-screen canvas class, which the emulator does not provide: a
 * game canvas that receives key events and covers the whole screen.
 */
public abstract class FullCn extends GameCanvas {

    protected FullCn() {
        super(false);
        setFullScreenMode(true);
    }
}
