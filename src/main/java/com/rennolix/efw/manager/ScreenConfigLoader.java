/*
 * Builds the game's settings, menu screens and levels from XML resources with a pull parser,
 * reading each block in document order and stopping each reader on its block's end tag. loadConfig
 * must run first: it reads /res/config.xml, sets the screen size, registers bitmap fonts and
 * stores the menu, game and language paths that the other loaders open. loadMenu reads the menu's
 * image, sound and video lists into shared arrays, hands an IntroScreenAction to the image cache
 * and starts preloading. parseScreens turns screen blocks into MenuScreen and VideoScreen objects
 * with their components, animations and actions, and loadLevels merges each level's images with
 * the pause images that loadMenu collected.
 */
package com.rennolix.efw.manager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import unnamed.AdPanel;
import unnamed.Animation;
import unnamed.AnimationManager;
import unnamed.BitmapFont;
import unnamed.Button;
import unnamed.Camera;
import unnamed.Component;
import unnamed.ImageCache;
import unnamed.ImageView;
import unnamed.Label;
import unnamed.Level;
import unnamed.LevelProgress;
import unnamed.Localizer;
import unnamed.VideoScreen;
import unnamed.OptionButton;
import unnamed.MenuScreen;
import unnamed.ProgressBar;
import unnamed.ProjectionTransform;
import unnamed.Screen;
import unnamed.ScreenManager;
import unnamed.SoundManager;
import unnamed.SpeechBubble;
import unnamed.TextBox;
import unnamed.TextRenderer;
import unnamed.TileMap;
import unnamed.TileSheet;
import unnamed.VideoManager;
import unnamed.XmlParseException;
import unnamed.XmlParser;

/**
 * Reads the XML configuration files. Parser event types used here:
 * 1 = end of document, 2 = start tag, 3 = end tag.
 */
final class ScreenConfigLoader {

    /**
     * Resource path of the menu XML, set only by loadConfig from menu_xml_path and opened by
     * loadMenu, so loadMenu must follow loadConfig or it opens a null path.
     */
    private String menuXmlPath;
    /**
     * Resource path of the levels XML, set by loadConfig from game_xml_path and opened by
     * loadLevels.
     */
    private String gameXmlPath;
    /**
     * Also copied to Localizer.defaultPath as soon as loadConfig reads default_language_path; this
     * class does not read it again.
     */
    private String defaultLanguagePath;
    /**
     * Static so getMenuImages can return it without an instance; parseMenuResources fills it with
     * the configured menu images followed by four fixed paths, and it stays null until a
     * menu_images block has been read.
     */
    private static String[] menuImages;
    /**
     * Static list of sound resources from the menu file's sounds block, preloaded by loadMenu and
     * returned by getSoundFiles.
     */
    private static String[] soundFiles;
    /**
     * Video resources from the menu file's videos block, handed to VideoManager.preload by
     * loadMenu.
     */
    private String[] videoFiles;
    /**
     * Pause-menu images from pause_images; loadLevels appends them to every level's image list, so
     * loadMenu must have filled this before loadLevels runs.
     */
    private String[] pauseImages;

    public ScreenConfigLoader() {
    }

