/*
 * Shows a translucent full-screen login form built in code, posts the entered credentials with
 * BCoreHttp and hands the outcome back to the caller through setResult. onCreate reads the intent:
 * a TestBackPress extra switches to a bare test screen, otherwise username, password and is_qa
 * prefill createUI. createUI sizes every view from mLayoutWidth on a 600-unit scale and wires the
 * button to loginClick, which validates, sends a POST and on status 0 returns the credentials and
 * game id before finishing. The two edit texts are shared state read by loginClick, its HTTP
 * callback and onKeyDown, while testBackPress makes onKeyDown finish before touching them.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.mellerel.demo.platform.sdk.utils.LoadingUtil;
import com.mellerel.demo.platform.sdk.utils.OtherUtils;
import com.mellerel.demo.platform.sdk.utils.ToastUtils;
import com.youzu.bcore.base.BCoreHttp;
import com.youzu.bcore.base.BCoreLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PluginLoginActivity extends Activity {

	private EditText mAccountView;
	private EditText mPasswordView;
	private Button mLoginView;
	/**
	 * Reference width for all sizing: each pixel size is mLayoutWidth * n / 600 with integer
	 * division, so a width of 650 gives form padding 650*30/600 = 32. It is set at the top of both
	 * UI builders, before any helper reads it.
	 */
	private int mLayoutWidth;
	/**
	 * True only when launched with a TestBackPress extra; in that mode the form fields are never
	 * created.
	 */
	private boolean testBackPress = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so the window is created translucent and
		// without a title bar.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which both branches below call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Returning true consumes touches that no child view handles, so they go no further.
		getWindow().getDecorView().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// Only the presence of the extra matters, not its value.
		testBackPress = getIntent().hasExtra("TestBackPress");
		if (testBackPress) {
			setContentView(createTestBackPressUi());
			return;
		}

		boolean is_qa = getIntent().getBooleanExtra("is_qa",false);
		String username = getIntent().getStringExtra("username");
		String password = getIntent().getStringExtra("password");
		// A missing username clears the password too, so a password passed without a username is
		// not prefilled.
		if (username == null) {
			username = "";
			password = "";
		}
		if (password == null) {
			password = "";
		}
		setContentView(createUI(username, password,is_qa));

	}
	public LinearLayout createTestBackPressUi(){
		this.mLayoutWidth = OtherUtils.getLayoutWidth(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);

		TextView tv = getTitleView(PluginLoginActivity.this);
		tv.setText("TestBackPress");
		tv.setBackgroundColor(Color.WHITE);
		layout.addView(tv);

		return layout;
	}

	public LinearLayout createUI(String username, String password,boolean is_qa) {

		this.mLayoutWidth = OtherUtils.getLayoutWidth(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);

		// 登录窗口布局
		LinearLayout childlayout = new LinearLayout(this);
		childlayout.setOrientation(LinearLayout.VERTICAL);
		childlayout.setBackgroundDrawable(OtherUtils.getDrawable(this,
				0xF2EEEEEE));
		childlayout.setGravity(Gravity.CENTER);
		int newPexel = mLayoutWidth * 30 / 600;
		childlayout.setPadding(newPexel, newPexel, newPexel, newPexel);

		TextView mTitleView = getTitleView(PluginLoginActivity.this);

		// 账户名输入框
		mAccountView = getEditText(PluginLoginActivity.this, username,
				"user name");

		// 密码输入框
		mPasswordView = getEditText(PluginLoginActivity.this, password,
				"password");
		// Replaces the plain-text input type set in getEditText so the password is masked.
		mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// 登录按钮
		mLoginView = getLoginView(PluginLoginActivity.this);
		mLoginView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// is_qa is captured from createUI's argument and forwarded on every click.
				loginClick(v, is_qa);
			}
		});
		// The outer layout's CENTER gravity centres the form, and the form stacks its children in
		// the order added: title, account, password, button.
		layout.addView(childlayout);
		childlayout.addView(mTitleView);
		childlayout.addView(mAccountView);
		childlayout.addView(mPasswordView);
		childlayout.addView(mLoginView);

		return layout;
	}

	private TextView getTitleView(Context context) {
		LayoutParams allparams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The width passed to the constructor is replaced by 500/600 of the layout width.
		allparams.width = mLayoutWidth * 500 / 600;
		TextView textView = new TextView(PluginLoginActivity.this);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mLayoutWidth * 40 / 600));
		textView.setLayoutParams(allparams);
		textView.setTextColor(Color.BLACK);
		textView.setText("Account Login");
		return textView;
	}

	private Button getLoginView(Context mContext) {
		Button btn = new Button(mContext);
		btn.setTextColor(Color.BLACK);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,(this.mLayoutWidth * 38 / 600));
		btn.setBackgroundDrawable(OtherUtils.getSelector(mContext, 0));
		btn.setGravity(Gravity.CENTER);
		btn.setText("Login");
		int padding = this.mLayoutWidth * 20 / 600;
		btn.setPadding(0, padding, 0, padding);
		// Width 460/600 matches the edit texts so the column lines up; the 20/600 top margin
		// separates it from the password field.
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				this.mLayoutWidth * 460 / 600, LayoutParams.WRAP_CONTENT);
		llParams.setMargins(0, this.mLayoutWidth * 20 / 600, 0, 0);
		btn.setLayoutParams(llParams);
		return btn;
	}

	/**
	 * Reads both fields at click time and sends is_qa as "1" or "0".
	 */
	private void loginClick(View view,boolean is_qa){
		Map<String,String> loginParam = new HashMap<String,String>();
		loginParam.put("username",mAccountView.getText().toString());
		loginParam.put("password",mPasswordView.getText().toString());
		loginParam.put("is_qa",is_qa?"1":"0");

		// Only username and is_qa go into the log line; the password is left out.
		BCoreLog.d("loginParam={username="+loginParam.get("username")+", is_qa="+loginParam.get("is_qa")+"}");
		String url = "http://sandbox.example/sdk/api/login";

		// If either field is empty a toast is shown and no request is sent, so the loading
		// indicator appears only once a request goes out.
		if (mAccountView.getText().toString()==null ||
				mPasswordView.getText().toString()==null ||
				mAccountView.getText().toString().equals("") ||
				mPasswordView.getText().toString().equals("")){

			ToastUtils.show(this,"name or password is empty");
		}else{

			LoadingUtil.show(this,"Logging...");

			BCoreHttp http = new BCoreHttp();
			http.send(BCoreHttp.BCoreHttpMethod.POST, url,loginParam, new BCoreHttp.BCoreHttpListener() {
				@Override
				public void onResult(String response) {
					int code = -1;
					String msg = "";
					String game_id = "";
					try {
						JSONObject jo = new JSONObject(response);
						code = jo.getInt("status");
						msg = jo.getString("desc");
						JSONObject jb = jo.getJSONObject("data");
						game_id = jb.getString("game_id");
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure, such as bad JSON or a missing status, desc, data or
						// game_id, forces code -123 so the error branch runs; msg keeps any desc
						// already read, so a reply with desc but no data toasts that desc, while
						// unparseable text toasts an empty message.
						code = -123;
					}
					Intent ii = new Intent();

					// Status 0 is the only success; msg becomes the whole response body, and the
					// fields are read again here, so they hold what the form shows when the reply
					// arrives.
					if (code==0){
						msg = response;
						String username = mAccountView.getText().toString();
						String password = mPasswordView.getText().toString();
						ii.putExtra("username", username);
						ii.putExtra("password", password);
						ii.putExtra("gameId", game_id);
						ii.putExtra("msg", msg);

						// The result is set before finish so the caller receives it; finish itself
						// is posted through runOnUiThread.
						setResult(code, ii);
						LoadingUtil.dissmiss();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								finish();
							}
						});

					}else{
						// On failure the form stays open so the user can retry.
						LoadingUtil.dissmiss();
						ToastUtils.show(PluginLoginActivity.this,
								msg );

					}
				}
			});

		}
	}

	/**
	 * Builds one form field: 460/600 wide with a 10/600 margin on every side, single line, at most
	 * 20 characters; content is set only when non-empty, so otherwise the hint shows.
	 */
	private EditText getEditText(Context context, String content, String hint) {
		LayoutParams params = new LayoutParams(this.mLayoutWidth * 460 / 600,
				LayoutParams.WRAP_CONTENT);
		int newPexel = mLayoutWidth * 10 / 600;
		params.setMargins(newPexel, newPexel, newPexel, newPexel);
		EditText editText = new EditText(context);
		editText.setBackgroundDrawable(OtherUtils.getDrawable(context,
				Color.WHITE));
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		InputFilter[] filters = { new LengthFilter(20) };
		editText.setFilters(filters);
		int mEditTextPadding = mLayoutWidth * 25 / 600;
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setPadding(mEditTextPadding, mEditTextPadding, 0,
				mEditTextPadding);
		editText.setSingleLine();
		editText.setTextColor(0xff1b1b1b); // 字体颜色
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(this.mLayoutWidth * 32 / 600));
		editText.setLayoutParams(params);
		editText.setHint(hint);
		if (content != null && !content.equals("")) {
			editText.setText(content);
		}
		return editText;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		BCoreLog.d("TEST:keyCode:"+keyCode+",event:"+event.getAction());

		// In test mode any key, not only BACK, finishes the activity.
		if (testBackPress){
			finish();
			return false; // return true; 会屏蔽掉返回键
		}
		// BACK sets result code -10303 and shows a toast, then the default handling in
		// super.onKeyDown still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Intent ii = new Intent();
			String username = mAccountView.getText().toString();
			String password = mPasswordView.getText().toString();
			ii.putExtra("username", username);
			ii.putExtra("password", password);
			ii.putExtra("gameId", "");
			ii.putExtra("msg", "login cancel");

			setResult(-10303, null);

			ToastUtils.show(PluginLoginActivity.this,"login cancel");
		}

		return super.onKeyDown(keyCode, event);
	}
}
