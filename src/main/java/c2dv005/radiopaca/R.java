package c2dv005.radiopaca;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int ActivityTitle=0x7f060007;
        public static final int LinearLayout01=0x7f060000;
        public static final int LinearLayout02=0x7f060004;
        public static final int LinearLayout03=0x7f060001;
        public static final int TableLayout01=0x7f060009;
        public static final int TableRow01=0x7f06000a;
        public static final int TextView01=0x7f060008;
        public static final int TextView02=0x7f06000f;
        public static final int TextView03=0x7f060011;
        public static final int alarm_btn_apply=0x7f060005;
        public static final int alarm_btn_stop=0x7f060006;
        public static final int alarm_dp=0x7f060002;
        public static final int alarm_tp=0x7f060003;
        public static final int br=0x7f060012;
        public static final int btn_favourite_browse=0x7f06000b;
        public static final int btn_genre_browse=0x7f06000c;
        public static final int btn_stop=0x7f06000d;
        public static final int genre=0x7f060010;
        public static final int name=0x7f06000e;
    }
    public static final class layout {
        public static final int alarm=0x7f030000;
        public static final int genre_item=0x7f030001;
        public static final int main=0x7f030002;
        public static final int station_item=0x7f030003;
    }
    public static final class raw {
        public static final int backup=0x7f040000;
    }
    public static final class string {
        public static final int alarm_already_passed=0x7f05001a;
        public static final int alarm_apply=0x7f050018;
        public static final int alarm_cancel=0x7f05001f;
        public static final int alarm_notification_text=0x7f05001d;
        public static final int alarm_running=0x7f050016;
        public static final int alarm_set=0x7f05001e;
        public static final int alarm_started=0x7f05001b;
        public static final int alarm_stop=0x7f050019;
        public static final int alarm_stoped=0x7f050017;
        public static final int alarm_stopped=0x7f05001c;
        public static final int app_alarm=0x7f050005;
        public static final int app_favourite_browser=0x7f050004;
        public static final int app_genre_browser=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int app_service=0x7f050001;
        public static final int app_station_browser=0x7f050003;
        public static final int btn_alarm=0x7f05000b;
        public static final int btn_favourite_add=0x7f050009;
        public static final int btn_favourite_browse=0x7f05000a;
        public static final int btn_genre_browse=0x7f050008;
        public static final int btn_stop=0x7f050007;
        public static final int favourite_add=0x7f050013;
        public static final int favourite_add_done=0x7f050015;
        public static final int favourite_add_fail=0x7f050014;
        public static final int favourite_remove=0x7f050010;
        public static final int favourite_remove_done=0x7f050012;
        public static final int favourite_remove_fail=0x7f050011;
        public static final int genre_fetch_error=0x7f05000c;
        public static final int media_load_failed=0x7f050006;
        public static final int not_tuned_in=0x7f05000e;
        public static final int station_already_favourite=0x7f05000f;
        public static final int station_fetch_error=0x7f05000d;
    }
}
