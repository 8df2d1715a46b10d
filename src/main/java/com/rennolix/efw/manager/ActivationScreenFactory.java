/*
 * Builds the two menu screens of the purchase flow, and also acts as an action that resumes a
 * paused game. createActivationScreen puts a logo, title, continue button, description, price and
 * quit button on a screen and registers it. createActivatedScreen builds the result screen after a
 * purchase attempt, and its texts and extra lines depend on whether payment succeeded. Both read
 * their texts from the app properties held by the midlet singleton. Both register the screen with
 * the screen manager before returning it, so callers can switch to it by the names
 * "activationscreen" or "activatedscreen". execute unpauses the midlet's existing game loop, so
 * that loop must already have been created.
 */
package com.rennolix.efw.manager;

import unnamed.Button;
import unnamed.Action;
import unnamed.Camera;
import unnamed.ImageView;
import unnamed.Label;
import unnamed.MenuScreen;
import unnamed.Screen;
import unnamed.ScreenManager;
import unnamed.TextRenderer;

class ActivationScreenFactory implements Action {

    /**
     * The parent command is accepted but not kept.
     */
    ActivationScreenFactory(ScreenCommand parent) {
    }

    /**
     * Clears the pause flag on the current game loop, sets engine mode to 1 and ends the loading
     * state. gameLoop must already exist (GameStarter creates one), or the first line throws a
     * NullPointerException.
     */
    public final void execute() {
        EMidlet.getInstance().gameLoop.setPaused(false);
        EMidlet.getInstance().engine.mode = 1;
        EMidlet.getInstance().engine.loading = false;
    }

    /**
     * Private no-arg constructor; the screen builders are static and need no instance.
     */
    private ActivationScreenFactory() {
    }

    /**
     * Each call builds a fresh screen and registers it with addScreen(screen, true).
     * ScreenNavigator calls this every time it navigates to "activationscreen", so the screen is
     * rebuilt from the current properties each time.
     */
    public static MenuScreen createActivationScreen() {

        MenuScreen screen = new MenuScreen("activationscreen");
        screen.setLayout(2);
        ActivationPopup popup = new ActivationPopup();
        screen.add(popup);

        Camera screenCamera = new Camera();
        screenCamera.setLayoutType(2);

        screen.setLayout(screenCamera);

        ImageView logo = new ImageView("logo", "/res/rennolix.png");
        logo.setAlignment(0);
        // The logo spans the full view width and keeps its own image height.
        logo.setSize(Screen.getInstance().getViewX(), logo.getHeight());

        screen.add(logo);

        Label title = new Label("name");
        title.setText(EMidlet.getInstance().getProperties().midletName);
        // The title is as wide as the view and as tall as the text renderer's height for the
        // midlet name.
        title.setSize(Screen.getInstance().getViewX(), TextRenderer.getInstance().getTextHeight(EMidlet.getInstance().getProperties().midletName));
        title.setFillColor(0xffffffff);
        title.setTextColor(0x00ffffff);
        title.setAlignment(0);
        screen.add(title);

        Button continueButton = new Button("continue");
        continueButton.setText(EMidlet.getInstance().getProperties().buyContinue);
        continueButton.setFillColor(0xffffffff);
        continueButton.setCheckedFillColor(0x00800000);
        continueButton.setTextColor(0x00ffffff);
        continueButton.setAlignment(0);

        // Pressing continue hands control to ContinueListener.
        continueButton.setListener(new ContinueListener());

        screen.add(continueButton);



        Label description = new Label("desc1");
        description.setText(EMidlet.getInstance().getProperties().buyDescription);
        // The description is 20 pixels narrower than the view and a quarter of its height; a
        // 240x320 view gives 220x80.
        description.setSize(Screen.getInstance().getViewX() - 20, Screen.getInstance().getViewY() / 4);
        description.setFillColor(0xffffffff);
        description.setTextColor(0x00ffffff);
        description.setAlignment(0);
        screen.add(description);

        Label price = new Label("price");
        price.setText(EMidlet.getInstance().getProperties().buyPrice);
        price.setSize(Screen.getInstance().getViewX(), 40);
        price.setFillColor(0xffffffff);
        price.setTextColor(0x00ffffff);
        price.setAlignment(0);
        screen.add(price);


        Button quitButton = new Button("quit");
        // The quit button cannot take focus and is placed by explicit position instead of
        // alignment.
        quitButton.setSelectable(false);
        quitButton.setText(EMidlet.getInstance().getProperties().buyQuit);
        quitButton.setFillColor(0xffffffff);
        quitButton.setCheckedFillColor(0x00800000);
        quitButton.setTextColor(0x00ffffff);
        // Anchors the button to the bottom-right corner by subtracting its own size. A 60x20
        // button on a 240x320 view lands at (180, 300).
        quitButton.setPosition(Screen.getInstance().getViewX() - quitButton.getWidth(), Screen.getInstance().getViewY() - quitButton.getHeight());

        quitButton.setListener(new ActivationQuitListener());


        screen.add(quitButton);

        ScreenManager.getInstance().addScreen(screen, true);

        return screen;
    }

