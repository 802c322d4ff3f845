package com.ixrilio.mmpro.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrilio.mmpro.R;

/**
 * Compound button inflating an image and a label from mm_image_button_layout.
 */
public class MMImageButton extends RelativeLayout{
	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// Only the image receives clicks; taps on the label or the surrounding layout do nothing.
		// A layout's android:onClick arrives from the base constructor, before the image exists,
		// so it is kept until the image is inflated.
		if (buttonImg == null) {
			declaredListener = l;
			return;
		}
		buttonImg.setOnClickListener(l);
	}
	
	private TextView buttonText;
	private ImageView buttonImg;
	private View.OnClickListener declaredListener;
	public MMImageButton(Context context, AttributeSet attrs){
		super(context, attrs);  
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mm_image_button_layout, this, true);
		buttonText = (TextView)findViewById(R.id.glass_button_text);
		buttonImg  = (ImageView)findViewById(R.id.glass_button_image);
		if (declaredListener != null) {
			buttonImg.setOnClickListener(declaredListener);
		}

		//Setting the attributes of this button
		TypedArray attributes = context.obtainStyledAttributes(attrs,R.styleable.com_ixrilio_mmpro_ui_MMImageButton);
		//Button text		
		CharSequence text=attributes.getString(R.styleable.com_ixrilio_mmpro_ui_MMImageButton_button_text);
		//Button Image
		Drawable glass_button_image=attributes.getDrawable(R.styleable.com_ixrilio_mmpro_ui_MMImageButton_image_button_image_drawable);
		if (glass_button_image!=null) {
			buttonImg.setImageDrawable(glass_button_image);
		}
		buttonImg.setMaxWidth(36);
		buttonImg.setMaxHeight(36);
		//Button background and text color
		Drawable backgroundImg=attributes.getDrawable(R.styleable.com_ixrilio_mmpro_ui_MMImageButton_image_button_background_drawable);
		int textColor=attributes.getColor(R.styleable.com_ixrilio_mmpro_ui_MMImageButton_image_button_text_color,Color.BLACK);

		if (backgroundImg!=null) {
			buttonImg.setBackgroundDrawable(backgroundImg);
		}

		if(text!=null){
			buttonText.setText(text);
			buttonText.setTextColor(textColor);
			// Applied after setTextColor, so a color in this style replaces the attribute color.
			buttonText.setTextAppearance(context, R.style.image_button_text);
		}

		// Must come last; the TypedArray is pooled and cannot be read after recycling.
		attributes.recycle();
	}
}
