/*
 * A radio button that carries an extra string value. The value is read from the ValueRadioButton
 * layout attribute and can be changed with setValue, so a checked button can report a value
 * separate from its label.
 */
package com.fenvaro.simplevideoplayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import collage.photocollage.editor.collagemaker.R;

public class ValueRadioButton extends AppCompatRadioButton {
    /**
     * Null when the layout sets no value attribute, because TypedArray.getString returns null for
     * an undefined attribute.
     */
    public String value;

    public ValueRadioButton(Context context) {
        this(context, null);
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ValueRadioButton(Context context, AttributeSet attributeSet) {
        // Uses the platform radio-button style as the default, so the widget is styled like a
        // normal RadioButton.
        this(context, attributeSet, android.R.attr.radioButtonStyle);
    }

    public ValueRadioButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ValueRadioButton);
        this.value = obtainStyledAttributes.getString(0);
        obtainStyledAttributes.recycle();
    }
}
