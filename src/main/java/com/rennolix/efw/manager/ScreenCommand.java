/*
 * Dispatches on the command string with a chain of string compares in execute: navigation commands
 * hand themselves to a helper action such as ScreenNavigator, ResumeAction, GameStarter or
 * ActivationScreenFactory, while the others act at once. Most branches use the MIDlet's engine, so
 * the MIDlet must have started. Score requests go through requestFromUrls and
 * ServerResponseHandler, the purchase runs on its own thread and reports to a BuyListener, and
 * unknown names are only printed.
 */
package com.rennolix.efw.manager;

import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.AnimationManager;
import unnamed.BuyListener;
import unnamed.GameScreen;
import unnamed.LevelProgress;
import unnamed.OptionButton;
import unnamed.MenuScreen;
import unnamed.ScreenManager;
import unnamed.SoundManager;
import unnamed.TextBox;
import unnamed.TextDisplay;
import unnamed.TimerRegistry;

/**
 * A named command with one parameter, run from the menu XML actions, the listeners and the game.
 * Commands whose handler clears the canvas loading flag set it first, so the loading screen shows
 * and keys are ignored until they are done.
 */
public final class ScreenCommand {

    /**
     * The object that issued the command; SETSOUNDENABLED requires it to be an OptionButton.
     */
    Object source;
    String command;
    /**
     * May be null for commands that ignore it; SETCURRENTLEVEL (other than "next") and
     * SETANIMATIONENABLED parse it with Integer.parseInt, which throws on null or non-numeric
     * text.
     */
    String parameter;

    public ScreenCommand(Object source, String command, String parameter) {
        this.source = source;
        this.command = command;
        this.parameter = parameter;
    }

