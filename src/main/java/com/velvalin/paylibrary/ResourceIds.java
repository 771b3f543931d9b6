/*
 * Fixed Android resource ids, grouped by resource type, that library code passes to calls such as
 * setContentView. Each value must equal the id the build assigns to that resource, or lookups
 * return the wrong resource or fail.
 */
package com.velvalin.paylibrary;

/**
 * 资源文件ID
 *
 */

public final class ResourceIds {
	
	/**
	 * 字符串id
	 *
	 */ 
	public static final class StringRes {
		public static final int app_name = 0x7f08001c; 
	}
	
	/**
	 * Mipmap id
	 *
	 */ 
	public static final class MipmapRes {
		public static final int ic_launcher = 0x7f03003a;
	}
	
	/**
	 * 布局id
	 *
	 */ 
	public static final class LayoutRes {
		/**
		 * Because this is not a constant expression, callers such as WXPayEntryActivity read the
		 * value at run time. A changed value here reaches them without recompiling them, which is
		 * not true of the other ids.
		 */
		public static final int pay_result_layout;
		public static final int toast_layout = 0x7f0400de;

		// 在静态块中赋值，不作为编译期常量内联
		static {
			pay_result_layout = 0x7f0400c1;
		}
	}
	
	/**
	 * 标签id
	 *
	 */ 
	public static final class IdRes {
		public static final int llToast = 0x7f0e0212;
		public static final int llToastContent = 0x7f0e0213;
        public static final int tvTextToast = 0x7f0e0214;
	}
	
	/**
	 * 图片id
	 *
	 */ 
	public static final class DrawableRes {
		public static final int toast_bg = 0x7f0200d8;
	}
	
	/**
	 * 颜色id
	 *
	 */ 
	public static final class ColorRes {
		public static final int toast_color = 0x7f0c0094;
        public static final int transparency = 0x7f0c0096;
        public static final int white = 0x7f0c0098;
	}

}
