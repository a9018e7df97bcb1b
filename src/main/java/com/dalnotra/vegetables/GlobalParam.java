/*
 * Answers login and enterprise-membership questions from values kept in shared preferences, and
 * can steer the user to log in or to apply. A user counts as logged in when the stored userId is
 * non-empty. Enterprise membership also needs the stored certificate to equal "1". The prompting
 * variants start LoginActivity or show a confirm dialog leading to CompanyAct. They still return
 * false at once, because neither the activity start nor the dialog blocks.
 */
package com.dalnotra.vegetables;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.dalnotra.vegetables.activity.myself.CompanyAct;
import com.dalnotra.vegetables.activity.user.LoginActivity;
import com.dalnotra.vegetables.utils.SharedPreferencesUtils;

public class GlobalParam {

	public static String My_Count;
	public static String tid;

	public static String getUserId(Context context) {

		return SharedPreferencesUtils.getString(context, "userId", "");
	}

	/**
	 * 是否 登录 状态
	 *
	 * @return
	 */
	public static boolean isLogin(final Context context,boolean isTiShi) {

		// getUserId falls back to "" when no id is stored, so an absent key and an empty id both
		// count as logged out.
		String id = getUserId(context);
		if (TextUtils.isEmpty(id)) {
			// With isTiShi false the check is silent, which isFirmUserWithoutPrompt relies on.
			if(isTiShi) {
				context.startActivity(new Intent(context, LoginActivity.class));
			}
			return false;
		}

		return true;
	}


    /**
     * This overload always prompts, so a caller may see LoginActivity open.
     */
    public static boolean isLogin(final Context context) {
        return isLogin(context,true);
    }

	/**
	 * 是否为企业用户否则请登陆
	 */
	public static boolean isFirmUser(final Context context) {
		// When no user is stored, isLogin has already started LoginActivity and the method falls
		// through to false.
		if (isLogin(context,true)) {
            String certificates = SharedPreferencesUtils.getString(context, "certificate", "");
            if (certificates != null && certificates.equals("1")) {

                return true;

            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle("提示");

                builder.setMessage("您还不是企业会员，是否现在申请企业会员");

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        context.startActivity(new Intent(context, CompanyAct.class));

                    }

                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        }
        // Reached both after the dialog is shown and when nobody is logged in; only a certificate
        // of "1" returns true.
        return false;
    }
		/**
		 * 是否为企业会员
		 *
		 * @param context
		 * @return true 企业会员，false 不是企业会员
		 */
	public static boolean isFirmUserWithoutPrompt(final Context context) {
        // Same test as isFirmUser, but it only reads preferences and opens no login screen or
        // dialog.
        if(isLogin(context,false)){
            String certificates = SharedPreferencesUtils.getString(context,"certificate","");
            if(certificates != null && certificates.equals("1")){
                return true;
            }
        }
        return false;
	}



}
