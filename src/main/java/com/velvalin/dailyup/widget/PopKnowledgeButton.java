/*
 * A compound button made of an image and a text inflated from one layout, configured from
 * ImgTextBtn attributes and later through setters. refreshDrawableState pushes this container's
 * drawable state into the image background and picks the text color for that state. Because of
 * this, pressing the whole button restyles both children.
 */
package com.velvalin.dailyup.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalin.dailyup.R;

public class PopKnowledgeButton extends LinearLayout {
    private ImageView image;
    private TextView text;
    private Context context = null;
	
	public PopKnowledgeButton(Context context) {
		// Delegates with null attributes, so the loop below does not run and the XML defaults
		// stand.
		this(context,null);
		this.context = context;
	}

	@SuppressLint("NewApi")
    public PopKnowledgeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout must be inflated before the two findViewById lookups, which would otherwise
		// return null.
		inflateLayout(context);
		image = (ImageView) findViewById(R.id.widget_image_text_btn_Img);
		text = (TextView) findViewById(R.id.widget_image_text_btn_TV);
		// Keeps the image from consuming touches, so the container owns the pressed state that
		// refreshDrawableState forwards.
		image.setClickable(false);
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.ImgTextBtn);
		if (a != null) {
			// getIndexCount covers only attributes actually set, so the -1 and 15 defaults below
			// are never used.
			int count = a.getIndexCount();
			for (int i = 0; i < count; i++) {
				int index = a.getIndex(i);
				switch (index) {
				case R.styleable.ImgTextBtn_imgDrawable:
					Drawable drawable = a.getDrawable(index);
					// setBackground exists only from API 16; older devices use the deprecated
					// setter.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						image.setBackgroundDrawable(drawable);
					} else {
						image.setBackground(drawable);
					}
					break;
				case R.styleable.ImgTextBtn_imgMinWidth:
					int imgMinWidth = a.getDimensionPixelSize(index,-1);
					// The same value is used as both the maximum and the minimum, which fixes the
					// image width.
					image.setMaxWidth(imgMinWidth);
					image.setMinimumWidth(imgMinWidth);
					break;
				case R.styleable.ImgTextBtn_imgMinHeight:
					int imgMinHeight = a.getDimensionPixelSize(index, -1);
					image.setMaxHeight(imgMinHeight);
					image.setMinimumHeight(imgMinHeight);
					break;
				case R.styleable.ImgTextBtn_imgHeight:
					image.setMinimumHeight(a.getDimensionPixelSize(index, -1));
					break;
				case R.styleable.ImgTextBtn_imgMinimumHeight:
					image.setMinimumHeight(a.getDimensionPixelSize(index, -1));
					break;
				case R.styleable.ImgTextBtn_imgMaxWidth:
					image.setMaxWidth(a.getDimensionPixelSize(index, -1));
					break;
				case R.styleable.ImgTextBtn_imgMaxHeight:
					image.setMaxHeight(a.getDimensionPixelSize(index, -1));
					break;
				case R.styleable.ImgTextBtn_btnText:
					text.setText(a.getText(index));
					break;
				case R.styleable.ImgTextBtn_btnTextSize:
					// getDimensionPixelSize has already converted to pixels, hence COMPLEX_UNIT_PX
					// here, unlike setTextSize below, which takes dp.
					text.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(index, 15));
					break;
				default:
					break;
				}
			}
			a.recycle();
		}
	}

    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.image_text_btn_layout, this, true);
    }
    
    @Override  
    public void refreshDrawableState() {  
        super.refreshDrawableState();  
        Drawable bgDrawable = image.getBackground();
        if (null != bgDrawable) {
            if (bgDrawable.isStateful()) {
                bgDrawable.setState(getDrawableState());
            }
        }
        
      //更改字体颜色
        int textColor = text.getTextColors().getColorForState(getDrawableState(), 0);// 求字体颜色
        // The color is written straight to the paint and the view is invalidated, leaving the text
        // view's color list in place; 0 is used when no state matches.
        if (text.getCurrentTextColor() != textColor) {// 与原来颜色比较
        	text.getPaint().setColor(textColor);
        	text.invalidate();
        }
    }  
    
    public void setImgViewResource(int id) {
        image.setImageResource(id);
    }
    
    public void setImgViewResource(Bitmap bm) {
        image.setImageBitmap(bm);
    }
    
    public void setTextViewText(int id) {
        text.setText(id);
    }
    
    public void setTextViewText(String txt) {
        text.setText(txt);
    }

    public void setEllipsizeEnd() {
        text.setEllipsize(TextUtils.TruncateAt.END);
    }
    
    public void setTextViewSingleLine(boolean isSingleLine) {
    	text.setSingleLine(isSingleLine);
    }
    
    public void setTextCloor(int id) {
    	// id is a color resource id, resolved through the context stored by the constructor.
    	text.setTextColor(context.getResources().getColor(id));
    }
    
    public void setTextSize(float size) {
    	text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
    
    public void setTextViewGravity(int gravity) {
    	text.setGravity(gravity);
    }
}
