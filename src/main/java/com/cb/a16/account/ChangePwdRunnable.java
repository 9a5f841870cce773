/*
 * Builds and queues the password-change POST. It reads two password fields from ChangePwdActivity,
 * MD5-hashes each one, and adds the current user's id. It then puts a JsonObjectRequest on the
 * activity's queue, with ChangePwdListener and ChangePwdErrorListener receiving the outcome.
 */
package com.cb.a16.account;

import com.android.volley.toolbox.JsonObjectRequest;
import com.cb.health.utils.Logger;
import com.cb.health.utils.Md5Util;
import com.norrifen.user.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePwdRunnable implements Runnable {
  final ChangePwdActivity activity;

  ChangePwdRunnable(ChangePwdActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public void run() {
    JSONObject params = new JSONObject();
    try {
      params.put("newpwd", Md5Util.md5(this.activity.newPasswordEdit.getText().toString()));
      params.put("oldpwd", Md5Util.md5(this.activity.confirmPasswordEdit.getText().toString()));
      params.put("userid", UserManager.getInstance().loadUser().getId());
      // password hashes are kept out of the log
      Logger.debug("A16-change", "推送内容:" + params.optString("userid"));

      // Method code 1 is Volley's POST, and the request only runs once the next line adds it to
      // the queue.
      JsonObjectRequest request = new JsonObjectRequest(1, "http://api.example:8900/user/modify_password", params, new ChangePwdListener(this), new ChangePwdErrorListener(this));
      this.activity.requestQueue.add(request);
    }
    catch (JSONException e) {
      e.printStackTrace();
      Logger.error(this.activity.logTag, "推送过程报错原因：" + e.getMessage());
    }
  }
}
