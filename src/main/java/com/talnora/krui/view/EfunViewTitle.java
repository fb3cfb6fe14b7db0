/*
 * Builds a title bar: a horizontal LinearLayout whose height comes from a width given at
 * construction. It holds one RelativeLayout row with an optional back image button on the left, an
 * optional close image button on the right, and a centred title image. init creates the row, the
 * buttons and the height, and setTitleMessageByEfun and setClickListener read them, so init must
 * run first. destoryByEfun later drops the references to those child views.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

import java.lang.ref.SoftReference;

public class EfunViewTitle extends LinearLayout {

	//左按钮（图片）
	//中间标题
	//右按钮（图片）
	LinearLayout.LayoutParams ll;
	private LinearLayout titleLayout;
	private ImageView back,close;
	RelativeLayout rlLayout;
	/**
	 * Bar height in pixels, zero until init runs; setTitleMessageByEfun sizes and centres the
	 * title from it.
	 */
	private int height;
	private int width;
	/**
	 * Width left for the title: width minus twice the back button's span, or twice the close span
	 * if there is no back button, or all of width with neither. For example, width 800 with a back
	 * button gives 800 - 2 * 103 = 594.
	 */
	private int titleAreWidth;
	public EfunViewTitle(Context context) {
		super(context);
	}

	public EfunViewTitle(Context context, int width) {
		super(context);
		this.width=width;
	}

	//是否有(back:左按钮,close:右按钮)
	public void init(boolean hasBack , boolean hasclose) {

		// Only logs when width is unset; init still runs, so every size derived from width comes
		// out zero.
		if(width<=0){
			Log.e("efun", "EfunViewTitle控件中的width未设置");
		}
		int backWidth = 0, closeWidth = 0;

		// Height is 13.75% of width, capped at 13.75% of getSreen()[0]; width 800 gives 110 unless
		// that cap is lower.
		height = (int) (width * 0.1375f);
		int height2 = (int) (EfunViewConstant.getSreen(getContext())[0]*0.1375f);
		if(height>height2){
			height = height2;
		}
		ll = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
		setLayoutParams(ll);

		//背景
		setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(), EfunResourceUtil.findDrawableIdByName(getContext(), "efun_kr_basetitlebg")));

		int rlWidth=width;
		int rlHeight=0;
		// The button row and each square button are 85% of the bar height, so height 110 gives 93.
		rlHeight = (int) (height*0.85f);//高度不能超出title
		int space=0;

		// The edge margin is about 11.4% of the row height, truncated: 93 gives 10.
		space=(int) (rlHeight*0.114285714f);
		rlLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(rlWidth, rlHeight);
		rlLayout.setLayoutParams(rlParams);

		addView(rlLayout);

		if(hasBack){
			backWidth=rlHeight;
			//左按钮
			back = new ImageView(getContext());
			back.setId(1988);
			RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(rlHeight, rlHeight);
			backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
			backParams.leftMargin=space;
			back.setLayoutParams(backParams);

			back.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), "efun_kr_basetitle_back_down", "efun_kr_basetitle_back_up"));
			rlLayout.addView(back);
			// The margin is added so backWidth counts the button's whole horizontal span, 93 + 10
			// = 103 in the running example; closeWidth is built the same way.
			backWidth+=space;
		}
		if(hasclose){
			closeWidth=rlHeight;
			//右按钮
			close = new ImageView(getContext());
			close.setId(1989);
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(rlHeight, rlHeight);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			closeParams.rightMargin=space;
			close.setLayoutParams(closeParams);

			close.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), "efun_kr_editicon_close_down", "efun_kr_editicon_close_up"));
			rlLayout.addView(close);
			closeWidth+=space;
		}
		//按钮宽度
		titleAreWidth=width-(
				(backWidth==0?(closeWidth==0?0:closeWidth*2):backWidth*2));
		
	}

	//中间标题
	public void setTitleMessageByEfun(String efunRes) {

		// The bitmap is decoded only to read its pixel size, so the named drawable must decode,
		// since get() is read at once.
		SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(BitmapFactory.decodeResource(getResources(), EfunResourceUtil.findDrawableIdByName(getContext(), efunRes)));
		float imageWidth = softReference.get().getWidth();
		float imageHeight = softReference.get().getHeight();

		titleLayout = new LinearLayout(getContext());


		// The title is one third of the bar height and its width keeps the image's aspect ratio:
		// height 110 gives 36, and a 300x60 image becomes 180 wide.
		int layoutParamsHeight=height/3;
		int layoutParamsWidth=(int)((imageWidth*layoutParamsHeight)/imageHeight);
		//按图片的宽高比计算宽度，避免拉伸

		RelativeLayout.LayoutParams linLayoutParams = new RelativeLayout.LayoutParams(layoutParamsWidth, layoutParamsHeight);
		// Equal left and right margins centre the title: (800 - 180) / 2 = 310 each; the top
		// margin is (110 - 36) / 2 = 37.
		int lastWidth=(width-layoutParamsWidth)/2;//确保左右间距在此中处于平衡
		//居中
		int lastHeight=(height-layoutParamsHeight)/2;

		// The view is aligned to both parent edges and takes equal margins, so it stays centred
		// within the row.
		linLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		linLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		linLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		linLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		linLayoutParams.leftMargin=lastWidth;
		linLayoutParams.rightMargin=lastWidth;
		linLayoutParams.topMargin=lastHeight;
		titleLayout.setLayoutParams(linLayoutParams);

		// The same drawable is set as the background, stretched to the box computed above.
		titleLayout.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(), EfunResourceUtil.findDrawableIdByName(getContext(), efunRes)));
		rlLayout.addView(titleLayout);

	}
	public int getHeightByEfun(){
		return this.height;
	}
	
	/**
	 * Clears the child view references and swallows any exception; after this setClickListener
	 * attaches nothing, and setTitleMessageByEfun needs init to run again first.
	 */
	public void destoryByEfun() {
		try {
			this.back = null;
			this.close = null;
			this.titleLayout = null;
			this.rlLayout = null;
			this.ll = null;
			this.destroyDrawingCache();
		} catch (Exception e) {
		}
	}
	/**
	 * Each listener is attached only if init created the matching button; otherwise it is ignored.
	 */
	public void setClickListener(View.OnClickListener backClick,View.OnClickListener closeClick){
		if(back!=null){
			back.setOnClickListener(backClick);
		}
		if(close!=null){
			close.setOnClickListener(closeClick);
		}
	}


}
