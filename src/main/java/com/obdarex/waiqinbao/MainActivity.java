/*
 * Acts as the launch screen. After a one-second delay it routes the user by two stored preference
 * flags. A user not yet marked as having used the app goes to GuideActivity, and one who has but
 * has auto-login turned off goes to LoginActivity. With both flags set, login() sends the stored
 * phone and password to the server and stores the parsed user in AppStore.user. It then signs into
 * the chat kit held in TApplication.mIMKit and moves on, falling back to LoginActivity when the
 * server rejects the login.
 */
package com.obdarex.waiqinbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.obdarex.waiqinbao.activity.GuideActivity;
import com.obdarex.waiqinbao.activity.LoginActivity;
import com.obdarex.waiqinbao.entity.MUser;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.MD5Utils;
import com.obdarex.waiqinbao.util.SPUtils;
import com.obdarex.waiqinbao.util.T;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

public class MainActivity extends Activity {

    /**
     * Created during construction on the main thread, so it posts to the main looper and the
     * delayed routing runnable runs on the UI thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            // The one-second delay keeps the splash layout on screen before routing. Each branch
            // calls finish() so Back does not return here.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Both contains() and the value are checked, so a missing key and a stored
                        // false are treated alike; a fresh install with no ALREADYUSED entry goes
                        // to the guide.
                        if (SPUtils.contains(MainActivity.this, "ALREADYUSED") && (Boolean) SPUtils.get(MainActivity.this, "ALREADYUSED", false)) {
                            if (SPUtils.contains(MainActivity.this, "AUTOMATIC_LANDING") && (Boolean) SPUtils.get(MainActivity.this, "AUTOMATIC_LANDING", false)) {
                                login();
                            } else {
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                finish();
                            }
                        } else {
                            startActivity(new Intent(MainActivity.this, GuideActivity.class));
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs only when both flags are true. It reads the saved credentials, posts them to the login
     * endpoint and picks the next screen from the response code.
     */
    private void login() {
        String user = (String) SPUtils.get(this, "USERNAME", "");
        final String pwd = (String) SPUtils.get(this, "PASSWORD", "");

        // Empty saved credentials skip the network call and send the user to manual login instead.
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
            this.startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
        } else {
            RequestParams params = new RequestParams();
            params.put("phone", user.trim());
            params.put("pass", pwd.trim());
            String url = UrlTools.url + UrlTools.login;

            TApplication.mIMKit = YWAPI.getIMKitInstance(user, "YOUR_APP_KEY");
            try {
                final String name = user;
                HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
                    @Override
                    public void onRequestComplete(String result) {
                        L.e("登陆结果*********\n" + result);
                        // The parsed user is kept globally in AppStore.user, where
                        // AddOrderActivity reads the uid. It is overwritten even when the code is
                        // not 200.
                        AppStore.user = new Gson().fromJson(result, MUser.class);
                        L.e("user", AppStore.user + "");

                        // Only the code "200" counts as success; any other code, or a null parse,
                        // falls back to LoginActivity.
                        if (AppStore.user != null && AppStore.user.getCode().equals("200")) {
                            // The chat login uses the untrimmed stored password run through
                            // MD5Utils.stringToMD5, not the trimmed plain value sent to the HTTP
                            // login.
                            String mpwd = MD5Utils.stringToMD5(pwd);
                            TApplication.mIMKit = YWAPI.getIMKitInstance(name, "YOUR_APP_KEY");
                            YWLoginParam loginParam = YWLoginParam.createLoginParam(name, mpwd);
                            // The chat login is started but not awaited, and the next screen opens
                            // at once, so its success or error toast may show after this activity
                            // has finished.
                            TApplication.mIMKit.getLoginService().login(loginParam, new IWxCallback() {
                                @Override
                                public void onSuccess(Object... arg0) {
                                    Toast.makeText(MainActivity.this, "登录聊天服务器成功！ ", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onProgress(int arg0) {
                                }

                                @Override
                                public void onError(int arg0, String arg1) {
                                    Toast.makeText(MainActivity.this, "登录聊天服务器失败！ " + arg1, Toast.LENGTH_SHORT).show();
                                }
                            });
                            // Navigation is wrapped in runOnUiThread so it runs on the UI thread
                            // whichever thread delivers the HTTP callback.
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, "登录成功 ", Toast.LENGTH_SHORT).show();
                                    MainActivity.this.startActivity(new Intent(MainActivity.this, ButtonFragment.class));
                                    MainActivity.this.finish();
                                }
                            });

                        } else {
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MainActivity.this.startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                    MainActivity.this.finish();
                                    T.showShort(MainActivity.this, "登录失败,用户名或者密码错误");
                                }
                            });
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
