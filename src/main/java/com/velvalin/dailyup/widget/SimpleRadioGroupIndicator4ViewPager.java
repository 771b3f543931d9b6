/*
 * Lays out RadioButton children in one horizontal row with equal widths, padding and gaps, then
 * draws an underline bar beneath them that follows a ViewPager. onMeasure works out a single item
 * width, either from integer weights or from pixel spacing and padding, and onLayout places
 * children left to right using that width and the spacing. setViewPager links both ways: page
 * scrolls update a pixel offset that dispatchDraw adds to the first child's position, a page
 * selection checks the matching button, and checking a button moves the pager. Until then, the
 * first draw places the bar under whichever button is already checked.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velvalin.dailyup.R;

/**
 * 描述: 简单的RadioGroup下划线导航<br/>
 */
public class SimpleRadioGroupIndicator4ViewPager extends RadioGroup{
	
	/**
	 * Gap in pixels between neighbouring children and the left inset of the first child; in
	 * proportional mode onMeasure overwrites both from the weights.
	 */
	private int spacing;
	private int paddingLeft;
	/**
	 * Bar width in pixels, where 0 means the bar spans the whole child width.
	 */
	private int indicatorWidth;
	private int indicatorHeight;
	private int indicatorColor;
	
	/**
	 * When true, widths come from weights: the item, spacing and padding weights share the
	 * measured width, and the bar becomes itemWidth times scale.
	 */
	private boolean isProportional;
	private int itemWeight;
	private int spacingWeight;
	private int paddingWeight;
	private float scale;
	private int itemWidth;
	/**
	 * Horizontal pixel shift of the bar from the first child, written by onPageScrolled.
	 */
	private int offset = 0;
	private boolean smoothScroll;
	
	/**
	 * Until a checked child is found, the bar follows the checked button instead of offset.
	 */
	private boolean firstDraw = true;
	private ViewPager viewPager;
	private Paint paint;
	