    /**
     * Parses the menu XML in a fixed order and then starts resource loading. The resource, sound
     * and video blocks must appear in exactly that order in the file, because each parser consumes
     * one block and stops on its end tag. Any exception, such as a missing resource or a bad
     * number, is caught and printed, so loading stops part way and keeps whatever fields were
     * already set.
     */
    public final void loadMenu() {
        try {
            XmlParser parser = new XmlParser();
            // menuXmlPath is null until loadConfig has run.
            parser.setInput(new InputStreamReader(this.getClass().getResourceAsStream(menuXmlPath)));
            // Moves onto the root element's start tag before the IntroScreenAction is given the
            // parser.
            parser.next();
            IntroScreenAction screenLoader = new IntroScreenAction(this, parser);
            parser.next(); //Get first configuration tag

            parseMenuResources(parser);
            parseSounds(parser);
            parseVideos(parser);
            // The cache gets its loader before loadAll is called with menuImages, which
            // parseMenuResources has just filled; the sound and video arrays come from the two
            // parsers called just above.
            ImageCache.getInstance().setLoader(screenLoader);
            SoundManager.getInstance().preload(soundFiles);
            VideoManager.getInstance().preload(videoFiles);
            ImageCache.getInstance().loadAll(menuImages);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads an animations block and adds one Animation per animation element to the
     * AnimationManager. Settings arrive as child tags between an animation's start and end tags
     * and are collected into locals; the object is built only at the end tag. The attribute count
     * of the animation tag picks the target: two attributes draw on the engine surface, three on a
     * named component of the owner screen, four on one of that component's image sheets chosen by
     * name.
     */
    private void parseAnimations(MenuScreen owner, XmlParser parser) throws IOException, XmlParseException {
        //<editor-fold defaultstate="collapsed" desc="initialization">
        String animationName, animationType, componentName, imageName, animationParameters[];
        imageName = animationType = animationName = componentName = null;
        animationParameters = null;
        Animation animation = null;
        // Holds the two values of the last interval tag seen in the block; both stay 0 until one
        // appears.
        int interval[] = new int[2];
        String actionName = null;
        String actionParam = null;
        int paramCount = 0;
        int iterationCount = 0;
        int loopDelay = 0;
        int repeatMode = 0;
        // Group id from the animations tag's first attribute; 0 means no group is set on the
        // manager before adding.
        int groupID = 0;
        //</editor-fold>

        if (parser.getName().equals("animations")) {
            // An empty group attribute leaves groupID at 0.
            if (!parser.getAttributeValue(0).equals("")) {
                groupID = (Integer.parseInt(parser.getAttributeValue(0)));
            }
            // Runs until end of document or the closing animations tag, whichever comes first;
            // nested tags are matched by name and event type only.
            while (parser.next() != 1) {
                String tagName = parser.getName();
                if (tagName.equals("animations") && parser.getEventType() == 3) {
                    break;
                }
                if (tagName.equals("animation") && (parser.getEventType() == 2)) {
                    // Attribute 0 is always the animation type; the later attributes are read by
                    // position, not by name, so their order in the XML matters.
                    animationType = parser.getAttributeValue(0);
                    // Stored so the end tag, which carries no attributes, can still tell which
                    // target form the start tag used.
                    paramCount = parser.getAttributeCount();
                    //<editor-fold defaultstate="collapsed" desc="animation target attributes">
                    if (paramCount == 2) {
                        imageName = parser.getAttributeValue(1);
                    } else if (paramCount == 3) {
                        componentName = parser.getAttributeValue(1);
                        imageName = parser.getAttributeValue(2);
                    } else if (paramCount == 4) {
                        componentName = parser.getAttributeValue(1);
                        animationName = parser.getAttributeValue(2);
                        imageName = parser.getAttributeValue(3);
                    }
                    //</editor-fold>

                } else if (tagName.equals("animation") && parser.getEventType() == 3) {
                    // Turns the comma-separated anim_param text into ints, e.g. "0,3,100" gives
                    // {0, 3, 100}; every animation needs an anim_param tag, since
                    // animationParameters is reset to null after each one.
                    int animationParams[] = new int[animationParameters.length];
                    for (int i = 0; i < animationParameters.length; i++) {
                        animationParams[i] = Integer.parseInt(animationParameters[i]);
                    }
                    TileSheet table = null;
                    // With four attributes the target is a sheet of the named component: fg, getfg
                    // or foreground pick the overlay, the bg forms the background, and the
                    // selected forms the checked sheets of a Button, so the component must be a
                    // Button for those.
                    if (paramCount == 4) {
                        if (animationName.equals("getfg") || animationName.equals("fg") || animationName.equals("foreground")) {
                            table = owner.getComponent(componentName).getOverlay();
                        } else if (animationName.equals("getbg") || animationName.equals("bg") || animationName.equals("background")) {
                            table = owner.getComponent(componentName).getBackground();
                        } else if (animationName.equals("getselectedbg") || animationName.equals("selectedbg") || animationName.equals("selected_background")) {
                            table = ((Button) owner.getComponent(componentName)).getCheckedBackground();
                        } else if (animationName.equals("getselectedfg") || animationName.equals("selectedfg") || animationName.equals("selected_foreground")) {
                            table = ((Button) owner.getComponent(componentName)).getCheckedOverlay();
                        }
                        // interval, loop_count, loop_delay and repeat_mode are not reset after an
                        // animation. A value set once in a block carries on to every later
                        // animation in that block.
                        if (actionName != null) {
                            // An action tag inside the animation selects the action-carrying
                            // subclass, which also receives this loader and the param text.
                            animation = new DrawableAnimationAction(this, animationType,
                                    table, Integer.parseInt(imageName), animationParams, actionParam);
                        } else {
                            // imageName must be decimal integer text here, as Integer.parseInt
                            // throws NumberFormatException on anything else.
                            animation = new Animation(animationType, table, Integer.parseInt(imageName), animationParams);
                        }

                    } else if (paramCount == 3) {
                        if (actionName != null) {
                            animation = new BitmapAnimationAction(this, animationType, owner.getComponent(componentName),
                                    Integer.parseInt(imageName), animationParams, actionParam);
                        } else {
                            animation = new Animation(animationType, owner.getComponent(componentName), Integer.parseInt(imageName), animationParams);
                        }
                    } else {
                        if (actionName != null) {
                            // With two attributes there is no component, so the animation draws on
                            // the engine's surface.
                            animation = new GraphicsAnimationAction(this, animationType, EMidlet.getInstance().engine.surface,
                                    Integer.parseInt(imageName), animationParams, actionParam);
                        } else {
                            animation = new Animation(animationType,
                                    EMidlet.getInstance().engine.surface, Integer.parseInt(imageName), animationParams);
                        }

                    }
                    // Before any interval tag in the block both values are 0, so such an animation
                    // gets setInterval(0, 0).
                    animation.setInterval(interval[0], interval[1]);
                    if (loopDelay != 0) {
                        animation.setLoopCount(iterationCount);
                    }
                    if (repeatMode != 0) {
                        animation.setRepeatCount(iterationCount);
                    }
                    // The group is set on the manager just before each add, so every animation in
                    // the block shares groupID.
                    if (groupID != 0) {
                        AnimationManager.getInstance().setGroup(groupID);
                    }
                    AnimationManager.getInstance().add(animation);
                    // reset the per-animation parameters
                    componentName = animationName = animationType = imageName = null;
                    actionName = actionParam = null;
                    animationParameters = null;
                } else if (tagName.equals("anim_param") && parser.getEventType() == 2) {
                    // A second anim_param inside the same animation replaces the first.
                    animationParameters = TileMap.split(parser.nextText(), ",");
                } else if (tagName.equals("interval") && parser.getEventType() == 2) {
                    interval[0] = Integer.parseInt(parser.getAttributeValue(0));
                    interval[1] = Integer.parseInt(parser.getAttributeValue(1));
                } else if (tagName.equals("loop_count") && parser.getEventType() == 2) {
                    // loop_count, loop_delay and repeat_mode each read their whole element text as
                    // a decimal integer.
                    iterationCount = Integer.parseInt(parser.nextText());
                } else if (tagName.equals("loop_delay") && parser.getEventType() == 2) {
                    loopDelay = Integer.parseInt(parser.nextText());
                } else if (tagName.equals("repeat_mode") && parser.getEventType() == 2) {
                    repeatMode = Integer.parseInt(parser.nextText());
                } else if (tagName.equals("action") && parser.getEventType() == 2) {
                    // Only the action's name attribute is stored; its argument comes from a
                    // separate param tag.
                    actionName = parser.getAttributeValue(0);
                } else if (tagName.equals("param") && parser.getEventType() == 2) {
                    actionParam = parser.nextText();
                }
            }
        }
    }

    /**
     * Builds a Camera from the children of a layout element, stopping at the layout end tag. Each
     * tag changes one setting and keeps the rest, so tags may come in any order and any may be
     * left out.
     */
    private Camera parseLayout(XmlParser parser) throws IOException, XmlParseException {
        //<editor-fold defaultstate="collapsed" desc="Initialization">
        Camera cam = new Camera();
        int x, y, offsetX, offsetY, clipHeight, clipWidth;
        x = y = offsetX = offsetY = clipHeight = clipWidth = 0;
        //</editor-fold>

        while (parser.next() != 3) {
            String name = parser.getName();
            //<editor-fold defaultstate="collapsed" desc="amendment of draw algoritm">
            if (name.equals("type")) {
                // Maps the layout name to a numeric layout type; an empty or unmatched name leaves
                // the camera's type as it was.
                String type = parser.nextText();
                if (type.equals("")) {
                    continue;
                }
                if (type.equals("vertical_center")) {
                    cam.setLayoutType(7);
                } else if (type.equals("vertical_left")) {
                    cam.setLayoutType(6);
                } else if (type.equals("vertical_right")) {
                    cam.setLayoutType(8);
                } else if (type.equals("diagonal_left")) {
                    cam.setLayoutType(9);
                } else if (type.equals("diagonal_right")) {
                    cam.setLayoutType(10);
                } else if (type.equals("horizantal_center")) {
                    cam.setLayoutType(4);
                } else if (type.equals("horizantal_bottom")) {
                    cam.setLayoutType(5);
                } else if (type.equals("horizantal_top")) {
                    cam.setLayoutType(3);
                } else if (type.equals("free")) {
                    cam.setLayoutType(1);
                } else if (type.equals("vertical_horizontal_flow")) {
                    cam.setLayoutType(2);
                } else if (type.equals("elliptical")) {
                    cam.setLayoutType(0);
                }
            } else if (name.equals("x")) {
                // Each coordinate tag replaces one clip value and reads the other three back from
                // the camera, e.g. x 10 followed by width 100 leaves a clip with x 10 and width
                // 100 and y and height unchanged; empty text skips the tag.
                String intx = parser.nextText();
                if (intx.equals("")) {
                    continue;
                }
                x = Integer.parseInt(intx);
                cam.setClip(x, cam.getClipY(), cam.getClipWidth(), cam.getClipHeight());
            } else if (name.equals("y")) {
                String inty = parser.nextText();
                if (inty.equals("")) {
                    continue;
                }
                y = Integer.parseInt(inty);
                cam.setClip(cam.getClipX(), y, cam.getClipWidth(), cam.getClipHeight());
            } else if (name.equals("width")) {
                String maxval = parser.nextText();
                if (maxval.equals("")) {
                    continue;
                }
                clipWidth = Integer.parseInt(maxval);
                cam.setClip(cam.getClipX(), cam.getClipY(), clipWidth, cam.getClipHeight());
            } else if (name.equals("height")) {
                String minval = parser.nextText();
                if (minval.equals("")) {
                    continue;
                }
                clipHeight = Integer.parseInt(minval);
                cam.setClip(cam.getClipX(), cam.getClipY(), cam.getClipWidth(), clipHeight);
            } else if (name.equals("ellipse")) { // ellipse axes, rotation and base point
                // Reads the ellipse children until the ellipse end tag; each one re-applies its
                // pair with the latest partner value, so a 40 then b 20 gives setAxis(40, 0) then
                // setAxis(40, 20), and base x and y work the same way.
                ProjectionTransform ellipse = new ProjectionTransform();
                int a = 0, b = 0, baseX = 0, baseY = 0;
                while (parser.next() != 3) {
                    String ellipseName = parser.getName();

                    if (ellipseName.equals("a")) {
                        String valA = parser.nextText();
                        // Unlike the camera tags, empty ellipse values are not skipped and must
                        // parse as integers.
                        a = Integer.parseInt(valA);
                        ellipse.setAxis(a, b);
                    } else if (ellipseName.equals("b")) {
                        String valB = parser.nextText();
                        b = Integer.parseInt(valB);
                        ellipse.setAxis(a, b);
                    } else if (ellipseName.equals("angle")) {
                        String angl = parser.nextText();
                        ellipse.setRotation(Integer.parseInt(angl));
                    } // base point
                    else if (ellipseName.equals("x")) {
                        String basx = parser.nextText();
                        baseX = Integer.parseInt(basx);
                        ellipse.setBase(baseX, baseY);
                    } else if (ellipseName.equals("y")) {
                        String basy = parser.nextText();
                        baseY = Integer.parseInt(basy);
                        ellipse.setBase(baseX, baseY);
                    }
                }
                // Set only after the whole ellipse block, so the camera gets the final axes,
                // rotation and base together.
                cam.setTransform(ellipse);
            } else if (name.equals("angle_start")) {
                // angle_start and angle_end are kept in offsetX and offsetY and always passed as a
                // pair, so each call keeps the other angle's last value, or 0 if it has not
                // appeared.
                String angid1 = parser.nextText();
                offsetX = Integer.parseInt(angid1);
                cam.setAngles(offsetX, offsetY);
            } else if (name.equals("angle_end")) {
                String angid2 = parser.nextText();
                offsetY = Integer.parseInt(angid2);
                cam.setAngles(offsetX, offsetY);
            }//</editor-fold>
        }
        return cam;
    }

    /**
     * Sets common attributes of components from config resource
     */
    private void parseComponentAttributes(Component comp, XmlParser parser) throws IOException, XmlParseException {
        // Reads the shared component children up to the end tag of the group that holds them;
        // callers first step into that group with next(). All values are element text except
        // background and foreground, which are nested image blocks.
        while (parser.next() != 3) {
            String name = parser.getName();

            //<editor-fold defaultstate="collapsed" desc="xml attributes">
            if (name.equals("x")) {
                // x and y each keep the other coordinate from the component; width and height keep
                // the other dimension the same way.
                String con = parser.nextText();
                comp.setPosition(Integer.parseInt(con), comp.getY());
            } else if (name.equals("y")) {
                String cony = parser.nextText();
                comp.setPosition(comp.getX(), Integer.parseInt(cony));
            } else if (name.equals("width")) {
                String bwidth = parser.nextText();
                comp.setSize(Integer.parseInt(bwidth), comp.getHeight());
            } else if (name.equals("height")) {
                String bheight = parser.nextText();
                comp.setSize(comp.getWidth(), Integer.parseInt(bheight));
            } else if (name.equals("enabled")) {
                String benbl = parser.nextText();
                // Only true or 1 count as true; any other text, including empty text, gives false.
                comp.setEnabled(benbl.equals("true") || benbl.equals("1") ? true : false);
            } else if (name.equals("visible")) {
                String bvsbl = parser.nextText();
                comp.setVisible(bvsbl.equals("true") || bvsbl.equals("1") ? true : false);
            } else if (name.equals("auto_resize")) {
                String bAutoResize = parser.nextText();
                comp.setAutoSize(bAutoResize.equals("true") || bAutoResize.equals("1") ? true : false);
            } else if (name.equals("auto_pos")) {
                String bAutoPos = parser.nextText();
                // The auto_pos tag sets the component's selectable flag.
                comp.setSelectable(bAutoPos.equals("true") || bAutoPos.equals("1") ? true : false);
            } else if (name.equals("background_color")) {
                String hexColor = parser.nextText(); // background fill color as hex value
                // Parsed as base 16, e.g. FF0000 gives 16711680; border_color below is decimal
                // instead.
                int color = Integer.parseInt(hexColor, 16);
                comp.setFillColor(color);
            } else if (name.equals("foreground_color")) {
                String hexColor = parser.nextText(); // foreground color as hex value
                int color = Integer.parseInt(hexColor, 16);
                comp.setTextColor(color);
            } else if (name.equals("border_color")) {
                String bbcol = parser.nextText();
                comp.setBorderColor(Integer.parseInt(bbcol));
            } else if (name.equals("border_size")) {
                String bsize = parser.nextText();
                comp.setBorderWidth(Integer.parseInt(bsize));
            } else if (name.equals("background")) {
                // parseImage reads the nested image tags and stops on the background or foreground
                // end tag, so this loop continues with the next sibling.
                TileSheet image = parseImage(parser);
                comp.setBackground(image);
            } else if (name.equals("foreground")) {
                TileSheet image = parseImage(parser);
                comp.setOverlay(image);
            }
        }//</editor-fold>
        // Steps one event past the end tag that closed the loop; callers rely on this position
        // before reading their own group.
        parser.next(); // reach End tag
    }

    /**
     * Loads an image from the imagepath, framewidth, frameheight, imagewidth
     * and imageheight tags.
     */
    private static TileSheet parseImage(XmlParser parser) throws IOException, XmlParseException {
        //<editor-fold defaultstate="collapsed" desc="initialization">
        TileSheet image = null;
        // imagePath stays null if no imagepath tag is given.
        String imagePath = null;
        int frameWidth, frameHeight, imageWidth, imageHeight;
        // -1 marks a frame size that was not given; image sizes default to 0.
        frameWidth = frameHeight = -1;
        imageWidth = imageHeight = 0;
        //</editor-fold>

        while (parser.next() != 3) {
            String name = parser.getName();
            //<editor-fold defaultstate="collapsed" desc="setting attributes">
            if (name.equals("imagepath")) {
                imagePath = parser.nextText();
            } else if (name.equals("framewidth")) {
                frameWidth = Integer.parseInt(parser.nextText());
            } else if (name.equals("frameheight")) {
                frameHeight = Integer.parseInt(parser.nextText());
            } else if (name.equals("imagewidth")) {
                imageWidth = Integer.parseInt(parser.nextText());
            } else if (name.equals("imageheight")) {
                imageHeight = Integer.parseInt(parser.nextText());
            }//</editor-fold>
        }

        //<editor-fold defaultstate="collapsed" desc="statement">
        if (frameWidth != -1 && frameHeight != -1) {
            // A framed sheet is built only when both frame sizes were given, e.g. framewidth 32
            // and frameheight 32; with only one of them the plain constructor is used and that
            // frame value is dropped.
            image = new TileSheet(imagePath, frameWidth,
                    frameHeight, imageWidth, imageHeight,
                    false);

        } else {
            image = new TileSheet(imagePath, imageWidth,
                    imageHeight, false);
        }
        //</editor-fold>
        return image;
    }

    /**
     * Loads a button and its attributes from config resource
     *
     * @return Created button
     *
     * @see Button
     * @see OptionButton
     * @see SpeechBubble
     */
    private Button parseButton(XmlParser parser, String buttonType) throws IOException, XmlParseException {
        // Builds one of three Button kinds from the tag that opened it. The element is read in
        // groups, each closed by its own end tag: common component tags, then button tags, then
        // for option buttons an option list, then an actions block.
        Button button = null;
        String textKey = null;

        if (buttonType.equals("button")) { // create sample button
            button = new Button(parser.getAttributeValue(0)); //button id
        } else if (buttonType.equals("optionbutton")) {
            button = new OptionButton(parser.getAttributeValue(0));
        } else if (buttonType.equals("sharebutton")) {
            button = new SpeechBubble(parser.getAttributeValue(0));
        }

        // Steps from the button start tag onto the common attributes group.
        parser.next();
        parseComponentAttributes(button, parser); //Proceed to parse common attributes

        //<editor-fold defaultstate="collapsed" desc="General attributes">
        while (parser.next() != 3) {
            String name = parser.getName();
            // Button alignments map LEFT_CENTER to 0, RIGHT_CENTER to 1 and CENTER to 2; labels
            // use other words and numbers.
            if (name.equals("alignment")) {
                String alignment = parser.nextText();
                if (alignment.equals("LEFT_CENTER")) {
                    button.setAlignment(0);
                } else if (alignment.equals("RIGHT_CENTER")) {
                    button.setAlignment(1);
                } else if (alignment.equals("CENTER")) {
                    button.setAlignment(2);
                }
            } else if (name.equals("text")) { // get button text string
                String blbltext = parser.nextText();
                button.setText(blbltext);

            } else if (name.equals("textKey")) { // get button text key
                // For option buttons the key is held back until the options are set below; other
                // buttons apply it at once.
                String buttonFix = parser.nextText();

                if (buttonType.equals("optionbutton")) {
                    textKey = buttonFix;
                } else {
                    button.setLocalizedText(buttonFix, true);
                }
            } else if (name.equals("selected_background_color")) {
                // Selected fill and text colours are decimal, while selected_border_color is base
                // 16.
                String bfill = parser.nextText(); // selected background fill color
                int ffill = Integer.parseInt(bfill);
                button.setCheckedFillColor(ffill);
            } else if (name.equals("selected_foreground_color")) {
                String bfont = parser.nextText(); // selected font color
                int ffont = Integer.parseInt(bfont);
                button.setCheckedTextColor(ffont);
            } else if (name.equals("selected_border_color")) {
                String bbcol = parser.nextText();
                int pbcol = Integer.parseInt(bbcol, 16);
                button.setCheckedBorderColor(pbcol);
            } else if (name.equals("selected_border_size")) { // selected border size
                String bbwidth = parser.nextText();
                int pbwith = Integer.parseInt(bbwidth);
                button.setCheckedBorderWidth(pbwith);
            } else if (name.equals("vertical_offset")) {
                String bView = parser.nextText();
                button.setVerticalOffset(Integer.parseInt(bView));
            } else if (name.equals("horizontal_offset")) {
                String horizontalOffset = parser.nextText();
                button.setHorizontalPadding(Integer.parseInt(horizontalOffset));
            } else if (name.equals("selected_background")) {
                // Image blocks are read by parseImage, which stops on their end tag.
                TileSheet ttable = parseImage(parser);
                button.setCheckedBackground(ttable);
            } else if (name.equals("selected_foreground")) { // pressed forground
                TileSheet btable = parseImage(parser);
                button.setCheckedOverlay(btable);
            }
        }//</editor-fold>

        // Steps past the button group's end tag onto the next group.
        parser.next(); //proceed to end tag

        if (buttonType.equals("optionbutton")) { // parse OptionButton attributes
            Vector<String> styleNames = new Vector<String>();
            Vector<String> imageNames = new Vector<String>();
            boolean imageUsed = false;
            // Each child of the option group is read as text; option_key adds an option name in
            // order and image_path an image, so the i-th image belongs to the i-th option.
            while (parser.next() != 3) {
                String tagName = parser.getName();
                String value = parser.nextText();

                //<editor-fold defaultstate="collapsed" desc="if option names exsists">
                if (tagName.equals("option_key")) {
                    styleNames.addElement(value);
                } else if (tagName.equals("image_path")) {
                    imageNames.addElement(value);
                    imageUsed = true;
                }//</editor-fold>
            }

            // Copies the option names into an array in document order.
            String names[] = new String[styleNames.size()];

            for (int i = 0; i < names.length; i++) {
                names[i] = styleNames.elementAt(i);
            }

            ((OptionButton) button).setOptions(names, true); // add names to button
            //<editor-fold defaultstate="collapsed" desc="setting default text key">
            if (textKey != null || ((OptionButton) button).getTextKey() == null) {
                // Runs after setOptions, so the key held back from the button group is applied
                // once the options exist.
                button.setLocalizedText(textKey, true);
            } //</editor-fold>

            // Each option image becomes its own single-image TileSheet, and the options are set
            // again before the images are attached.
            if (imageUsed) { // option images were given
                String s_png_names[] = new String[imageNames.size()];
                for (int i = 0; i < names.length; i++) {
                    s_png_names[i] = imageNames.elementAt(i); //extract images to string array
                }
                TileSheet tables[] = new TileSheet[names.length];
                for (int i = 0; i < names.length; i++) {
                    tables[i] = new TileSheet(s_png_names[i]);
                }

                ((OptionButton) button).setOptions(names, true);
                ((OptionButton) button).setOptionImages(tables);
            }

            // Steps past the option group's end tag onto the actions block.
            parser.next();
        }

        // Every button gets a listener bound to this loader before its actions are read.
        button.setListener(new ButtonActionListener(this));

        // parseActions stops on the closing actions tag; the next call steps past it to the
        // button's own end tag.
        parseActions(button, parser);
        parser.next(); // reach end tag

        return button;
    }

    /**
     * Gives a screen a ScreenActionListener bound to this loader; parseScreens calls it just
     * before reading that screen's actions block.
     */
    private void addScreenListener(MenuScreen s) {
        s.setListener(new ScreenActionListener(this));
    }

    /**
     * Reads an actions block and registers each action on the component for
     * the event type it is listed under.
     */
    private static void parseActions(Object component, XmlParser parser) throws IOException, XmlParseException {
        // The event type stays in force for every action after it until another event tag appears,
        // so one on_selected group can hold several actions.
        String actionName = null;
        String actionParam = null;
        int listenerType = 0;
        while (parser.next() != 1) { // while not END_DOC
            String tagName = parser.getName();
            if (tagName.equals("actions") && parser.getEventType() == 3) {
                break;
            }
            // Event tags map to action-map keys: action_performed 1, on_selected 2, on_deselected
            // 3, on_value_change 4, on_shown 5, on_close 6; an action before any event tag uses 0.
            if (tagName.equals("action_performed") && (parser.getEventType() == 2)) {
                listenerType = 1;
            } else if (tagName.equals("on_selected") && (parser.getEventType() == 2)) {
                listenerType = 2;
            } else if (tagName.equals("on_deselected") && (parser.getEventType() == 2)) {
                listenerType = 3;
            } else if (tagName.equals("on_value_change") && (parser.getEventType() == 2)) {
                listenerType = 4;
            } else if (tagName.equals("on_shown") && (parser.getEventType() == 2)) {
                listenerType = 5;
            } else if (tagName.equals("on_close") && (parser.getEventType() == 2)) {
                listenerType = 6;
            } else if (parser.getName().equals("action") && parser.getEventType() == 2) {
                actionName = parser.getAttributeValue(0); // get action name
            } else if (tagName.equals("param") && parser.getEventType() == 2) {
                actionParam = parser.nextText(); // get action param
            } else if (tagName.equals("action") && (parser.getEventType() == 3)) {
                // Built at the action's end tag, once its name and optional param are known, and
                // stored under the current event key, e.g. an action under on_shown goes to key 5.
                ScreenCommand action = new ScreenCommand(component, actionName, actionParam);
                // Component is tested first, then MenuScreen, then VideoScreen; any other owner
                // gets the command built but not stored.
                if (component instanceof Component) {
                    ((Component) component).getActionMap().put(listenerType, action);
                } else if (component instanceof MenuScreen) {
                    ((MenuScreen) component).getActionMap().put(listenerType, action);
                } else if (component instanceof VideoScreen) {
                    ((VideoScreen) component).getActionMap().put(listenerType, action);
                }
                // Clearing the param means an action without a param tag gets null rather than the
                // previous action's text.
                actionParam = null; // clean action param
            }
        }
    }

    /**
     * Reads the menu and pause images and the background color.
     */
    private void parseMenuResources(XmlParser parser) throws IOException, XmlParseException {
        // Reads menu_images, pause_images and bgColor children until the block's end tag.
        Vector<String> menuVector = new Vector<String>();
        Vector<String> pauseVector = new Vector<String>();
        int bgColor = 0;
        while (parser.next() != 3) {

            String name = parser.getName();
            //<editor-fold defaultstate="collapsed" desc="Loading the images to menu and pause menu">
            if (name.equals("menu_images")) {
                // Every child of menu_images is taken as an image path whatever its tag name, in
                // document order.
                while (parser.next() != 3) {
                    String menuImage = parser.nextText();
                    menuVector.addElement(menuImage); // parse menu images names
                }

                // Four slots are reserved after the configured images for fixed resource paths,
                // e.g. three configured images give length 7 with the fixed paths at 3 to 6.
                menuImages = new String[menuVector.size() + 4];

                for (int i = 0; i < menuVector.size(); i++) {
                    menuImages[i] = menuVector.elementAt(i);
                }

                menuImages[menuImages.length - 4] = "/res/facebook.png";
                menuImages[menuImages.length - 3] = "/res/twitter.png";
                menuImages[menuImages.length - 2] = "/res/vk.png";
                menuImages[menuImages.length - 1] = "/res/rennolix.png";

            } else if (name.equals("pause_images")) {
                // Same pattern for the pause images without extra slots; an empty block gives a
                // zero-length array.
                while (parser.next() != 3) {
                    String pauseImage = parser.nextText();
                    pauseVector.addElement(pauseImage);
                }

                pauseImages = new String[pauseVector.size()];
                for (int i = 0; i < pauseVector.size(); i++) {
                    pauseImages[i] = pauseVector.elementAt(i);
                }

            } else if (name.equals("bgColor")) {
                String colCode = parser.nextText();
                // Base 16 text, e.g. 00FF00 gives 65280.
                bgColor = Integer.parseInt(colCode, 16);
            }

            // Written after every child tag, so the engine holds the latest bgColor read, or 0
            // until one has been.
            EMidlet.getInstance().engine.backgroundColor = bgColor;

            //</editor-fold>
        }
        // Steps past the block's end tag onto the sounds block that parseSounds expects next.
        parser.next(); // end tag
    }

    /**
     * Loads the sound file names.
     */
    private static void parseSounds(XmlParser parser) throws IOException, XmlParseException {
        // Collects the text of each sound child up to the block's end tag; tags with other names
        // are passed over without reading their text.
        Vector<String> soundVector = new Vector<String>();
        while (parser.next() != 3) {
            String name = parser.getName();
            if (name.equals("sound")) {
                String sound = parser.nextText();
                soundVector.addElement(sound);
            }
        }
        // Replaces the static array on every call, keeping document order; an empty block gives a
        // zero-length array.
        soundFiles = new String[soundVector.size()];
        for (int i = 0; i < soundVector.size(); i++) {
            soundFiles[i] = soundVector.elementAt(i);
        }
        // Steps past the end tag so parseVideos starts at its block.
        parser.next();
    }

    /**
     * Same as parseSounds for video children, storing into the instance field videoFiles.
     */
    private void parseVideos(XmlParser parser) throws IOException, XmlParseException {
        Vector<String> videoVector = new Vector<String>();
        while (parser.next() != 3) {
            String name = parser.getName();
            if (name.equals("video")) {
                String video = parser.nextText();
                videoVector.addElement(video);
            }
        }
        videoFiles = new String[videoVector.size()];
        for (int i = 0; i < videoVector.size(); i++) {
            videoFiles[i] = videoVector.elementAt(i);
        }
        parser.next();
    }

    private Label parseLabel(XmlParser parser) throws IOException, XmlParseException { // create sample label
        // Both label attributes go to the constructor in order; then come the common group and a
        // label group, each closed by its own end tag.
        Label label = new Label(parser.getAttributeValue(0), parser.getAttributeValue(1));
        parser.next();

        parseComponentAttributes(label, parser);

        // Empty text for any label tag is skipped, leaving that setting unchanged.
        while (parser.next() != 3) {
            String name = parser.getName(); //<!-- Label attributes -->

            //<editor-fold defaultstate="collapsed" desc="parsing selectors">
            if (name.equals("alignment")) {
                String alignment = parser.nextText();
                if (alignment.equals("")) { // chech if empty
                    continue;
                }
                // Label alignments map center to 1, left to 0 and right to 2.
                if (alignment.equals("center")) {
                    label.setAlignment(1);
                } else if (alignment.equals("left")) {
                    label.setAlignment(0);
                } else if (alignment.equals("right")) {
                    label.setAlignment(2);
                }
            } else if (name.equals("vertical_offset")) {
                String vAlign = parser.nextText();
                if (vAlign.equals("")) {
                    continue;
                }
                label.setVerticalOffset(Integer.parseInt(vAlign));

            } else if (name.equals("horizontal_offset")) {
                String hAlign = parser.nextText();
                if (hAlign.equals("")) {
                    continue;
                }
                label.setHorizontalOffset(Integer.parseInt(hAlign));

            } else if (name.equals("selectedborder_color")) {
                String pSelcol = parser.nextText();
                if (pSelcol.equals("")) {
                    continue;
                }
                label.setSelectedBorderColor(Integer.parseInt(pSelcol));

            } else if (name.equals("selectedborder_size")) {
                String pSelbwidth = parser.nextText();
                if (pSelbwidth.equals("")) {
                    continue;
                }
                label.setSelectedBorderSize(Integer.parseInt(pSelbwidth));

            } else if (name.equals("automatic_shift")) {
                String scShift = parser.nextText();
                if (scShift.equals("")) {
                    continue;
                }
                // Only the exact text true enables these flags; unlike the common tags, 1 gives
                // false.
                label.setAutoShift(scShift.equals("true") ? true : false);

            } else if (name.equals("scrollBar_visibility")) {
                String scVisi = parser.nextText();
                if (scVisi.equals("")) {
                    continue;
                }
                label.setScrollBarVisible(scVisi.equals("true") ? true : false);
            } else if (name.equals("scrollBar_velocity")) {
                String scVel = parser.nextText();
                if (scVel.equals("")) {
                    continue;
                }
                label.setScrollVelocity(Integer.parseInt(scVel));
            }//</editor-fold>
        }

        // Steps past the label group's end tag so the caller's loop continues with the next screen
        // child.
        parser.next();
        return label;
    }

    /**
     * Creates ProgressBar and sets ProgresBar-specific attributes
     */
    private ProgressBar parseProgressBar(XmlParser parser) throws IOException, XmlParseException {
        // The progress bar's id is its first attribute; the common group follows, then a progress
        // bar group.
        ProgressBar progressBar = new ProgressBar(parser.getAttributeValue(0));

        parser.next();
        parseComponentAttributes(progressBar, parser);


        //<editor-fold defaultstate="collapsed" desc="parsing the progressbar attributes">
        while (parser.next() != 3) {
            String name = parser.getName();
            // The text is read for every child, so each progress bar child must be a plain text
            // element.
            String value = parser.nextText();

            if (name.equals("value")) {
                if (!value.equals("")) {
                    progressBar.setValue(Integer.parseInt(value));
                }
            } else if (name.equals("type")) {
                // Type names map BOX_FILL 11, ANIMATION 10, CIRCULAR_FILL 12 and CIRCULAR_LINE 13;
                // other names leave the type unchanged.
                if (value.equals("BOX_FILL")) {
                    progressBar.setType(11);
                } else if (value.equals("ANIMATION")) {
                    progressBar.setType(10);
                } else if (value.equals("CIRCULAR_FILL")) {
                    progressBar.setType(12);
                } else if (value.equals("CIRCULAR_LINE")) {
                    progressBar.setType(13);
                }
            } else if (name.equals("color_mode")) {
                // color_mode accepts BOX_FILL 11, FADE 101 and GRADIENT 102.
                if (value.equals("BOX_FILL")) {
                    progressBar.setColorMode(11);
                } else if (value.equals("FADE")) {
                    progressBar.setColorMode(101);
                } else if (value.equals("GRADIENT")) {
                    progressBar.setColorMode(102);
                }
            } else if (name.equals("margin")) {
                if (!value.equals("")) {
                    progressBar.setMargin(Integer.parseInt(value));
                }
            } else if (name.equals("fill_offset_x")) {
                if (!value.equals("")) {
                    // Each offset tag keeps the other axis from the bar.
                    progressBar.setFillOffset(Integer.parseInt(value), progressBar.getFillOffsetY());
                }
            } else if (name.equals("fill_offset_y")) {
                if (!value.equals("")) {
                    progressBar.setFillOffset(progressBar.getFillOffsetX(), Integer.parseInt(value));
                }
            } else if (name.equals("trans_color")) {
                if (!value.equals("")) {
                    // trans_color is decimal, unlike the hex colours in the common group.
                    progressBar.setTransparentColor(Integer.parseInt(value));
                }
            }
        }
//</editor-fold>
        parser.next();
        return progressBar;
    }

    /**
     * Creates ImageView from config resource
     */
    private ImageView parseImageView(XmlParser parser) throws IOException, XmlParseException {
        ImageView imageView = null;
        // The attribute count chooses the constructor: two attributes whose second is named
        // imageId, or four whose last two are integers.
        int attrs = parser.getAttributeCount();// get number of atributes

        if (attrs == 2) {
            if (parser.getAttributeName(1).equals("imageId")) { // image id refers to an image set
                imageView = new ImageView(parser.getAttributeValue(0), parser.getAttributeValue(1));
            }
        } else if (attrs == 4) {
            imageView = new ImageView(parser.getAttributeValue(0), parser.getAttributeValue(1),
                    Integer.parseInt(parser.getAttributeValue(2)), Integer.parseInt(parser.getAttributeValue(3)));
        } else { // return null
            // Any other count returns without reading the element's children.
            return null;
        }
        parser.next();
        parseComponentAttributes(imageView, parser);

        while (parser.next() != 3) {
            // remaining ImageView tags are skipped
        }

        // Steps past the end tag that ended the skip loop.
        parser.next();
        return imageView;
    }

    /**
     * Creates AdPanel from config resource
     *
     * @see AdPanel
     */
    private AdPanel parseAdPanel(XmlParser parser) throws IOException, XmlParseException {
        AdPanel adPanel = new AdPanel(parser.getAttributeValue(0)); // get panel ids
        parser.next();

        parseComponentAttributes(adPanel, parser); // parse AdPanel features

        while (parser.next() != 3) {
            parser.nextText(); // remaining AdPanel tags are skipped
        }
        parser.next();
        return adPanel;
    }

    /**
     * Loads /res/config.xml: game settings, screen sizes, resource paths and
     * fonts.
     *
     * @see EMidlet
     */
    public final void loadConfig(EMidlet midlet) throws IOException, XmlParseException {

        //<editor-fold defaultstate="collapsed" desc="initialization">
        Vector<String> fontName = new Vector<String>();
        Vector<String> fontType = new Vector<String>();
        Vector<String> fontImage = new Vector<String>();
        Vector<String> indexFiles = new Vector<String>();

        // The file is read in two parts: a settings block of plain text children, then a fonts
        // block.
        XmlParser config = new XmlParser();
        InputStreamReader reader = new InputStreamReader(this.getClass().getResourceAsStream("/res/config.xml"));
        config.setInput(reader);
        String name;

        // Design and current screen size both default to 240 by 320 when their tags are missing.
        int default_width = 240, default_height = 320, currentWidth = 240, currentHeight = 320;
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="parsing the config file">
        config.next();
        // The first next() reaches the root start tag, the second the settings block's start tag.
        config.next(); // first start_tag
        while (config.next() != 3) // while not END_TAG
        {
            name = config.getName();
            // Every settings child is read as text, so nested elements cannot appear in this
            // block.
            String value = config.nextText(); // get end text of the tag

            if (name.equals("demo_duration")) {
                Integer.parseInt(value); // demo duration is parsed but not stored
            } else if (name.equals("game_id")) {
                midlet.gameId = Integer.parseInt(value); // game id
            } else if (name.equals("efw_version")) {
                midlet.efwVersion = value; // version
            } else if (name.equals("game_version")) {
                midlet.gameVersion = value;
            } else if (name.equals("orientation")) {
                if (!value.equals("vertical") && value.equals("horizontal")) {
                    // orientation is not applied
                }
            } else if (name.equals("default_width")) { // designed screen width of the game
                default_width = Integer.parseInt(value);
            } else if (name.equals("default_height")) { // designed screen height of the game
                default_height = Integer.parseInt(value);
            } else if (name.equals("current_width")) {
                currentWidth = Integer.parseInt(value);
            } else if (name.equals("current_height")) {
                currentHeight = Integer.parseInt(value);
            } else if (name.equals("menu_xml_path")) {
                menuXmlPath = value;
            } else if (name.equals("game_xml_path")) {
                gameXmlPath = value;
            } else if (name.equals("default_language_path")) {
                defaultLanguagePath = value;
                // Set on Localizer at once, so the path is in place before any later parsing.
                Localizer.defaultPath = defaultLanguagePath;
            }
        }

        // The current size goes to setView and the design size to setSize, e.g. default 240x320
        // and current 480x640 give setView(480, 640) then setSize(240, 320).
        Screen.getInstance().setView(currentWidth, currentHeight);
        Screen.getInstance().setSize(default_width, default_height);

        //</editor-fold>

        config.next(); //starttag

        //<editor-fold defaultstate="collapsed" desc="parse fonts tags">
        while (config.next() != 1) {
            // Collects font fields into four parallel lists; font wrapper tags are passed over and
            // the loop ends at the first tag named fonts.
            String fontConf = config.getName();
            if (fontConf.equals("fonts")) {
                break;
            }
            if (!fontConf.equals("font")) {
                String fontValue = config.nextText();
                if (fontConf.equals("name")) {
                    fontName.addElement(fontValue);
                } else if (fontConf.equals("type")) {
                    fontType.addElement(fontValue);
                } else if (fontConf.equals("png_file")) {
                    fontImage.addElement(fontValue); // get font image
                } else if (fontConf.equals("index_file")) {
                    indexFiles.addElement(fontValue); // get font index path
                }
            }
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="create writer">
        for (int i = 0; i < fontName.size(); i++) {
            // Fonts are matched by index across the four lists, so each font needs all four
            // fields; HEX and WEX both use the same constructor, and a shorter list makes
            // elementAt throw ArrayIndexOutOfBoundsException.
            BitmapFont font = null;
            if (fontType.elementAt(i).equals("HEX")) {
                // create HEX font with given font name, font image, font index
                font = new BitmapFont(fontName.elementAt(i),
                        fontImage.elementAt(i), indexFiles.elementAt(i));
            } else if (fontType.elementAt(i).equals("WEX")) {
                // create WEX font with given font name, font image, font index
                font = new BitmapFont(fontName.elementAt(i),
                        fontImage.elementAt(i),
                        indexFiles.elementAt(i));
            }
            // Fonts are added in the order their name tags appeared.
            TextRenderer.getInstance().addFont(font); // add font to font store
        }
        //</editor-fold>
        reader.close();
    }

    /**
     * Loads all levels from the game configuration file and registers them
     *
     * @see Level
     * @see LevelProgress
     */
    public final void loadLevels() throws IOException, XmlParseException {
        // gameXmlPath comes from loadConfig, and pauseImages, read at each level's end, from
        // loadMenu, so both must have run first.
        XmlParser parser = new XmlParser();
        InputStreamReader reader = new InputStreamReader(this.getClass().getResourceAsStream(gameXmlPath));
        parser.setInput(reader);
        Level level = null;
        Vector<String> levelImages = null;
        Vector<String> levelSounds = null;

        String levelName = null;

        // Moves to the root start tag; the loop then ends at the first tag named levels or at end
        // of document.
        parser.next();
        while (parser.next() != 1) {
            String tagName = parser.getName();
            if (tagName.equals("levels")) {
                break;
            }

            //<editor-fold defaultstate="collapsed" desc="Creating the levels from by game config file">
            if (tagName.equals("level") && (parser.getEventType() == 2)) {
                // A level start tag begins fresh image and sound lists; its first attribute is the
                // level name.
                levelName = parser.getAttributeValue(0);
                levelImages = new Vector<String>();
                levelSounds = new Vector<String>();
            } else if (tagName.equals("level") && (parser.getEventType() == 3)) {

                String images[] = new String[levelImages.size()];
                for (int i = 0; i < images.length; i++) {
                    images[i] = levelImages.elementAt(i);
                }

                String sounds[] = new String[levelSounds.size()];
                for (int i = 0; i < sounds.length; i++) {
                    sounds[i] = levelSounds.elementAt(i);
                }

                // level images followed by the pause menu images
                String[] mergedImages = new String[images.length + pauseImages.length];

                // Level images come first and pause images after them, e.g. two level images and
                // three pause images give five entries with the pause images at 2 to 4.
                System.arraycopy(images, 0, mergedImages, 0, images.length);
                System.arraycopy(pauseImages, 0, mergedImages, images.length, pauseImages.length);

                level = new Level(levelName, mergedImages, sounds);
                // Levels are added to LevelProgress in document order.
                LevelProgress.getInstance().add(level);
            } else if (tagName.equals("image")) {
                // image and sound tags are matched by name alone, at any depth within the level.
                String imageName = parser.nextText();
                levelImages.addElement(imageName);

            } else if (tagName.equals("sound")) {
                String soundName = parser.nextText();
                levelSounds.addElement(soundName);
            }
        }//</editor-fold>
        reader.close();
    }

    /**
     * Returns the shared array itself, not a copy, so changes by callers affect later readers;
     * null until a menu_images block has been parsed.
     */
    public static String[] getMenuImages() {
        return menuImages;
    }

    /**
     * Returns the shared array itself; null until a sounds block has been parsed.
     */
    public static String[] getSoundFiles() {
        return soundFiles;
    }

    /**
     * Creates all screens from the menu configuration and registers them with
     * the screen manager.
     */
    static void parseScreens(ScreenConfigLoader screenLoader, XmlParser parser) throws IOException, XmlParseException {
        // Reads each child of the screens block until its end tag and builds one screen per
        // recognised tag; other tags are ignored.
        while (parser.next() != 3) { // get screen tags

            //<editor-fold defaultstate="collapsed" desc="parse screens xml tags">
            String name = parser.getName();
            if (name.equals("screen")) {
                ScreenManager sM = ScreenManager.getInstance();

                MenuScreen screenElement;

                // One attribute gives only an id; with more, the second attribute must be an
                // integer and is passed too.
                if (parser.getAttributeCount() == 1) {
                    screenElement = new MenuScreen(parser.getAttributeValue(0));
                } else {
                    screenElement = new MenuScreen(parser.getAttributeValue(0), Integer.parseInt(parser.getAttributeValue(1)));
                }

                // Each child is dispatched by name to a parser that consumes it through its end
                // tag, so this loop ends at the screen's own end tag.
                while (parser.next() != 3) {

                    String elementName = parser.getName();
                    //<editor-fold defaultstate="collapsed" desc="screen attributes">
                    if (elementName.equals("font")) {
                        String fontName = parser.nextText();
                        screenElement.setFont(fontName); // set default font for this screen
                    } else if (elementName.equals("text_orientation")) {
                        String screenRote = parser.nextText();
                        if (screenRote.equals("none")) {
                            screenElement.setTextOrientation(0);
                        } else if (screenRote.equals("rot90")) {
                            screenElement.setTextOrientation(5);
                        } else if (screenRote.equals("rot180")) {
                            screenElement.setTextOrientation(3);
                        } else if (screenRote.equals("rot270")) {
                            screenElement.setTextOrientation(6);
                        }
                    } else if (elementName.equals("writer_type")) {
                        String writerTypeVal = parser.nextText();
                        if (writerTypeVal.equals("hex")) {
                            screenElement.setWriterType(0);
                        } else if (writerTypeVal.equals("wex")) {
                            screenElement.setWriterType(1);
                        } else if (writerTypeVal.equals("string")) {
                            screenElement.setWriterType(2);
                        }
                    } else if (elementName.equals("layout")) {
                        Camera camera = screenLoader.parseLayout(parser);
                        screenElement.setLayout(camera);
                    } else if (elementName.equals("button")) {
                        Button button = screenLoader.parseButton(parser, "button"); // parse button
                        screenElement.add(button);
                    } else if (elementName.equals("optionbutton")) {
                        Button button = screenLoader.parseButton(parser, "optionbutton"); // optionbutton
                        screenElement.add(button);
                    } else if (elementName.equals("sharebutton")) {
                        Button button = screenLoader.parseButton(parser, "sharebutton"); // sharebutton
                        screenElement.add(button);
                    } else if (elementName.equals("adpanel")) {
                        AdPanel adPanel = screenLoader.parseAdPanel(parser);
                        screenElement.add(adPanel);
                    } else if (elementName.equals("imageview")) {//imageview
                        ImageView imageView = screenLoader.parseImageView(parser);
                        screenElement.add(imageView);
                    } else if (elementName.equals("label")) {
                        Label lbl = screenLoader.parseLabel(parser);
                        screenElement.add(lbl);
                    } else if (elementName.equals("progressbar")) {
                        ProgressBar pb = screenLoader.parseProgressBar(parser);
                        screenElement.add(pb);
                    } else if (elementName.equals("textbox")) {
                        // Text boxes are parsed inline: id from the first attribute, the common
                        // group, then a group of text children.
                        TextBox tb = new TextBox(parser.getAttributeValue(0));
                        parser.next();
                        screenLoader.parseComponentAttributes(tb, parser);

                        while (parser.next() != 3) {
                            String tagName = parser.getName();
                            String value = parser.nextText();
                            if (tagName.equals("char_offset_x")) {
                                tb.setGap(Integer.parseInt(value));
                            } else if (tagName.equals("char_offset_y")) {
                                tb.setVerticalGap(Integer.parseInt(value));

                            } else if (tagName.equals("text_char_offset_y")) {
                                tb.setTopOffset(Integer.parseInt(value));

                            } else if (tagName.equals("max_text_size")) {
                                tb.setMaxLength(Integer.parseInt(value));
                            } else if (tagName.equals("initial_text")) {
                                tb.setText(value);
                            }

                        }
                        parser.next();
                        // Runs after all text box settings, so layout sees the final offsets,
                        // length and text.
                        tb.layout();
                        screenElement.add(tb);

                    } else if (elementName.equals("actions")) {
                        // The listener is set before parseActions stores the screen's actions.
                        screenLoader.addScreenListener(screenElement);
                        parseActions(screenElement, parser);
                    } else if (elementName.equals("animations")) {
                        screenLoader.parseAnimations(screenElement, parser);
                    }//</editor-fold>

                }
                // Plain screens are registered with true; the loading and pause screens below use
                // false.
                sM.addScreen(screenElement, true);
            } else if (name.equals("mainmenuscreen")) {
                ScreenManager sM = ScreenManager.getInstance();
                // Uses a fixed id and accepts the same children as a plain screen except adpanel,
                // progressbar and textbox.
                MenuScreen screenElement = new MenuScreen("mainmenuscreen");
                while (parser.next() != 3) {
                    String elementName = parser.getName();
                    if (elementName.equals("font")) {

                        String fontName = parser.nextText();
                        screenElement.setFont(fontName);
                        // set the font
                    } else if (elementName.equals("text_orientation")) { // text orentation
                        String textRote = parser.nextText();
                        if (textRote.equals("none")) {
                            screenElement.setTextOrientation(0);
                        } else if (textRote.equals("rot90")) {
                            screenElement.setTextOrientation(5);
                        } else if (textRote.equals("rot180")) {
                            screenElement.setTextOrientation(3);
                        } else if (textRote.equals("rot270")) {
                            screenElement.setTextOrientation(6);
                        }
                    } else if (elementName.equals("writer_type")) {
                        String writerTypeVal = parser.nextText();
                        if (writerTypeVal.equals("hex")) {
                            screenElement.setWriterType(0);
                        } else if (writerTypeVal.equals("wex")) {
                            screenElement.setWriterType(1);
                        } else if (writerTypeVal.equals("string")) {
                            screenElement.setWriterType(2);
                        }
                    } else if (elementName.equals("layout")) {
                        Camera camera = screenLoader.parseLayout(parser);
                        screenElement.setLayout(camera);
                    } else if (elementName.equals("button")) {
                        Button button = screenLoader.parseButton(parser, "button"); // parse button
                        screenElement.add(button);
                    } else if (elementName.equals("optionbutton")) {
                        Button button = screenLoader.parseButton(parser, "optionbutton"); // optionbutton
                        screenElement.add(button);
                    } else if (elementName.equals("sharebutton")) { // sharebutton
                        Button button = screenLoader.parseButton(parser, "sharebutton");
                        screenElement.add(button);
                    } else if (elementName.equals("imageview")) {//imageview
                        ImageView imageView = screenLoader.parseImageView(parser);
                        screenElement.add(imageView);
                    } else if (elementName.equals("label")) {
                        Label lbl = screenLoader.parseLabel(parser);
                        screenElement.add(lbl);

                    } else if (elementName.equals("animations")) {
                        screenLoader.parseAnimations(screenElement, parser);
                    } else if (elementName.equals("actions")) {
                        screenLoader.addScreenListener(screenElement);
                        parseActions(screenElement, parser);
                    }

                }
                sM.addScreen(screenElement, true);
            } else if (name.equals("loadingscreen")) { // loading screen
                ScreenManager sM = ScreenManager.getInstance();
                // The loading screen reads no writer_type, buttons, actions or animations.
                MenuScreen screenElement = new MenuScreen("loadingscreen"); //(id)
                while (parser.next() != 3) {
                    String elementName = parser.getName();

                    if (elementName.equals("font")) {
                        String fontName = parser.nextText();
                        screenElement.setFont(fontName);
                    } else if (elementName.equals("text_orientation")) {
                        String textRote = parser.nextText();
                        if (textRote.equals("none")) {
                            screenElement.setTextOrientation(0);
                        } else if (textRote.equals("rot90")) {
                            screenElement.setTextOrientation(5);
                        } else if (textRote.equals("rot180")) {
                            screenElement.setTextOrientation(3);
                        } else if (textRote.equals("rot270")) {
                            screenElement.setTextOrientation(6);
                        }
                    }

                    // A separate if, but elementName is unchanged, so a font or orientation tag
                    // matches none of these branches.
                    if (elementName.equals("layout")) {
                        Camera camera = screenLoader.parseLayout(parser);
                        screenElement.setLayout(camera);
                    } else if (elementName.equals("progressbar")) {
                        ProgressBar pb = screenLoader.parseProgressBar(parser);
                        screenElement.add(pb);
                    } else if (elementName.equals("imageview")) {//imageview
                        ImageView imageView = screenLoader.parseImageView(parser);
                        screenElement.add(imageView);
                    } else if (elementName.equals("label")) {
                        Label lbl = screenLoader.parseLabel(parser);
                        screenElement.add(lbl);
                    }

                }
                sM.addScreen(screenElement, false); // add screen
            } else if (name.equals("pausemenuscreen")) { //pause menu screen
                ScreenManager sM = ScreenManager.getInstance();
                // The pause screen reads no animations, progressbar or textbox.
                MenuScreen screenElement = new MenuScreen("pausemenuscreen"); // (id)
                while (parser.next() != 3) {

                    String elementName = parser.getName();
                    if (elementName.equals("font")) {
                        String fontName = parser.nextText();
                        screenElement.setFont(fontName);
                    } else if (elementName.equals("text_orientation")) {
                        String textRote = parser.nextText();
                        if (textRote.equals("none")) {
                            screenElement.setTextOrientation(0);
                        } else if (textRote.equals("rot90")) {
                            screenElement.setTextOrientation(5);
                        } else if (textRote.equals("rot180")) {
                            screenElement.setTextOrientation(3);
                        } else if (textRote.equals("rot270")) {
                            screenElement.setTextOrientation(6);
                        }
                    } else if (elementName.equals("writer_type")) {
                        String writerTypeVal = parser.nextText();
                        if (writerTypeVal.equals("hex")) {
                            screenElement.setWriterType(0);
                        } else if (writerTypeVal.equals("wex")) {
                            screenElement.setWriterType(1);
                        } else if (writerTypeVal.equals("string")) {
                            screenElement.setWriterType(2);
                        }
                    }
                    // As on the loading screen, this chain is separate but cannot match a tag
                    // already handled above.
                    if (elementName.equals("layout")) {
                        Camera camera = screenLoader.parseLayout(parser);
                        screenElement.setLayout(camera);
                    } else if (elementName.equals("button")) {
                        Button button = screenLoader.parseButton(parser, "button");
                        screenElement.add(button);
                    } else if (elementName.equals("optionbutton")) {
                        Button button = screenLoader.parseButton(parser, "optionbutton");
                        screenElement.add(button);
                    } else if (elementName.equals("sharebutton")) {
                        Button button = screenLoader.parseButton(parser, "sharebutton");
                        screenElement.add(button);
                    } else if (elementName.equals("imageview")) {
                        ImageView imageView = screenLoader.parseImageView(parser);
                        screenElement.add(imageView);
                    } else if (elementName.equals("label")) {   //label
                        Label lbl = screenLoader.parseLabel(parser);
                        screenElement.add(lbl);
                    } else if (elementName.equals("adpanel")) {
                        AdPanel adPanel = screenLoader.parseAdPanel(parser);
                        screenElement.add(adPanel);
                    } else if (elementName.equals("actions")) {
                        screenLoader.addScreenListener(screenElement);
                        parseActions(screenElement, parser);
                    }

                }
                sM.addScreen(screenElement, false); // add screen
            } else if (name.equals("videoscreen")) { // video screen
                ScreenManager sM = ScreenManager.getInstance();
                // The first two attributes are passed to the VideoScreen along with the canvas.
                VideoScreen videoScreen = new VideoScreen(parser.getAttributeValue(0), parser.getAttributeValue(1), EMidlet.getInstance().engine);

                // Only fullscreen and actions children are read; the video screen gets a
                // VideoScreenListener rather than a ScreenActionListener.
                while (parser.next() != 3) {
                    String elementName = parser.getName();
                    if (elementName.equals("fullscreen")) {
                        String fScreen = parser.nextText();
                        videoScreen.setFullScreen(fScreen.equals("true") || fScreen.equals("1") ? true : false);
                    } else if (elementName.equals("actions")) {
                        videoScreen.setListener(new VideoScreenListener(screenLoader));
                        parseActions(videoScreen, parser);
                    }
                }
                // Registered with true, like plain and main menu screens.
                sM.addScreen(videoScreen, true);
            }
            //</editor-fold>
        }
    }
}
