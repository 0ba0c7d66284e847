/*
 * Builds FreeType bitmap fonts limited to a fixed character set and draws or measures text
 * positioned by anchor bit flags. One static GlyphLayout is reused by every measurement.
 */
package com.braleza.areacontroller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

public final class Utils {
	private static GlyphLayout gl = new GlyphLayout();
	/**
	 * Horizontal flags sit in the low bits and vertical flags in bits 8 and up. Left and top are
	 * 0, so they are the defaults.
	 */
	public static final int A_LEFT = 0;
	public static final int A_HCENTER = 1<<0;
	public static final int A_RIGHT = 1<<1;
	public static final int A_TOP = 0;
	public static final int A_VCENTER = 1<<8;
	public static final int A_BOTTOM = 1<<9;

	/**
	 * Only these glyphs are generated, so any other character has no glyph in fonts made by
	 * createFont.
	 */
	private final static String FONT_CHARACTERS =  "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.:;,{}\"´`'<>áčďěéíňóřšťúůüýžÁČĎĚÉÍŇÓŘŠŤÚŮÜÝŽ";
	public static BitmapFont createFont (String fileName, int size) {
		FreeTypeFontGenerator fg = new FreeTypeFontGenerator(Gdx.files.internal(fileName));
		FreeTypeFontParameter param = new FreeTypeFontParameter();
		param.size = size;
		param.characters = FONT_CHARACTERS;
		BitmapFont bf = fg.generateFont(param);
		// The generator is disposed once the font has been built; the returned font does not
		// depend on it.
		fg.dispose();
		return bf;
	}

	public static void drawText(BitmapFont font, Batch batch, CharSequence str, float x, float y, int anchor) {
		gl.setText(font, str);
		// If both horizontal flags are set, centring wins. Example: x=100 with width 40 and
		// A_HCENTER gives x=80, while A_RIGHT gives x=60.
		if ((anchor & A_HCENTER) != 0) {
			x -= gl.width/2;
		} else if ((anchor & A_RIGHT) != 0) {
			x -= gl.width;
		}
		if ((anchor & A_VCENTER) != 0) {
			y -= gl.height/2;
		} else if ((anchor & A_BOTTOM) != 0) {
			y -= gl.height;
		}
		font.draw(batch, str, x, y);
	}

	public static float textWidth(BitmapFont font, CharSequence str) {
		gl.setText(font, str);
		return gl.width;
	}
}
