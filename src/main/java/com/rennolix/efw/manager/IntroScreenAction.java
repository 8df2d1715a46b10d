/*
 * Parses the screen definitions through the loader, then picks the first screen to show. In
 * license mode 0, when the demo screen is turned off in the properties, it builds a "demointro"
 * menu with a logo and buy, play and quit buttons, registers it and switches to it. Otherwise it
 * switches to the "intro" screen from the parsed configuration. Loading is cleared only when
 * parsing succeeds. On a parse or I/O error the stack trace is printed, no screen change happens,
 * and the loading flag is left untouched.
 */
package com.rennolix.efw.manager;

import java.io.IOException;

import unnamed.Button;
import unnamed.Action;
import unnamed.Camera;
import unnamed.XmlParser;
import unnamed.ImageView;
import unnamed.MenuScreen;
import unnamed.XmlParseException;
import unnamed.Screen;
import unnamed.ScreenManager;

final class IntroScreenAction implements Action {

    private final XmlParser parser;
    private final ScreenConfigLoader loader;

    IntroScreenAction(ScreenConfigLoader _loader, XmlParser _parser) {
        loader = _loader;
        parser = _parser;
    }

    public final void execute() {


        try {
            ScreenConfigLoader.parseScreens(loader, parser);
            AppProperties props = EMidlet.getInstance().getProperties();
            if (DialogManager.getInstance().licenseMode == 0 && (!props.showDemoScreen)) {
                MenuScreen demo_intro = new MenuScreen("demointro");
                demo_intro.setLayout(2);
                Camera demoCamera = new Camera();
                demoCamera.setLayoutType(2);
                // The camera clips to a band that starts halfway down the view and is a third of
                // its height; a 240x320 view gives y 160 and height 106.
                demoCamera.setClip(0,  Screen.getInstance().getViewY() / 2, Screen.getInstance().getViewX(), Screen.getInstance().getViewY() / 3);
                demo_intro.setLayout(demoCamera);

                ImageView logo = new ImageView("logo", "/res/rennolix.png");
                logo.setAlignment(0);
                logo.setSize(Screen.getInstance().getViewX(), logo.getHeight());
                logo.setSelectable(false);

                // The logo sits a third of the way down the view and cannot take focus, which
                // leaves selection to the buttons.
                logo.setPosition(0, Screen.getInstance().getViewY() / 3);

                demo_intro.add(logo);

                Button buy = new Button("buy");
                // Each button is widened to 3/2 of its default width, so 60 becomes 90, keeping
                // its height.
                buy.setSize((buy.getWidth() * 3) / 2, buy.getHeight());

                buy.setText(EMidlet.getInstance().getProperties().buyGameLabel);
                buy.setCheckedFillColor(0x00800000);


                buy.setListener(new BuyGameListener());

                demo_intro.add(buy);

                Button play = new Button("play");
                play.setSize((play.getWidth() * 3) / 2, play.getHeight());
                play.setText(EMidlet.getInstance().getProperties().playDemoLabel);
                play.setCheckedFillColor(0x00800000);


                play.setListener(new PlayDemoListener());

                demo_intro.add(play);


                Button quit = new Button("quit");
                quit.setSize((quit.getWidth() * 3) / 2, quit.getHeight());
                quit.setText(EMidlet.getInstance().getProperties().buyQuit);

                
                quit.setCheckedFillColor(0x00800000);

                quit.setListener(new DemoQuitListener());

                demo_intro.add(quit);
                // The screen must be registered before changeScreen can find it by name.
                ScreenManager.getInstance().addScreen(demo_intro, true);
                ScreenManager.getInstance().changeScreen("demointro");
            } else {
                ScreenManager.getInstance().changeScreen("intro");

            }
            EMidlet.getInstance().engine.loading = false;
        } catch (XmlParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
