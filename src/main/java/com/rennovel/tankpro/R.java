package com.rennovel.tankpro;

public final class R {
    public static final class attr {
    }
    public static final class array {
        public static final int huong_dan=0x7f050000;
        public static final int string_array_name=0x7f050001;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int icondialog=0x7f020001;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int a1_content=0x7f040026;
        public static final int a1_title=0x7f040025;
        public static final int a2_content=0x7f040028;
        public static final int a2_title=0x7f040027;
        public static final int alert=0x7f040015;
        public static final int alert_new_game=0x7f040014;
        public static final int app_name=0x7f04001c;
        public static final int buy=0x7f04001a;
        public static final int buy_success=0x7f040049;
        public static final int cancel=0x7f04001b;
        public static final int change_control_style=0x7f04004c;
        public static final int change_control_style_message=0x7f04004d;
        public static final int dan_content=0x7f04001e;
        public static final int dan_doi_content=0x7f040020;
        public static final int dan_doi_title=0x7f04001f;
        public static final int dan_title=0x7f04001d;
        public static final int dau_dan_content=0x7f04002a;
        public static final int dau_dan_title=0x7f040029;
        public static final int dynamit_100_content=0x7f040036;
        public static final int dynamit_100_title=0x7f040035;
        public static final int dynamit_160_content=0x7f040038;
        public static final int dynamit_160_title=0x7f040037;
        public static final int dynamit_70_content=0x7f040034;
        public static final int dynamit_70_title=0x7f040033;
        public static final int eat_flag=0x7f04004e;
        public static final int enemy_appear=0x7f040052;
        public static final int finish_game=0x7f040053;
        public static final int many_dan=0x7f040012;
        public static final int many_nghien_cuu_cuoc_chien_tren_khong=0x7f040001;
        public static final int many_nghien_cuu_dynamite=0x7f040000;
        public static final int many_nghien_cuu_min=0x7f040002;
        public static final int many_nghien_cuu_ten_lua=0x7f040003;
        public static final int many_thiet_giap=0x7f040004;
        public static final int max_research_bullet=0x7f040056;
        public static final int min_tmd_5_content=0x7f04002e;
        public static final int min_tmd_5_title=0x7f04002d;
        public static final int min_tmd_9_content=0x7f040030;
        public static final int min_tmd_9_title=0x7f04002f;
        public static final int mission=0x7f040013;
        public static final int new_game=0x7f040050;
        public static final int nghien_cuu_cuoc_chien_tren_khong_content=0x7f040042;
        public static final int nghien_cuu_cuoc_chien_tren_khong_title=0x7f040041;
        public static final int nghien_cuu_dan_content=0x7f040032;
        public static final int nghien_cuu_dan_title=0x7f040031;
        public static final int nghien_cuu_dynamite_content=0x7f040040;
        public static final int nghien_cuu_dynamite_title=0x7f04003f;
        public static final int nghien_cuu_min_content=0x7f04003e;
        public static final int nghien_cuu_min_title=0x7f04003d;
        public static final int nghien_cuu_ten_lua_content=0x7f04003c;
        public static final int nghien_cuu_ten_lua_title=0x7f04003b;
        public static final int not_enough_star=0x7f040019;
        public static final int not_enough_star_buy=0x7f040018;
        public static final int not_enough_xu=0x7f040017;
        public static final int not_enough_xu_buy=0x7f040016;
        public static final int notice_label=0x7f040055;
        public static final int notice_nghien_cuoc_chien=0x7f040005;
        public static final int notice_nghien_cuu_dan_1=0x7f040011;
        public static final int notice_nghien_cuu_dan_2=0x7f040010;
        public static final int notice_nghien_cuu_dan_3=0x7f04000f;
        public static final int notice_nghien_cuu_dan_4=0x7f04000e;
        public static final int notice_nghien_cuu_dan_5=0x7f04000d;
        public static final int notice_nghien_dynamite_1=0x7f040008;
        public static final int notice_nghien_dynamite_2=0x7f040007;
        public static final int notice_nghien_dynamite_3=0x7f040006;
        public static final int notice_nghien_min_1=0x7f04000a;
        public static final int notice_nghien_min_2=0x7f040009;
        public static final int notice_nghien_ten_lua_1=0x7f04000c;
        public static final int notice_nghien_ten_lua_2=0x7f04000b;
        public static final int notice_out_of_bullet=0x7f040051;
        public static final int ok=0x7f04004b;
        public static final int pass_level=0x7f040054;
        public static final int phao_content=0x7f040048;
        public static final int phao_title=0x7f040047;
        public static final int plasma_content=0x7f040022;
        public static final int plasma_doi_content=0x7f040024;
        public static final int plasma_doi_title=0x7f040023;
        public static final int plasma_title=0x7f040021;
        public static final int quit_game=0x7f04004a;
        public static final int tan_cong_tren_khong_content=0x7f04003a;
        public static final int tan_cong_tren_khong_title=0x7f040039;
        public static final int tang_toc_content=0x7f040044;
        public static final int tang_toc_title=0x7f040043;
        public static final int ten_lua_dieu_khien_content=0x7f04002c;
        public static final int ten_lua_dieu_khien_title=0x7f04002b;
        public static final int them_mang_content=0x7f040046;
        public static final int them_mang_title=0x7f040045;
        public static final int waiting_for_plane=0x7f04004f;
    }
}
