/*
 * Handles text replies to a request that works through a list of URLs. A null reply retries the
 * request through ScreenCommand.requestFromUrls with the next URL index. Otherwise, request type
 * 13 shows the reply in the label as it is, and type 14 treats the reply as a score list and puts
 * each entry on its own line. Results are only shown when a label is present, and images are
 * ignored.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Image;

import unnamed.ResponseHandler;
import unnamed.TextDisplay;
import unnamed.TileMap;

final class ServerResponseHandler extends ResponseHandler {
    private final String[] urls;
    private final int urlIndex;
    private final TextDisplay label;
    private final ScreenCommand owner;
    private final int requestType;

    ServerResponseHandler(ScreenCommand _owner, String[] _urls, int _urlIndex, TextDisplay _label, int _type) {
        owner = _owner;
        urls = _urls;
        urlIndex = _urlIndex;
        label = _label;
        requestType = _type;
    }

    public final void onTextLoaded(String text) {

        if (text == null) {
            // no answer: try the next url
            ScreenCommand.requestFromUrls(owner, urls, urlIndex + 1, label, requestType);
            return;
        }
        if (requestType == 13) {
            if (label != null) {
                label.setText(text);
            }
            if (label != null && ((text == null) || (text.equals("")))) {
                label.setText("An Error Occured. \n Please check your connection");
            }
        }
        if (requestType == 14) {
            int index = 0;
            // A reply without "1." is reported as an error; otherwise everything before the first
            // "1." is dropped.
            if ((index = text.indexOf("1.")) == -1) {
                if (label != null) {
                    label.setText("An Error Occured. \n Please check your connection");
                }
                return;
            }

            text = text.substring(index);
            // Drops the last two characters, then splits on "@". For example, "xx1. Ann 500@2. Bob
            // 400zz" becomes the two entries "1. Ann 500" and "2. Bob 400", joined with " \n ".
            text = text.substring(0, text.length() - 2);
            String[] scores = TileMap.split(text, "@");
            StringBuffer scoresBuffer = new StringBuffer(scores[0]);
            for (int i = 1; i < scores.length; i++) {
                scoresBuffer.append(" \n ").append(scores[i]);
            }
            if (label != null) {
                label.setText(scoresBuffer.toString());
            }
        }
    }

    public final void onImageLoaded(Image image) {
    }
}