	public SimpleRadioGroupIndicator4ViewPager(Context context) {
		this(context, null);
	}
	public SimpleRadioGroupIndicator4ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleRadioGroupIndicator4ViewPager);
		spacing = (int) a.getDimension(R.styleable.SimpleRadioGroupIndicator4ViewPager_indicatorSpacing, 0);
		paddingLeft = (int) a.getDimension(R.styleable.SimpleRadioGroupIndicator4ViewPager_indicatorPaddingLeft, 0);
		
		indicatorWidth = (int) a.getDimension(R.styleable.SimpleRadioGroupIndicator4ViewPager_indicatorWidth, 0);
		// Defaults are raw pixels: a 6 px bar, with no spacing or padding.
		indicatorHeight = (int) a.getDimension(R.styleable.SimpleRadioGroupIndicator4ViewPager_indicatorHeight, 6);
		indicatorColor = a.getColor(R.styleable.SimpleRadioGroupIndicator4ViewPager_indicatorColor, Color.GRAY);
		itemWeight = a.getInteger(R.styleable.SimpleRadioGroupIndicator4ViewPager_itemWeight, 1);
		spacingWeight = a.getInteger(R.styleable.SimpleRadioGroupIndicator4ViewPager_spacingWeight, 0);
		paddingWeight = a.getInteger(R.styleable.SimpleRadioGroupIndicator4ViewPager_paddingWeight, 0);
		
		scale = a.getFloat(R.styleable.SimpleRadioGroupIndicator4ViewPager_indicatorScale, 1.0f);
		isProportional = a.getBoolean(R.styleable.SimpleRadioGroupIndicator4ViewPager_isProportional, false);
		smoothScroll = a.getBoolean(R.styleable.SimpleRadioGroupIndicator4ViewPager_smoothScroll, true);
		
		setOrientation(LinearLayout.HORIZONTAL);
		a.recycle();
		
		paint = new Paint();
		paint.setAntiAlias(true);  
		paint.setStyle(Paint.Style.FILL);  
		paint.setColor(indicatorColor);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(isProportional){      //设置了比例则计算每一个element占有的weight
			// Example: 3 children, itemWeight 2, paddingWeight 1, spacingWeight 1 gives 6+2+2 = 10
			// shares; at 1000 px each share is 100, so items are 200 wide, with padding and
			// spacing of 100.
			int weightSum = itemWeight*getChildCount() + paddingWeight*2+spacingWeight*(getChildCount()-1);
			float weightSingle = getMeasuredWidth()*1.0f/weightSum;
			
			itemWidth = (int) (itemWeight*weightSingle);
			paddingLeft = (int) (paddingWeight*weightSingle);
			spacing = (int) (spacingWeight*weightSingle);
			indicatorWidth = (int) (itemWidth*scale);
		}else{
			// Pixel mode splits what is left after both paddings and all gaps, e.g. 1000 px, 3
			// children, spacing 20, padding 30: (1000-40-60)/3 = 300.
			itemWidth = (getMeasuredWidth()-spacing*(getChildCount()-1)-paddingLeft*2)/getChildCount();
		}
		
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			// Children are remeasured to exactly itemWidth, keeping the height from the super
			// pass, so both layout and the bar offset can rely on equal widths.
			child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children go left to right from paddingLeft, each one spacing pixels after the previous
		// right edge, and are stretched to the group's full height.
		int lastRight = paddingLeft;
		for (int i = 0; i < getChildCount(); i++){
			View child = getChildAt(i);
			child.layout(lastRight, 0, lastRight+child.getMeasuredWidth(), getMeasuredHeight());
			lastRight = child.getRight()+spacing;
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The bar is drawn after the children so it sits over the bottom indicatorHeight pixels of
		// the button.
		super.dispatchDraw(canvas);
		if(firstDraw){
			// Every child is cast to RadioButton, so all children must be RadioButtons.
			for(int i=0 ; i<getChildCount() ; i++){
				RadioButton rb = (RadioButton) getChildAt(i);
				if(rb.isChecked()){
					if(indicatorWidth==0){
						int left = rb.getLeft();
						int right = left + rb.getWidth();
						canvas.drawRect(left, rb.getBottom() - indicatorHeight, right, rb.getBottom(), paint);  
					}else{
						// Centres a fixed-width bar, e.g. a 300 px child with a 100 px bar starts
						// 100 px in.
						int left = rb.getLeft() + (int)((rb.getWidth()-indicatorWidth)*1.0f/2);
						int right = left + indicatorWidth;
						canvas.drawRect(left, rb.getBottom() - indicatorHeight, right, rb.getBottom(), paint);  
					}
					// After this, every frame uses offset, which stays 0 until the pager scrolls.
					firstDraw = false;
					break;
				}
			}
		}else{
			// The bar is always measured from child 0 plus offset; this lines up with child i only
			// because all children share one width and gap.
			RadioButton rb = (RadioButton) getChildAt(0);
			if(indicatorWidth==0){
				int left = rb.getLeft() + offset;
				int right = left + rb.getWidth();
				canvas.drawRect(left, rb.getBottom() - indicatorHeight, right, rb.getBottom(), paint);  
			}else{
				int left = rb.getLeft() + (int)((rb.getWidth()-indicatorWidth)*1.0f/2) + offset;
				int right = left + indicatorWidth;
				canvas.drawRect(left, rb.getBottom() - indicatorHeight, right, rb.getBottom(), paint);  
			}
		}
	}
	
	public void setViewPager(ViewPager viewPager) {  
        this.viewPager = viewPager; 
        
        // Replaces the pager's page-change listener; the listener given to setOnPageChangeListener
        // receives each callback after the indicator.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {  
  
            @Override  
            public void onPageScrollStateChanged(int state) {  
                if (pageChangeListener != null) {  
                    pageChangeListener.onPageScrollStateChanged(state);  
                }  
            }  
  
            @Override  
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  
                /* ViewPager的page之间滑动时调用 */  
            	offset = (int) ((position+positionOffset)*(itemWidth+spacing));
            	invalidate();
                if (pageChangeListener != null) {  
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);  
                }  
            }  
  
            @Override  
            public void onPageSelected(int position) {  
                /* ViewPager的page变换时调用，根据page改变RadioButton的选中状态 */
            	((RadioButton) getChildAt(position)).setChecked(true);
                if (pageChangeListener != null) {  
                    pageChangeListener.onPageSelected(position);  
                }  
            }  
        });  
          
        setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { //RadioButton点击变化时调用
              
            @Override  
            public void onCheckedChanged(RadioGroup group, int checkedId) {  
                // Starts at the child count, so an id with no match yields an index one past the
                // last child.
                int nCheckedIndex = group.getChildCount();  
                for (int i = 0; i < group.getChildCount(); i++) {  
                    if (group.getChildAt(i).getId() == checkedId) {  
                        nCheckedIndex = i;  
                        break;  
                    }  
                }  
                viewPager.setCurrentItem(nCheckedIndex, smoothScroll);  
  
            }  
        });  
        
	}
  
    /**
     * Optional listener that gets the pager's callbacks after the indicator handles them; it may
     * be null.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;  
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {  
        pageChangeListener = listener;  
    }  
	
}
