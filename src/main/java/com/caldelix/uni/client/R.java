package com.caldelix.uni.client;

public final class R {
	public static final class array {
		public static final int emoji_img = 0x7F0A0002;
		public static final int emoji_unicode = 0x7F0A0000;
		public static final int emoji_word = 0x7F0A0001;
		public static final int db_version = 0x7F0A0008;
		public static final int face_img = 0x7F0A0004;
		public static final int face_word = 0x7F0A0003;
		public static final int paster_img_b = 0x7F0A0007;
		public static final int paster_img_s = 0x7F0A0006;
		public static final int paster_word = 0x7F0A0005;
	}
	public static final class drawable {
		public static final int ic_launcher = 0x7F020292;

	}
	public static final class id {
	}
	public static final class layout {
		public static final int main = 0x7F030084;
	}
	public static final class string {
		
		public static final int util_app_name = 0x7F050032;

		public static final int sns_user_table_name = 0x7F050068;
		public static final int sns_user_table_sql = 0x7F050069;

		public static final int service_shared_preferencesname = 0x7F050033;
		
		public static final int sns_user_rs_table_drop_sql = 0x7F05006C;
		public static final int  app_name = 0x7F050034;
		public static final int  db_name = 0x7F050059;
		public static final int  version=0x7f050081;
		public static final int version_table_name=0x7f05007E;
		public static final int version_table_create=0x7f05007F;
		public static final int sns_token_table_name=0x7f050063;	
		public static final int sns_token_table_sql=0x7f050064;
		public static final int sns_token_table_drop_sql=0x7f050065;
		public static final int sns_user_rs_table_sql_update_2=0x7f05005A;
		public static final int sns_user_rs_table_name=0x7f05006A;
		public static final int sns_user_rs_table_sql=0x7f05006B;

		public static final int sns_user_rs_table_sql_update_4=0x7f05005F;
		public static final int local_table_sql=0x7f050061;
		
		public static final int local_table_name=0x7f050060;
		
		public static final int local_table_drop_sql=0x7f050062;
		public static final int local_photo_table_name=0x7f050066;
		public static final int local_photo_table_sql=0x7f050067;
		public static final int sns_token_table_sql_update_3_0=0x7f05005B;
		public static final int sns_token_table_sql_update_3_1=0x7f05005C;
		public static final int sns_token_table_sql_update_3_2=0x7f05005D;
		public static final int message_table_name=0x7f050071;
		public static final int message_table_sql=0x7f050072;
		public static final int sns_token_table_sql_update_3_3=0x7f05005E;
		
		//common_addr_rs_table
		public static final int common_addr_rs_table_name=0x7f050076;
		public static final int common_addr_rs_table_sql=0x7f050077;
		
		//session_rs_table
		public static final int session_rs_table_name=0x7f050078;
		public static final int session_rs_table_sql=0x7f050079;
		
		//new_user_rs_table
		public static final int new_user_rs_table_name=0x7f050073;
		public static final int new_user_rs_table_sql=0x7f050074;
		public static final int new_user_rs_table_drop_sql=0x7f050075;

		public static final int indirect_sns_user_table_name=0x7f05007C;
		public static final int indirect_sns_user_create=0x7f05007D;
		public static final int my_sns_user_table_name=0x7f05007A;
		public static final int my_sns_user_table_create=0x7f05007B;
		
		public static final int chat_table_name=0x7f05006D;
		public static final int chat_table_sql=0x7f05006E;
				
		//chat member table
		public static final int chat_member_table_name=0x7f05006F;
		public static final int chat_member_table_sql=0x7f050070;
		
		
		
		public static final int chat_msg_emot = 0x7F050083;
		public static final int chat_msg_paster=0x7F050082;
		public static final int chat_msg_pic = 0x7F050084;
		public static final int chat_msg_voice = 0x7F050085;
		public static final int chat_msg_loc = 0x7F050086;
		public static final int chat_msg_video = 0x7F050087;
		public static final int chat_create_last_message_tip=0x7F050088;
		
		public static final int chat_system_msg_change_groupname=0x7F050089;
		public static final int chat_system_msg_change_notice=0x7F05008C;
		public static final int chat_system_msg_change_owner=0x7F05008D;
		public static final int chat_system_msg_change_group_img=0x7F05008E;
		public static final int chat_system_invited_pre=0x7F050092;
		public static final int chat_system_invited_next=0x7F050093;
		public static final int chat_system_change_group_name = 0x7F050094;
		
		public static final int chat_system_change_notice = 0x7F050095;
		public static final int chat_system_change_owner=0x7F050096;

		public static final int chat_system_msg_del = 0x7F050090;
		public static final int chat_system_msg_invite_pre=0x7F05008A;
		public static final int chat_system_msg_invite_next=0x7F05008B;
		public static final int chat_system_create_group = 0x7F050091;
		public static final int chat_system_msg_invite_create_group_next = 0x7F05008F;
		
		public static final int chat_system_change_group_img=0x7F050097;
		public static final int chat_system_del_group_member=0x7F050098;
		public static final int chat_system_exit_group=0x7F050099;
		public static final int chat_system_change_path=0x7F05009A;
		public static final int msg_type_no_support=0x7F05009B;
		
		public static final int notice_title_chat_msg=0x7F05009C;
		public static final int http_domain = 0x7F050080;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7F090002;
		public static final int AppTheme = 0x7F090003;
	}
}