    public final void execute() {
        final EMidlet midlet = EMidlet.getInstance();
        if (command.equals("CHANGESCREENTO")) {
            midlet.engine.loading = true;
            new ScreenNavigator(this).execute();
        } else if (command.equals("OPENMENU")) {
            midlet.engine.loading = true;
            // Pauses the loop and switches the canvas to menu mode, so the paint thread draws the
            // menu instead of the game.
            midlet.pauseGame(true);
            midlet.engine.mode = 0;
            new ScreenNavigator(this).execute();
        } else if (command.equals("SETCURRENTLEVEL")) {
            midlet.engine.loading = true;
            LevelProgress levels = LevelProgress.getInstance();
            // "next" takes the level after the current one, so level 4 gives 5; any other
            // parameter must be a number.
            int level = parameter.equals("next") ? levels.currentLevel() + 1 : Integer.parseInt(parameter);
            levels.setCurrentLevel(level, false, new ResumeAction(this));
        } else if (command.equals("STARTGAME")) {
            midlet.engine.loading = true;
            // An old loop is stopped and dropped before level 0 is set with the second argument
            // true, unlike SETCURRENTLEVEL.
            if (midlet.gameLoop != null) {
                midlet.gameLoop.stop();
                midlet.gameLoop = null;
            }
            LevelProgress.getInstance().setCurrentLevel(0, true, new GameStarter(this));
        } else if (command.equals("RESUMEGAME")) {
            midlet.engine.loading = true;
            new ResumeAction(this).execute();
        } else if (command.equals("CLOSEMENU")) {
            midlet.engine.loading = true;
            new ActivationScreenFactory(this).execute();
        } else if (command.equals("BACKTOMENU")) {
            midlet.engine.loading = true;
            // Pending timers are cancelled and the game loop stopped before menu mode returns, so
            // nothing of the game keeps running behind the menu.
            TimerRegistry.getInstance().cancelAll();
            if (midlet.gameLoop != null) {
                midlet.gameLoop.stop();
                midlet.gameLoop = null;
            }
            midlet.engine.mode = 0;
            new ScreenNavigator(this).execute();
        } else if (command.equals("OPENURL")) {
            try {
                // platformRequest can throw for a URL the device can't handle; the error is
                // printed and the command ends.
                midlet.platformRequest(parameter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (command.equals("SETANIMATIONENABLED")) {
            AnimationManager.getInstance().setEnabled(Integer.parseInt(parameter), true);
        } else if (command.equals("SETSOUNDENABLED")) {
            // option 0 is "on"
            SoundManager.getInstance().setEnabled(((OptionButton) source).getIndex() == 0);
        } else if (command.equals("PLAYSOUND")) {
            SoundManager.getInstance().play(parameter);
        } else if (command.equals("GETHIGHSCORES") || command.equals("SENDSCORE")) {
            MenuScreen screen = (MenuScreen) ScreenManager.getInstance().getCurrentScreen();
            AppProperties props = midlet.getProperties();
            // Request type 13 sends a score and 14 asks for the high scores.
            int type = command.equals("SENDSCORE") ? 13 : 14;
            // request type, score board (JAD p), game id and platform; a score adds name and total
            String url = props.url + "?t=" + type + "&p=" + props.pageKey + "&g=" + midlet.gameId + "&pl=" + props.platform;
            if (type == 13) {
                // the total of the best scores of levels 1..20
                int score = GameScreen.readTotalScore();
                TextBox name = screen.getTextBox();
                // The name is trimmed and its spaces become '+', so " top player " is sent as
                // "top+player".
                url += "&n=" + name.getText().trim().replace(' ', '+') + "&s=" + score;
            }
            // Only one URL is tried; the parameter names the TextDisplay that shows the answer.
            requestFromUrls(this, new String[] {url}, 0, (TextDisplay) screen.getComponent(parameter), type);
        } else if (command.equals("BUYGAME")) {
            midlet.engine.loading = true;
            // Final so the sending thread can call it once the tries end.
            final BuyListener result = new PurchaseResultListener(this);
            // The message goes out on its own thread, up to buy-trycount tries.
            new Thread(new Runnable() {
                public void run() {
                    AppProperties props = midlet.getProperties();
                    boolean sent = false;
                    // Stops at the first send that works: with a try count of 3 and two failures
                    // the third try is the last, and a count of 0 sends nothing and reports
                    // failure.
                    for (int i = 0; i < props.buyTryCount && !sent; i++) {
                        MessageConnection connection = null;
                        try {
                            connection = (MessageConnection) Connector.open("sms://" + props.buyPhone);
                            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                            message.setPayloadText(props.buyMessage);
                            connection.send(message);
                            sent = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Each try's connection is closed whether or not sending worked, and a
                            // close error does not end the loop.
                            try {
                                if (connection != null) {
                                    connection.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (sent) {
                        result.onBuySuccess();
                    } else {
                        result.onBuyFailed();
                    }
                }
            }).start();
        } else if (command.equals("EXITGAME")) {
            try {
                // A cleanup exception is printed and notifyDestroyed still runs, so it cannot keep
                // the MIDlet alive.
                midlet.destroyApp(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            midlet.notifyDestroyed();
        } else {
            System.out.println("Unknown command " + command);
        }
    }

    /**
     * Runs the command stored in the action map under the given action type, if any.
     */
    static void run(Hashtable<Integer, ScreenCommand> actions, int type) {
        // The map is keyed by Integer, so the int type is boxed for the lookup.
        ScreenCommand action = actions.get(new Integer(type));
        if (action != null) {
            action.execute();
        }
    }

    /**
     * Asks the server at urls[i]; its handler tries the next one when there is no answer.
     */
    static void requestFromUrls(ScreenCommand owner, String[] urls, int i, TextDisplay label, int type) {
        // Ends once every URL has been asked: with one URL, i = 0 asks it, and a failure calls
        // back with i = 1, which shows the error text when a label exists.
        if (i < urls.length) {
            new ServerResponseHandler(owner, urls, i, label, type).fetch(urls[i]);
        } else if (label != null) {
            label.setText("An Error Occured. \n Please check your connection");
        }
    }
}
