/*
 * An on-screen keyboard: the user moves a cursor over a grid of letters, digits, space, a delete
 * key "c" and "OK", and selecting a key edits the text. layout computes the grid positions from
 * the shared TextRenderer's font. setSize and setGap run layout, and paint needs those positions
 * to exist. onKey moves the cursor with wraparound or edits the text. paint draws the text centred
 * at the top, then the keys, with a pulsing frame on the cursor key while the box is highlighted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextBox extends Component implements Focusable{
	private int gap;
	private int verticalGap;
	private int topOffset;
	private int[] xPositions;
	private int[] yPositions;
	private int maxCharWidth;
	private int lineHeight;
	private int rowCount;
	private int columnCount;
	private int maxLength;
	private int pulseLevel;
	private boolean pulseUp;
	private boolean replaceOnType;
    /**
     * Index order matters: the second-to-last key is delete and the last is OK.
     */
    private String[] keys = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","1","2","3","4","5","6","7","8","9","0"," ","c","OK"};
    private String text;
    private boolean highlighted;
    private boolean focused;
    private int cursor;
    
	public TextBox(String id){
		super(id);
		// Switches the shared renderer to font slot 2 for all its users when it is on the system
		// font.
		if(TextRenderer.getInstance().getFont() == null)
			TextRenderer.getInstance().setFont(2);
		focused = false;
		highlighted = false;
		posX = 0;
		posY = 0;
		replaceOnType = false;
		textColor = 0x0;
		borderColor = 0xFF0000;
        width = 145;
        autoSize = true;
    	gap = 5;
    	verticalGap = 5;
    	pulseLevel = 0;
    	pulseUp = true;
    	topOffset = 40;
    	maxCharWidth = 0;
    	lineHeight = 0;
    	rowCount = 0;
    	columnCount = 0;
    	maxLength = 8;
    	text = "";
    	cursor = 0;
	}

	public final void setGap(int gap){
		this.gap = gap;
		layout();
	}
	
	public final void setSize(int width,int height){
		super.setSize(width, height);
		layout();
	}


	public final void setVerticalGap(int verticalGap){
		this.verticalGap = verticalGap;
	}

	public final void setMaxLength(int maxLength){
		this.maxLength = maxLength;
	}

	public final void setText(String text){
		// Marks the preset text to be replaced by the first typed key instead of being appended
		// to.
		replaceOnType = true;
		this.text = text;
	}
	
	public final void setTopOffset(int topOffset){
		this.topOffset = topOffset;
	}

	
	public final String getText(){
		return text;
	}

	public final void layout(){
		xPositions = new int[keys.length];
		yPositions = new int[keys.length];
		for(int i=0;i<keys.length;i++)
			if(TextRenderer.getInstance().textWidth(keys[i]) > maxCharWidth && keys[i].length() == 1)
				maxCharWidth = TextRenderer.getInstance().textWidth(keys[i]);
		lineHeight = TextRenderer.getInstance().getTextHeight(keys[0]);
		// With width 145, an 10-pixel character and a gap of 5, there are 145 / 15 = 9 columns. 39
		// keys then fill 4 full rows plus 3 keys, which makes 5 rows.
		columnCount = width / (maxCharWidth+gap);
		if(keys.length % columnCount == 0)
			rowCount = keys.length / columnCount;
		else
			rowCount = keys.length / columnCount + 1;
		int n = 0;
		for(int i=0;i<rowCount;i++){
			for(int j=0;j<columnCount;j++){
				xPositions[n] = (maxCharWidth+gap)*j;
				yPositions[n] = topOffset + (lineHeight+verticalGap)*i;
				n++;
				if(n == keys.length)
					break;
			}
		}
		if(autoSize)
			super.setSize(width, yPositions[keys.length-1]+lineHeight+verticalGap);
		if(columnCount < xPositions.length){
			// center the grid horizontally
			int diff = width - xPositions[columnCount-1] - (maxCharWidth);
			if(diff != 0)
				for(int i=0;i<xPositions.length;i++)
					xPositions[i] += diff / 2;

		}
	}
	
	public final void onKey(int keyCode){
		if(enabled == false) 
			return;
		switch(keyCode){
			// select the key under the cursor
			case -203:
			case 205:
			case 225:
				// After setText the first selection other than OK replaces the preset text instead
				// of appending to it; OK keeps it.
				if(replaceOnType && cursor != keys.length-1){
					text = "";
					replaceOnType = false;
				}
				// The delete key removes the last character and does nothing on empty text.
				if(cursor == keys.length-2){
					if(text.length() != 0){
						text = text.substring(0,text.length()-1);
					}
				}
				else if(cursor == keys.length-1){
					// OK ends editing by dropping the highlight, leaving the text as it is.
					highlighted = false;
				}
				else if(text.length() < maxLength)
					text += keys[cursor];
				break;
			// previous key
			case 204:
			case 223:
				cursor--;
				if(cursor < 0)
					cursor = keys.length-1;
				break;
			// next key
			case 206:
			case 224:
				cursor = (cursor + 1) % keys.length;
				break;
			// next row
			case 208:
			case 222:
				// Past the last row the cursor wraps to the same column in the top row. With 9
				// columns, 35 goes to 35 % 9 = 8.
				if(cursor+columnCount < keys.length)
					cursor += columnCount;
				else
					cursor = cursor % columnCount;
				break;
			// previous row
			case 202:
			case 221:
				if(cursor-columnCount >= 0)
					cursor -= columnCount;
				else{
					// mod is the key count in the short last row. With 9 columns, mod is 3, so
					// cursor 2 goes to 38 (OK) in that row and cursor 5 goes to 32 in the row
					// above it. When mod is 0, it lands in the last full row.
					int mod = keys.length % columnCount;
					if(cursor < mod)
						cursor = keys.length - mod + cursor;
					else
						cursor = keys.length - mod - columnCount + cursor;
				}
				break;
		}
	}
	
	public final void paint(Graphics g){
		if(visible == false)
			return;
		g.translate(posX, posY);
		saveClip(g);
		if(clipped)
			g.setClip(clipX, clipY, clipWidth, clipHeight);
		else
			g.setClip(0,0,width,height);
        // A fill colour of 0xFFFFFFFF means no fill is drawn.
        if(fillColor != 0xFFFFFFFF){
            g.setColor(fillColor);
            g.fillRect(0,0, width, height);
		}
        g.setColor(textColor);
        if(background != null)
        	background.paint(g);
        // The entered text is centred, then shifted left by gap.
        TextRenderer.getInstance().drawText(g, text, (width/2)-(TextRenderer.getInstance().textWidth(text)/2) - gap, 0);
		for(int i=0;i<keys.length;i++){
			g.setColor(textColor);
			TextRenderer.getInstance().drawText(g, keys[i], xPositions[i], yPositions[i]);
			if(enabled && highlighted && i == cursor){
				// The pulse advances 50 per paint, only while the cursor key is drawn highlighted.
				// It is clamped to 0..255 and reverses at each end: 0, 50, ..., 250, then 255,
				// then down again.
				pulseLevel += pulseUp ? 50 : -50;
				if(pulseLevel >= 0xFF){
					pulseLevel = 0xFF;
					pulseUp = false;
				}
				else if(pulseLevel <= 0){
					pulseLevel = 0;
					pulseUp = true;
				}
				// Red with equal green and blue set to the pulse level, so the colour swings
				// between red and white.
				g.setColor(0xFF0000 + (pulseLevel << 8) + pulseLevel);
				g.drawRect(xPositions[i], yPositions[i], TextRenderer.getInstance().textWidth(keys[i]), lineHeight);
			}
		}
		if(enabled && highlighted && text.length() < maxLength){
			g.setColor(0xFF0000 + (pulseLevel << 8) + pulseLevel);
			// The caret sits at the right end of the text; it is hidden once maxLength is reached.
			g.drawLine((width+TextRenderer.getInstance().textWidth(text)) / 2, 0, (width+TextRenderer.getInstance().textWidth(text)) / 2, lineHeight);			
		}
		if(overlay != null)
			overlay.paint(g);
        g.setColor(borderColor);
        // Draws borderWidth nested one-pixel rectangles inward from the edge.
        for(int i=0;i<borderWidth;i++)
        	g.drawRect(i, i, width - 2 * i -1, height - 2 * i -1);
        
        // A focused box that is not being edited gets a grey dotted frame.
        if(focused && !highlighted){
		    g.setStrokeStyle(Graphics.DOTTED);
		    g.setColor(0x797777);
		    g.drawRect(0, 0, width-1, height-1);
		}
		this.restoreClip(g);
		g.translate(-posX, - posY);
	}
	
	public final void setHighlighted(boolean highlighted){
		this.highlighted = highlighted;
	}
	
	public final boolean isHighlighted(){
		return highlighted;
	}
	
	public final void setFocused(boolean focused){
		// The listener hears only real changes, so setting the same focus twice sends nothing.
		if(listener != null && this.focused != focused)
		{
			if(focused)
				listener.onFocusGained();
			else
				listener.onFocusLost();
		}
		this.focused = focused;
	}
	
	public final boolean isFocused(){
		return focused;
	}

	
}
