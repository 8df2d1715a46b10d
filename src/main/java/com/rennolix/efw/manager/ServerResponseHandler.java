package com.rennolix.efw.manager;

import javax.microedition.lcdui.Image;

import unnamed.ResponseHandler;
import unnamed.TextDisplay;
import unnamed.TileMap;

final class ServerResponseHandler extends ResponseHandler {
    private final String[] urls;
    private final int urlIndex;
    private final TextDisplay listener;
    private final ScreenCommand owner;
    private final int requestType;

    ServerResponseHandler(ScreenCommand obj, String[] _urls, int i, TextDisplay _listener, int _type) {
        owner = obj;
        urls = _urls;
        urlIndex = i;
        listener = _listener;
        requestType = _type;
    }

    public final void onTextLoaded(String text) {

        if (text == null) {
            // no answer: try the next url
            ScreenCommand.requestFromUrls(owner, urls, urlIndex + 1, listener, requestType);
            return;
        }
        if (requestType == 13) {
            if (listener != null) {
                listener.setText(text);
            }
            if (listener != null && ((text == null) || (text.equals("")))) {
                listener.setText("An Error Occured. \n Please check your connection");
            }
        }
        if (requestType == 14) {
            int index = 0;
            if ((index = text.indexOf("1.")) == -1) {
                if (listener != null) {
                    listener.setText("An Error Occured. \n Please check your connection");
                }
                return;
            }

            text = text.substring(index);
            text = text.substring(0, text.length() - 2);
            String[] scores = TileMap.split(text, "@");
            StringBuffer scoresBuffer = new StringBuffer(scores[0]);
            for (int i = 1; i < scores.length; i++) {
                scoresBuffer.append(" \n ").append(scores[i]);
            }
            if (listener != null) {
                listener.setText(scoresBuffer.toString());
            }
        }
    }

    public final void onImageLoaded(Image image) {
    }
}
