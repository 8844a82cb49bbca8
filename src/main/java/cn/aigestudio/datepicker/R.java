package cn.aigestudio.datepicker;

public final class R {

	public static final class id {

		public static final int tv_center_month;
		public static final int tv_left_month;
		public static final int tv_right_month;
		public static final int tv_year;

		static {
			tv_center_month = 2131756628;
			tv_left_month = 2131756627;
			tv_right_month = 2131756629;
			tv_year = 2131756626;
		}
	}

	public static final class drawable {

		public static final int oval_ddd = 2130838890;
		public static final int oval_ddd_stroke = 2130838891;
		public static final int oval_orange = 2130838892;
	}

	public static final class layout {

		public static final int top_month;

		static {
			top_month = 2130969144;
		}
	}

	public static final class color {

		public static final int colorOrange = 2131623996;
	}
}
