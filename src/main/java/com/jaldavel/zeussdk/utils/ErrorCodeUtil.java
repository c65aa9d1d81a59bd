/*
 * Turns a numeric result code into the text of a matching string resource, looked up through
 * ResourceUtil.getString. Codes 1001 to 1086 each have a case, and so does 500; anything else,
 * including 0 and negative values, falls to the default resource. Several codes share one
 * resource, so a returned message cannot always be traced back to a single code.
 */
package com.jaldavel.zeussdk.utils;

import com.jaldavel.zeussdk.R;

/**
 * Holds no state; getErrorMessage is its only member and is static.
 */
public class ErrorCodeUtil {

  /**
   * Maps a numeric result code to a localized message through ResourceUtil.getString. Every case returns,
   * so nothing falls through.
   */
  public static String getErrorMessage(int code) {
    switch (code) {
      case 1001:
        // Cases run without gaps from 1001 to 1086, so each of those codes hits its own case and
        // none reaches the default.
        return ResourceUtil.getString(R.string.XG_data_cantnull);
      case 1002:
        return ResourceUtil.getString(R.string.XG_sign_validate_fail);
      case 1003:
        return ResourceUtil.getString(R.string.XG_token_validate_fail);
      case 1004:
        return ResourceUtil.getString(R.string.XG_userisnullorblack);
      case 1005:
        return ResourceUtil.getString(R.string.XG_password_err);
      case 1006:
        return ResourceUtil.getString(R.string.XG_old_password_err);
      case 1007:
        return ResourceUtil.getString(R.string.XG_username_isnull);
      case 1008:
        return ResourceUtil.getString(R.string.XG_send_sms_conf_null);
      case 1009:
        return ResourceUtil.getString(R.string.XG_pay_conf_null);
      case 1010:
        return ResourceUtil.getString(R.string.XG_sendcodefail_retry);
      case 1011:
        return ResourceUtil.getString(R.string.XG_charge_numerr);
      case 1012:
        return ResourceUtil.getString(R.string.XG_modify_fail);
      case 1013:
        return ResourceUtil.getString(R.string.XG_unbind_fail);
      case 1014:
        return ResourceUtil.getString(R.string.XG_gift_received);
      case 1015:
        return ResourceUtil.getString(R.string.XG_gift_null);
      case 1016:
        return ResourceUtil.getString(R.string.XG_emailcant_null);
      case 1017:
        return ResourceUtil.getString(R.string.XG_user_exsit);
      case 1018:
        return ResourceUtil.getString(R.string.XG_send_fail);
      case 1019:
        return ResourceUtil.getString(R.string.XG_codecant_null);
      case 1020:
        // 1020 and 1084 both return XG_getcode.
        return ResourceUtil.getString(R.string.XG_getcode);
      case 1021:
        return ResourceUtil.getString(R.string.XG_code_timeout);
      case 1022:
        return ResourceUtil.getString(R.string.XG_code_err);
      case 1023:
        // 1023 and 1027 both return XG_reg_fail.
        return ResourceUtil.getString(R.string.XG_reg_fail);
      case 1024:
        return ResourceUtil.getString(R.string.XG_somuch_code);
      case 1025:
        return ResourceUtil.getString(R.string.XG_username_invalid);
      case 1026:
        return ResourceUtil.getString(R.string.XG_ugly_word);
      case 1027:
        return ResourceUtil.getString(R.string.XG_reg_fail);
      case 1028:
        // 1028 uses XG_unknown_err, a different resource from the XG_unknown_code used by the
        // default, so code 1028 and an unmapped code such as 1087 can give different texts.
        return ResourceUtil.getString(R.string.XG_unknown_err);
      case 1029:
        return ResourceUtil.getString(R.string.XG_phonenumisnull);
      case 1030:
        return ResourceUtil.getString(R.string.XG_uc_user_no_w);
      case 1031:
        return ResourceUtil.getString(R.string.XG_update_fail);
      case 1032:
        return ResourceUtil.getString(R.string.XG_expired_relogin);
      case 1033:
        // 1033 and 1082 share XG_data_null, while 1062 uses the separate XG_data_null2.
        return ResourceUtil.getString(R.string.XG_data_null);
      case 1034:
        // 1034 and 1057 share XG_game_null, while 1041 uses XG_game_null2.
        return ResourceUtil.getString(R.string.XG_game_null);
      case 1035:
        // 1035 and 1045 share XG_serverlist_null.
        return ResourceUtil.getString(R.string.XG_serverlist_null);
      case 1036:
        return ResourceUtil.getString(R.string.XG_comment_long);
      case 1037:
        return ResourceUtil.getString(R.string.XG_comment_null);
      case 1038:
        return ResourceUtil.getString(R.string.XG_uc_user_unsupport);
      case 1039:
        return ResourceUtil.getString(R.string.XG_user_unbindphone);
      case 1040:
        return ResourceUtil.getString(R.string.XG_gametype_null);
      case 1041:
        return ResourceUtil.getString(R.string.XG_game_null2);
      case 1042:
        return ResourceUtil.getString(R.string.XG_gamename_null);
      case 1043:
        return ResourceUtil.getString(R.string.XG_operate_fail);
      case 1044:
        return ResourceUtil.getString(R.string.XG_unstore_game);
      case 1045:
        return ResourceUtil.getString(R.string.XG_serverlist_null);
      case 1046:
        return ResourceUtil.getString(R.string.XG_chapter_null);
      case 1047:
        return ResourceUtil.getString(R.string.XG_gift_record_null);
      case 1048:
        return ResourceUtil.getString(R.string.XG_game_version_err);
      case 1049:
        return ResourceUtil.getString(R.string.XG_addr_err);
      case 1050:
        return ResourceUtil.getString(R.string.XG_origin_pkg_null);
      case 1051:
        // 1051 and 1054 share XG_del_fail.
        return ResourceUtil.getString(R.string.XG_del_fail);
      case 1052:
        return ResourceUtil.getString(R.string.XG_add_fail);
      case 1053:
        return ResourceUtil.getString(R.string.XG_edit_fail);
      case 1054:
        return ResourceUtil.getString(R.string.XG_del_fail);
      case 1055:
        return ResourceUtil.getString(R.string.XG_product_err);
      case 1056:
        return ResourceUtil.getString(R.string.XG_pay_option_null);
      case 1057:
        return ResourceUtil.getString(R.string.XG_game_null);
      case 1058:
        return ResourceUtil.getString(R.string.XG_reward_null);
      case 1059:
        return ResourceUtil.getString(R.string.XG_today_signed);
      case 1060:
        return ResourceUtil.getString(R.string.XG_buy_fail);
      case 1061:
        // 1061 and 1064 share XG_record_null.
        return ResourceUtil.getString(R.string.XG_record_null);
      case 1062:
        return ResourceUtil.getString(R.string.XG_data_null2);
      case 1063:
        return ResourceUtil.getString(R.string.XG_exchange_fail);
      case 1064:
        return ResourceUtil.getString(R.string.XG_record_null);
      case 1065:
        return ResourceUtil.getString(R.string.XG_upload_fail);
      case 1066:
        return ResourceUtil.getString(R.string.XG_userdata_exception);
      case 1067:
        return ResourceUtil.getString(R.string.XG_sms_isnot_enough);
      case 1068:
        return ResourceUtil.getString(R.string.XG_api_fail);
      case 1069:
        return ResourceUtil.getString(R.string.XG_userdata_unmatch);
      case 1070:
        return ResourceUtil.getString(R.string.XG_userdata_update_fail);
      case 1071:
        return ResourceUtil.getString(R.string.XG_goto_wechat_openplat);
      case 1072:
        return ResourceUtil.getString(R.string.XG_get_data_fail);
      case 1073:
        return ResourceUtil.getString(R.string.XG_uc_username_exist);
      case 1074:
        return ResourceUtil.getString(R.string.XG_info_isnt_explicit);
      case 1075:
        return ResourceUtil.getString(R.string.XG_uc_userdata_exception);
      case 1076:
        return ResourceUtil.getString(R.string.XG_balance_isnt_enough);
      case 1077:
        return ResourceUtil.getString(R.string.XG_chargestatusmodify_fail);
      case 1078:
        // 1078 and 1086 share XG_charge_fail.
        return ResourceUtil.getString(R.string.XG_charge_fail);
      case 1079:
        return ResourceUtil.getString(R.string.XG_pay_account_null);
      case 1080:
        return ResourceUtil.getString(R.string.XG_uc_user_unsupport_now);
      case 1081:
        return ResourceUtil.getString(R.string.XG_chargetype_isnt_explicit);
      case 1082:
        return ResourceUtil.getString(R.string.XG_data_null);
      case 1083:
        return ResourceUtil.getString(R.string.XG_wechatlogin_conf_err);
      case 1084:
        return ResourceUtil.getString(R.string.XG_getcode);
      case 1085:
        return ResourceUtil.getString(R.string.XG_realname_unopen);
      case 1086:
        return ResourceUtil.getString(R.string.XG_charge_fail);
      // 500 is the only mapped code outside the 1001 to 1086 block.
      case 500:
        return ResourceUtil.getString(R.string.XG_wechatpay_conf_err);
      // Any code not listed, e.g. 1087, 999 or -1, gets the XG_unknown_code text, so the switch
      // itself has no null or exception path.
      default:
        return ResourceUtil.getString(R.string.XG_unknown_code);
    }
  }
}
