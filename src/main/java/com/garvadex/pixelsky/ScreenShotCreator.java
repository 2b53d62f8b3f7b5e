/*
 * Captures a rectangular region of the frame buffer and delivers it as a Pixmap to registered
 * listeners. refresh() only flags a request; the render loop calls prepare() after drawing, which
 * reads the pixels into a reused buffer and notifies each listener with a vertically flipped copy.
 * Region position and size are held in virtual units and multiplied by the screen scale when
 * reading. getScreenshotPhoto builds a framed image with a logo from the last capture.
 */
package com.garvadex.pixelsky;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.BufferUtils;
import com.garvadex.pixellib.PConverter;
import com.garvadex.pixelsky.Interfaces.ScreenshotListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ScreenShotCreator {

	/**
	 * Raw RGBA bytes of the last capture, 4 bytes per pixel.
	 */
	private ByteBuffer pixels = null;
	/**
	 * Region origin and size are virtual units, not pixels.
	 */
	private int x;
	private int y;
	private int width;
	private int height;
	/**
	 * Set by refresh() and cleared by prepare(), so one request yields one capture.
	 */
	private boolean isRefresh;
	private List<ScreenshotListener> listeners;

	public ScreenShotCreator(int width, int height){
		setWidth(width);
		setHeight(height);
		isRefresh = false;
		listeners = new ArrayList<ScreenshotListener>();
	}
	
	/**
	 * Example: width 160 and height 266 at scale 3 give 480 x 798 pixels, so 480 * 798 * 4 =
	 * 1,532,160 bytes.
	 */
	private ByteBuffer newScreenshotBuffer() {
		float scale = PConverter.getScreenScale();
		int w = Math.round(getWidth() * scale);
		int h = Math.round(getHeight() * scale);
        return BufferUtils.newByteBuffer(w * h * 4);
    }
	
	public void addListener(ScreenshotListener listener){
		listeners.add(listener);
	}
	
	/**
	 * Only flags a request; the pixels are read on the next prepare() call from the render thread,
	 * which has the GL context.
	 */
	public void refresh(){
		isRefresh = true;
	}
	
	/**
	 * All listeners receive the same Pixmap instance.
	 */
	private void screenshotCreatedEvent(){
		Pixmap pixmap = getPixmap(true);
		for (ScreenshotListener screenshotListener : listeners) {
			screenshotListener.takeScreenshot(pixmap);
		}
	}

	public void prepare(){
		if(isRefresh){
			isRefresh = false;
			// Alignment 1 packs rows with no padding, matching the w * 4 byte row size used when
			// copying.
			Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
			
			float scale = PConverter.getScreenScale();
			int x = Math.round(getX() * scale);
			int y = Math.round(getY() * scale);
			int w = Math.round(getWidth() * scale);
			int h = Math.round(getHeight() * scale);
			
			// The buffer is created lazily and kept, so each capture overwrites the last one.
			if (pixels == null) {
				pixels = newScreenshotBuffer();
	        }

	        // OpenGL returns rows starting at the bottom of the region, which is why listeners get
	        // a flipped copy.
	        Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);
			
			screenshotCreatedEvent();
		}
	}

	/**
	 * Returns null before the first capture; otherwise a new Pixmap of the last capture, which
	 * stays available for later calls.
	 */
	public Pixmap getPixmap(boolean flipY){
		Pixmap pixmap;
		if (this.pixels == null) 
			pixmap = null;
		else{
			float scale = PConverter.getScreenScale();
			int w = Math.round(getWidth() * scale);
			int h = Math.round(getHeight() * scale);
			pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
			ByteBuffer pixelBuffer = pixmap.getPixels();
			// Copies the capture into the new Pixmap; the sizes match only while the screen scale
			// is the same as at capture time.
			pixelBuffer.put(this.pixels);
		
			if(flipY){
				// Reverse the row order of the read-back image
				ByteBuffer pixels = pixmap.getPixels();
				int numBytes = w * h * 4;
				byte[] lines = new byte[numBytes];
				int numBytesPerLine = w * 4;
				// Example with h = 3: destination row 0 takes source row 2, row 1 takes row 1, row
				// 2 takes row 0.
				for (int i = 0; i < h; i++) {
					((Buffer) pixels).position((h - i - 1) * numBytesPerLine);
					pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
				}
				((Buffer) pixels).clear();
				pixels.put(lines);
			}
			// Rewinding keeps the capture for the next call and for the next prepare to overwrite.
			((Buffer) this.pixels).rewind();
		}
		return pixmap;
	}
	
	/**
	 * Needs a prior capture, since getPixmap returns null before the first one. The image is
	 * padded by 6 * scale on each side, 10 * scale above and 35 * scale below, where the logo
	 * goes.
	 */
	public Pixmap getScreenshotPhoto(Texture smallLogoTexture){
		Pixmap screenshot = getPixmap(false);
		// Rounds the scale up to an integer, e.g. 2.5 becomes 3, so the margins and logo blocks
		// are whole pixels.
		int scale = (int)Math.ceil(PConverter.getScreenScale());
		Pixmap pixmap = new Pixmap(screenshot.getWidth() + 12 * scale, screenshot.getHeight() + 45 * scale, screenshot.getFormat());
		pixmap.setColor(new Color(0.98039215686f, 0.98039215686f, 0.98039215686f, 1));
		pixmap.fill();
		
		int w = screenshot.getWidth();
		int h = screenshot.getHeight();
		int sx = 6 * scale;
		int sy = 10 * scale;
		for(int x = 0; x < w;x++)
			for(int y = 0; y < h;y++){
				int pixel = screenshot.getPixel(x, y); 
				pixmap.setColor(pixel);
				// The unflipped capture is bottom-up, so row y is written at sy + h - y to turn it
				// upright in the Pixmap's top-down coordinates.
				pixmap.drawPixel(sx + x, sy + h - y);
			}
		// Translucent outlines: two outer rings at 20% alpha, then rings around the capture fading
		// from 20% to 10% to 5%.
		pixmap.setColor(new Color(0f, 0f, 0f, 0.2f));
		pixmap.drawRectangle(0, 0, pixmap.getWidth(), pixmap.getHeight());
		pixmap.drawRectangle(1, 1, pixmap.getWidth()-2, pixmap.getHeight()-2);
		pixmap.drawRectangle(sx, sy, w, h);
		pixmap.setColor(new Color(0f, 0f, 0f, 0.1f));
		pixmap.drawRectangle(sx + 1, sy + 1, w-2, h-2);
		pixmap.setColor(new Color(0f, 0f, 0f, 0.05f));
		pixmap.drawRectangle(sx + 2, sy + 2, w-4, h-4);
		pixmap.drawRectangle(sx - 1, sy - 1, w+2, h+2);
		
		TextureData textureData = smallLogoTexture.getTextureData();

		// consumePixmap requires prepared texture data, so it is prepared first if needed.
		if (!textureData.isPrepared()) {
			textureData.prepare();
		}
		
		Pixmap logoPixmap = textureData.consumePixmap();
		sx = 8 * scale;
		// Places the logo so its bottom edge sits 12 units above the image's bottom. Example at
		// scale 2 with a 622-pixel image and 10-unit logo: (311 - 12 - 10) * 2 = 578.
		sy = (pixmap.getHeight()/scale - 12 - logoPixmap.getHeight()) * scale;		
		
		for(int x = 0; x < logoPixmap.getWidth();x++)
			for(int y = 0; y < logoPixmap.getHeight();y++){
				int pixel = logoPixmap.getPixel(x, y); 
				pixmap.setColor(pixel);
				// Each logo pixel is drawn as a scale x scale block, enlarging it without
				// smoothing.
				for(int i = 0; i < scale;i++)
					for(int j = 0; j < scale;j++)
						pixmap.drawPixel(x * scale + sx + i, y * scale + sy + j);
			}
		
		logoPixmap.dispose();
		
		return pixmap;
	}
	
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
