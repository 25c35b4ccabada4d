package com.pelbera.inputview;

public final class R {
	public static final class attr {
		public static final int strokeColor = 0x7f04011c;
		public static final int strokeSize = 0x7f04011d;
		public static final int strokeStyle = 0x7f04011e;
		public static final int viewBackgroundColor = 0x7f040169;
	}
	public static final class styleable {
		public static final int[] PieChart = {
			0x7f04011c, 0x7f04011d, 0x7f04011e, 0x7f040169
		};
		public static final int PieChart_strokeColor = 0;
		public static final int PieChart_strokeSize = 1;
		public static final int PieChart_strokeStyle = 2;
		public static final int PieChart_viewBackgroundColor = 3;
	}
	public static final class string {
		public static final int app_name = 0x7f0d0026;
	}
	public static final class id {
		public static final int FILL = 0x7f080002;
		public static final int FILL_AND_STROKE = 0x7f080003;
		public static final int STROKE = 0x7f080007;
	}
}
