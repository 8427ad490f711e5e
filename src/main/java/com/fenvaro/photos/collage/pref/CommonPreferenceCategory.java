/*
 * Preference category header that uses its own layout. On each bind, it writes the category title
 * into the layout's preference_title view, in the color from pref_text_color.
 */
package com.fenvaro.photos.collage.pref;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import collage.photocollage.editor.collagemaker.R;

public class CommonPreferenceCategory extends PreferenceCategory {

    public CommonPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.item_preferencecotagory);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder){
        super.onBindViewHolder(holder);

        final CharSequence title = getTitle();
        // Without a title, the layout's title view is left exactly as inflated, with no color or
        // text applied.
        if (title == null) {
            return;
        }
        TextView text = (TextView) holder.itemView.findViewById(R.id.preference_title);
        // The layout may lack preference_title, in which case the bind only does the base work.
        if (text != null) {
            text.setTextColor(getContext().getResources().getColor(R.color.pref_text_color));
            text.setText(title);
        }
    }

}
