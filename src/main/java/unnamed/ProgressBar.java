/*
 * Draws a percent value as a horizontal bar, a filled pie sector, an arc outline, or one frame
 * picked from tile sheets, depending on the shape code. The setters only store values, and paint
 * reads them all on each call. paint moves the origin to posX/posY and draws the border or
 * background. It then moves the origin into the inner area for the fill and finally undoes every
 * translation it made. Shapes 11 to 13 share the same border code and differ only in how the fill
 * is drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Displays a percent value using the given style
 */
public final class ProgressBar extends Component{
	/**
	 * Read as a percentage of the full bar or full circle; paint uses it without clamping.
	 */
	private int percent;
	private int shape;
	/**
	 * Fill style code for shapes 11 to 13; shape 11 ignores it when an overlay is set.
	 */
	private int fillMode;
	private int margin;
	private int paddingX;
	private int paddingY;
	/**
	 * The other end of the colour blend that fill modes 101 and 102 compute with textColor.
	 */
	private int gradientColor;
	
	public ProgressBar(String id){
		super(id);
		percent = 0;
		shape = 11;
		fillMode = 100;
		margin = 1;
		paddingX = 0;
		paddingY = 0;
		fillColor = 0x0;
		textColor = 0xFFFFFF;
		borderColor = 0xFFFFFF;
		gradientColor = 0xCC0000;
		width = 100;
		height = 10;
	}
	
	/**
	 * Sets the fill mode. This defines how the progress indicator gets filled.
	 * @param fillMode
	 * <li>100 - solid fill with the text color</li>
	 * <li>101 - solid fill with a color blended by the percentage</li>
	 * <li>102 - gradient fill</li>
	 */
	public final void setColorMode(int fillMode){
		if(shape < 100 && shape > 102)
			throw new IllegalArgumentException();
		this.fillMode = fillMode;
	}
	
	public int getFillOffsetX() {
		return paddingX;
	}
	
	public int getFillOffsetY() {
		return paddingY;
	}
	
	public void setFillOffset(int x, int y){
		paddingX = x;
		paddingY = y;
	}

	/**
	 * Border width of inner border. ( the one around the bar )
	 * @param bw Border width
	 */
	public final void setMargin(int bw)
	{
		margin = bw;
	}

	/**
	 * Sets the gradient color for indicator filling 
	 * @param color
	 */
	public final void setTransparentColor(int color)
	{
		gradientColor = color;
	}
	
	/**
	 * Sets the style used to draw the progress widget
	 * @param shape
	 * <li>10 - tiles of the background and overlay</li>
	 * <li>11 - rectangle</li>
	 * <li>12 - filled arc</li>
	 * <li>13 - arc outline</li>
	 */
	public final void setType(int shape){
		if(shape < 10 && shape > 13)
			throw new IllegalArgumentException();
		this.shape = shape;
		if(shape == 10 && this.overlay != null){
			// The tile style sizes the component to one overlay frame plus the border on each
			// side, since borderWidth << 1 is twice the border.
			width = overlay.getWidth() + (borderWidth << 1);
			height = overlay.getHeight() + (borderWidth << 1);
		}
	}
	
	/**
	 * Sets the percentage to be displayed
	 * @param percent
	 */
	public final void setValue(int percent){
		this.percent = percent;
	}
	
	/**
	 * Sets the sprite used to display the percent value
	 */
	public final void setOverlay(TileSheet s){
		super.setOverlay(s);
		if(shape == 10 && s != null){
			width = s.getWidth() + (borderWidth << 1);
			height = s.getHeight() + (borderWidth << 1);
		}
	}
	
