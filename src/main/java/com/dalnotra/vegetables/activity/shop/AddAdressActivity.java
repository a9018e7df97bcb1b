/*
 * Collects a new delivery address: name, phone, an optional code, a map-picked district and place,
 * a detail line and a default flag. The district and place come back from SelectAdressAct in
 * onActivityResult, which also stores the point's coordinates in the public fields. Those fields
 * stay empty until a place is chosen, which is what the first check in checkinfo catches. Saving
 * validates the inputs, reads userId from shared preferences and sends everything to
 * NetUtils.addGetAddress, answering result code 111 on success.
 */
package com.dalnotra.vegetables.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.activity.light.SelectAdressAct;
import com.dalnotra.vegetables.bean.ShopCarBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.SharedPreferencesUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 添加地址: the twin of ChangeAdressActivity with no address to replace, so saving only adds it (user/adda).
 * ViewUtils injects only the concrete class's own fields, so the twin holds its own.
 */
public class AddAdressActivity extends BaseActivity {

    @ViewInject(R.id.add_username)
    private EditText add_username;
    @ViewInject(R.id.add_usernumber)
    private EditText add_usernumber;
    @ViewInject(R.id.add_useraddress)
    private EditText add_useraddress;
    @ViewInject(R.id.tv_adress)
    private TextView tv_adress;
    @ViewInject(R.id.ivOff)
    private ImageView ivOff;
    @ViewInject(R.id.ivOn)
    private ImageView ivOn;
    @ViewInject(R.id.et_code)
    private EditText et_code;
    /** True means "not default". */
    private boolean isOff = true;
    /**
     * Request code for SelectAdressAct; its answer is read only when this code returns with result
     * 111.
     */
    public static final int SELECT_ADDRESS = 185;
    /**
     * This and the next three fields are filled as text from the chosen Tip and stay empty strings
     * until a place is picked.
     */
    public String longitude = "";
    public String latitude = "";
    public String extend = "";
    public String region = "";

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_add_adress);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("添加地址");
    }

    @OnClick({
            R.id.tvSave, R.id.rlTogg, R.id.choose_zone
    })
    public void toClick(View v) {
        switch (v.getId()) {
            case R.id.tvSave:
                checkinfo();
                break;
            case R.id.rlTogg:
                // Flips the flag and swaps the two icons so they stay in step with isOff.
                isOff = !isOff;
                ivOff.setVisibility(isOff ? View.VISIBLE : View.GONE);
                ivOn.setVisibility(isOff ? View.GONE : View.VISIBLE);
                break;
            case R.id.choose_zone:
                intent = new Intent(this, SelectAdressAct.class);
                startActivityForResult(intent, SELECT_ADDRESS);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a back press, keeps the previous choice and reads no extra.
        if (requestCode == SELECT_ADDRESS && resultCode == 111) {
            Tip tip = data.getParcelableExtra("tip");
            // Shown as district and name joined with no separator, but kept apart in region and
            // extend for the request.
            tv_adress.setText(tip.getDistrict() + tip.getName());
            // Coordinates become decimal text, for example 116.4 becomes "116.4".
            longitude = tip.getPoint().getLongitude() + "";
            latitude = tip.getPoint().getLatitude() + "";
            extend = tip.getName();
            region = tip.getDistrict();
        }
    }

    // The same checks as ChangeAdressActivity, in the same order; the first failing one shows its message.
    private void checkinfo() {
        String username = add_username.getText().toString().trim();
        String usernumber = add_usernumber.getText().toString().trim();
        String userAddressDetail = add_useraddress.getText().toString().trim();
        // The code field is optional and is sent as typed, even when empty.
        String code = et_code.getText().toString().trim();
        String message = null;
        if (TextUtils.isEmpty(extend) || TextUtils.isEmpty(region)) {
            message = "请填写收货地址";
        } else if (TextUtils.isEmpty(username)) {
            message = "请填写名称";
        } else if (TextUtils.isEmpty(usernumber)) {
            message = "请填写收货人手机号";
        } else if (usernumber.length() != 11) {
            message = "请填写正确的收货人手机号";
        } else if (TextUtils.isEmpty(userAddressDetail)) {
            message = "请填写收货人地址";
        }
        if (message != null) {
            ToastCommom.createToastConfig().ToastShow(this, message);
            return;
        }
        // Without a stored userId the save stops silently, with no message and no request.
        String userId = SharedPreferencesUtils.getString(this, "userId", "");
        if (TextUtils.isEmpty(userId))
            return;

        loadingDialog.show();
        // isOff true (not default) is sent as "0", a default address as "1".
        NetUtils.addGetAddress(userId, username, usernumber, code, region, userAddressDetail, isOff ? "0" : "1",
                extend, longitude, latitude, new NetUtils.OnNetWorkCallBack<ShopCarBean>() {

                    @Override
                    public void onReturn(ShopCarBean info) {
                        loadingDialog.dismiss();
                        if (TextUtils.isEmpty(info.error)) {
                            ToastCommom.createToastConfig().ToastShow(AddAdressActivity.this, "添加成功");
                            // Answers 111 and closes; a server error keeps the form so the user
                            // can correct it.
                            setResult(111);
                            finish();
                        } else {
                            ToastUtils.show(AddAdressActivity.this, info.error);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        loadingDialog.dismiss();
                        ToastUtils.show(AddAdressActivity.this, "连接服务器失败");
                    }
                });
    }
}
