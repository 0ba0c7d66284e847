/*
 * A scene2d button that draws one image over a background it picks itself from an ImageButtonStyle
 * each frame, in place of Button's own drawing. The image is its only child and can be swapped
 * later through setImage. The toggle flag decides whether the pressed look follows the checked
 * state or a momentary press.
 */
package com.braleza.areacontroller.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

public class MaskedImageButton extends Button {
    private final Image image;
    /**
     * When true the button looks pressed while checked rather than while held; the second
     * constructor leaves it false.
     */
    private boolean toggle;

    MaskedImageButton(Skin skin, String style, String skinMask, boolean toggle) {
        super(skin.get(style, ImageButton.ImageButtonStyle.class));
        image = new Image(skin.getDrawable(skinMask));
        this.toggle = toggle;
        add(image);
        setSize(getPrefWidth(), getPrefHeight());
    }

    MaskedImageButton(Skin skin, String style, Drawable bmp) {
        super(skin.get(style, ImageButton.ImageButtonStyle.class));
        image = new Image(bmp);
        add(image);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        validate();
        boolean pressed = toggle ? isChecked() : isPressed();
        boolean disabled = isDisabled();
        Drawable background = null;
        // Backgrounds are tried in a fixed priority: disabled, pressed, checked (checkedOver when
        // hovered), over, then up; with none set, background stays null and nothing is drawn
        // behind the image.
        if (disabled && getStyle().disabled != null)
            background = getStyle().disabled;
        else if (pressed && getStyle().down != null)
            background = getStyle().down;
        else if (isChecked() && getStyle().checked != null)
            background = (getStyle().checkedOver != null && isOver()) ? getStyle().checkedOver : getStyle().checked;
        else if (isOver() && getStyle().over != null)
            background = getStyle().over;
        else if (getStyle().up != null)
            background = getStyle().up;
        setBackground(background);

        float offsetX = 0;
        if (pressed && !disabled) {
            offsetX = getStyle().pressedOffsetX;
        }

        drawBackground(batch, parentAlpha, getX(), getY());
        Array<Actor> children = getChildren();
        // Children are shifted right by twice pressedOffsetX only for this draw call, then moved
        // back by the same amount, so their layout positions are unchanged after the frame.
        for (int i = 0; i < children.size; i++)
            children.get(i).moveBy(2 * offsetX, 0);
        super.drawChildren(batch, parentAlpha);
        for (int i = 0; i < children.size; i++)
            children.get(i).moveBy(-2 * offsetX, 0);
    }

    public void setImage(Drawable img) {
        image.setDrawable(img);
    }
}