	public final void paint(Graphics g){
		saveClip(g);
		int translateX = g.getTranslateX();
		int translateY = g.getTranslateY();
		g.translate(posX, posY);
		// Inner fill size: with the defaults (width 100, height 10, margin 1, no border or
		// padding), w = 98 and h = 8, so 50 percent fills 49 pixels.
		int w = width - ((paddingX + borderWidth + margin) << 1);
		int h = height - paddingY - ((borderWidth+margin) << 1);
		switch(shape){
			case 11:
				if(background != null){
					background.setPosition(0, 0);
					background.paint(g);
					// This offset leaves out borderWidth, so with a background the fill starts
					// margin plus padding from the component's corner.
					g.translate(margin+paddingX, margin+paddingY);
				}
				else if(borderWidth > 0){
					g.setColor(borderColor);
					g.fillRect(0, 0, width, height);
					g.setColor(fillColor);
					g.fillRect(borderWidth,borderWidth,width - (borderWidth*2),height - (borderWidth*2));
					g.translate(borderWidth+margin+paddingX, borderWidth+margin+paddingY);
				}
				if(overlay != null){
					// An explicit clip from the component wins; otherwise the clip is cut at the
					// filled width, which trims the last overlay tile.
					if(clipped)
						g.setClip(clipX, clipY, clipWidth, clipHeight);
					else
						g.setClip(0, 0, w*percent/100, h);
					overlay.setPosition(0, 0);				
					// Repeats the overlay left to right, one tile width per step, until a tile
					// starts at or past the filled width.
					while(overlay.getX() < w*percent/100){
						overlay.paint(g);
						overlay.translate(overlay.getWidth(), 0);		
					}
				}else{
					switch(fillMode){
						case 100:
							g.setColor(textColor);
							g.fillRect(0, 0, w*percent/100, h);
							break;
						case 101:
							// One colour for the whole bar, blended between gradientColor and
							// textColor by the percent.
							g.setColor(ColorInterpolator.interpolate(gradientColor,textColor,percent,100));
							g.fillRect(0, 0, w*percent/100, h);
							break;
						case 102:
							// Draws one vertical line per filled column, each coloured by its
							// column's share of the full inner width.
							for(int i = w*percent/100 - 1;i>=0;i--){
								g.setColor(ColorInterpolator.interpolate(gradientColor,textColor,i, w));
								g.drawLine(i,0,i,h - 1);
							}
							break;
					}
				}
				break;
			case 12:
				if(background != null){
					background.setPosition(0, 0);
					background.paint(g);
					g.translate(margin+paddingX, margin+paddingY);
				}
				else if(borderWidth > 0){
					g.setColor(borderColor);
					g.fillArc(0, 0, width,height,0,360);
					g.setColor(fillColor);
					g.fillArc(borderWidth,borderWidth,width - (borderWidth*2),height - (borderWidth*2), 0,360);
					g.translate(borderWidth+margin+paddingX, borderWidth+margin+paddingY);
				}
				switch(fillMode){
					case 100:
						g.setColor(textColor);
						// Start is 450 minus the sweep, so the sector always ends at 90 degrees
						// (12 o'clock). At 25 percent the sweep is 90 and the sector runs from 0
						// to 90 degrees.
						g.fillArc(0, 0, w, h,450 - (percent*360/100), percent*360/100);
						break;
					case 101:
						g.setColor(ColorInterpolator.interpolate(gradientColor,textColor,percent,100));
						g.fillArc(0, 0, w, h,450 - (percent*360/100), percent*360/100);
						break;
					case 102:
						// Draws 1-degree slices backwards from the top, each coloured by how far
						// it lies from 12 o'clock out of 360.
						for(int i = percent*360/100;i>=0;i--){
							g.setColor(ColorInterpolator.interpolate(gradientColor,textColor,percent*360/100-i,360));
							g.fillArc(0, 0, w, h,450 - (percent*360/100-i), 1);
						}
						break;
				}
				break;
			case 13:
				if(background != null){
					background.setPosition(0, 0);
					background.paint(g);
					g.translate(margin+paddingX, margin+paddingY);
				}
				else if(borderWidth > 0){
					g.setColor(borderColor);
					g.fillArc(0, 0, width,height,0,360);
					g.setColor(fillColor);
					g.fillArc(borderWidth,borderWidth,width - (borderWidth*2),height - (borderWidth*2), 0,360);
					g.translate(borderWidth+margin+paddingX, borderWidth+margin+paddingY);
				}
				switch(fillMode){
					case 100:
						g.setColor(textColor);
						g.drawArc(0, 0, w, h,450 - (percent*360/100), percent*360/100);
						break;
					case 101:
						g.setColor(ColorInterpolator.interpolate(gradientColor,textColor,percent,100));
						g.drawArc(0, 0, w, h,450 - (percent*360/100), percent*360/100);
						break;
					case 102:
						for(int i = percent*360/100;i>=0;i--){
							g.setColor(ColorInterpolator.interpolate(gradientColor,textColor,percent*360/100-i,360));
							g.drawArc(0, 0, w, h,450 - (percent*360/100-i), 1);
						}
						break;
				}
				break;
			case 10:
				// The tile style draws no border, so borderWidth is set to 0 on the component
				// itself and stays 0 after this paint.
				if(borderWidth > 0)
					borderWidth = 0;
				if(background != null){
					this.setSize(background.getWidth(), background.getHeight());
					// Frame index scales percent onto the sheet. With 11 tiles at 55 percent, (10
					// * 55) / 100 gives tile 5, and 100 percent gives the last tile.
					background.setCurrentTile(((background.getTileCount()-1) * percent)/100);
					background.paint(g);
				}
				if(overlay != null){
					overlay.setCurrentTile(((overlay.getTileCount()-1) * percent)/100);
					overlay.paint(g);
				}
				break;
		}
		// Moves the origin back by however far it drifted from the saved values, which covers
		// every branch above whatever it translated.
		g.translate(translateX - g.getTranslateX(), translateY - g.getTranslateY());
		restoreClip(g);
	}
	
}
