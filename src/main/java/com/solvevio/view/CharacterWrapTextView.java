/*
 * Replaces every plain space with a no-break space before the text reaches TextView, so a line
 * can't break at a space and long text wraps between characters instead.
 */
package com.solvevio.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 *
 * 글자 단위로 줄바꿈
 *
 */
public class CharacterWrapTextView extends AppCompatTextView
{
	public CharacterWrapTextView(Context context)
	{
		super(context);
	}
	
	public CharacterWrapTextView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public CharacterWrapTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public void setText(CharSequence text, BufferType type)
	{
		// null은 그대로 TextView에 넘겨 빈 문자열로 처리되게 함
		if (text == null)
		{
			super.setText(text, type);
			return;
		}

		// Converting to String drops any spans, so styled text arrives plain.
		String str = text.toString().replace(" ", "\u00A0");
		
		super.setText(str, type);
	}
}
