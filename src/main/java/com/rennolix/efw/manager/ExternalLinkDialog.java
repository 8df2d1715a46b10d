package com.rennolix.efw.manager;

/**
 * A link shown for a while by an ad panel: a text (type 0) or an image (type 1) and the URL it
 * opens.
 */
public class ExternalLinkDialog {

    /**
     * AdPanel draws no content for any type other than 0 and 1.
     */
    private int type;
    /**
     * With 0, the default, the link is passed over at every getActiveLink call.
     */
    private int duration;
    private Object content;
    private String url;

    public ExternalLinkDialog() {
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * How long, in milliseconds, the link stays active before the next one.
     */
    final int getDuration() {
        return duration;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * A String for type 0, an Image for type 1.
     */
    public final Object getContent() {
        return content;
    }

    public final void setContent(Object content) {
        this.content = content;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