    /**
     * paid selects the success or failure texts. On success, two extra labels are added, one
     * before and one after the OK button. On failure, only the single label is shown, and it is
     * made 100 pixels tall instead of 30.
     */
    public static MenuScreen createActivatedScreen(boolean paid) {
        MenuScreen activatedScreen = new MenuScreen("activatedscreen");
        activatedScreen.setLayout(2);
        Camera activatedCamera = new Camera();
        activatedCamera.setLayoutType(2);


        activatedScreen.setLayout(activatedCamera);


        ImageView logo = new ImageView("logo", "/res/rennolix.png");
        logo.setAlignment(0);


        activatedScreen.add(logo);

        Label activatedLabel = new Label("activatedlabel");
        activatedLabel.setText(paid? EMidlet.getInstance().getProperties().buySuccess : EMidlet.getInstance().getProperties().buyFailure);
        activatedLabel.setSize(Screen.getInstance().getViewX() - 20, (paid) ? 30 : 100);
        activatedLabel.setFillColor(0xffffffff);
        activatedLabel.setTextColor(0x00ffffff);
        activatedLabel.setAlignment(0);

        activatedScreen.add(activatedLabel);


        if (paid) {
            // Reuses the variable for a new label; the first label has already been added, so it
            // stays on the screen.
            activatedLabel = new Label("activatedlabel2");
            activatedLabel.setText(EMidlet.getInstance().getProperties().buySuccessLine2);
            activatedLabel.setSize(Screen.getInstance().getViewX() - 20, 60);
            activatedLabel.setFillColor(0xffffffff);
            activatedLabel.setTextColor(0x00ffffff);
            activatedLabel.setAlignment(0);

            activatedScreen.add(activatedLabel);


        }

        Button startGameButton = new Button("startgame");
        startGameButton.setText(EMidlet.getInstance().getProperties().buyOk);
        startGameButton.setFillColor(0xffffffff);
        startGameButton.setCheckedFillColor(0x00800000);
        startGameButton.setTextColor(0x00ffffff);
        // StartGameListener receives paid so that the button can act on the outcome.
        startGameButton.setListener(new StartGameListener(paid));


        activatedScreen.add(startGameButton);


        // The third success line is added after the button.
        if (paid) {
            activatedLabel = new Label("activatedlabel3");
            activatedLabel.setText(EMidlet.getInstance().getProperties().buySuccessLine3);
            activatedLabel.setSize(Screen.getInstance().getViewX() - 20, 40);
            activatedLabel.setFillColor(0xffffffff);
            activatedLabel.setTextColor(0x00ffffff);
            activatedLabel.setAlignment(0);

            activatedScreen.add(activatedLabel);


        }
        // Registered as "activatedscreen", the name PurchaseResultListener switches to right after
        // calling this.
        ScreenManager.getInstance().addScreen(activatedScreen, true);

        return activatedScreen;
    }
}
