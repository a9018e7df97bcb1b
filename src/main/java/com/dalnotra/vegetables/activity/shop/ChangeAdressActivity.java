/*
 * Edits a saved delivery address. The screen is filled from a MyAddressBean.Address passed in the
 * launching intent. The user can change its fields, pick a new location through SelectAdressAct
 * and toggle the default flag. The region, extend, latitude and longitude fields are set first
 * from that address, are overwritten when the picker returns, and are read back by checkinfo on
 * save. Saving validates the input, sends an add request and then a remove request, and on success
 * returns result code 111 and closes the screen.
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
import com.dalnotra.vegetables.bean.MyAddressBean;
import com.dalnotra.vegetables.bean.OrderSearchStoreBean;
import com.dalnotra.vegetables.bean.ShopCarBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.SharedPreferencesUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ChangeAdressActivity extends BaseActivity {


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
    /**
     * True means the address is not the default; checkinfo sends def "0" while this is true and
     * "1" otherwise.
     */
    private boolean isOff = true;
    /**
     * Request code for the picker launch; onActivityResult only acts on results carrying this
     * code.
     */
    public static final int SELECT_ADDRESS = 185;
    public String longitude = "";
    public String latitude = "";
    public String extend = "";
    /**
     * checkinfo refuses to save while either region or extend is empty.
     */
    public String region = "";
    private String username;
    private String usernumber;
    private String def;
    private MyAddressBean.Address address;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_add_adress);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("修改地址");
        // The launching intent must carry extras with the address under "info", because setContent
        // reads its fields directly.
        address = (MyAddressBean.Address) getIntent().getExtras().getSerializable("info");
        setContent();
    }

    private void setContent() {
        add_username.setText(address.name);
        add_usernumber.setText(address.mobile);
        et_code.setText(address.zip);
        // Region and extend are joined with no separator, the same way the picker result is shown
        // in onActivityResult.
        tv_adress.setText(address.region + address.extend);
        add_useraddress.setText(address.address);
        extend = address.extend;
        region = address.region;
        latitude = address.latitude;
        longitude = address.longitude;
        // Only a def of "1" turns the toggle on; any other value keeps the initial off state.
        if (address.def.equals("1")) {
            ivOff.setVisibility(View.GONE);
            ivOn.setVisibility(View.VISIBLE);
            isOff = false;
        }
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
                // Both icons and isOff are flipped together so the visible icon always matches the
                // flag checkinfo reads.
                if(isOff){
                    ivOff.setVisibility(View.GONE);
                    ivOn.setVisibility(View.VISIBLE);
                    isOff = false;
                }else{
                    ivOff.setVisibility(View.VISIBLE);
                    ivOn.setVisibility(View.GONE);
                    isOff = true;
                }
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
        // Only result code 111 is accepted, so a cancelled pick leaves the previous location and
        // coordinates in place.
        if (requestCode == SELECT_ADDRESS && resultCode == 111) {
            Tip tip = data.getParcelableExtra("tip");
            tv_adress.setText(tip.getDistrict() + tip.getName());
            // Coordinates are kept as strings by concatenation, so a longitude of 116.4 becomes
            // "116.4" and is sent unchanged.
            longitude = tip.getPoint().getLongitude() + "";
            latitude = tip.getPoint().getLatitude() + "";
            extend = tip.getName();
            region = tip.getDistrict();
        }
    }

    //验证地址信息，添加新地址后删除旧地址
    private void checkinfo() {

        username = add_username.getText().toString().trim();
        usernumber = add_usernumber.getText().toString().trim();
        final String userAddressDetail = add_useraddress.getText().toString().trim();
        final String code = et_code.getText().toString().trim();
        // def is recomputed on every save from the current toggle state.
        def = "0";
        if(!isOff){
            def = "1";
        }
        // Checks run in order: location, name, phone, then street detail. The first failure shows
        // its toast and stops the save.
        if (TextUtils.isEmpty(extend) || TextUtils.isEmpty(region)) {
            ToastCommom.createToastConfig().ToastShow(ChangeAdressActivity.this, "请填写收货地址");
            return;
        }
        if (TextUtils.isEmpty(username)) {
            ToastCommom.createToastConfig().ToastShow(ChangeAdressActivity.this, "请填写名称");
            return;
        }
        if (TextUtils.isEmpty(usernumber)) {
            ToastCommom.createToastConfig().ToastShow(ChangeAdressActivity.this, "请填写收货人手机号");
            return;
        }

        // Only the length is checked, so any 11 characters pass, while a 10-digit number such as
        // "1380013800" is rejected.
        if (usernumber.length() != 11) {
            ToastCommom.createToastConfig().ToastShow(ChangeAdressActivity.this, "请填写正确的收货人手机号");
            return;
        }

        if (TextUtils.isEmpty(userAddressDetail)) {
            ToastCommom.createToastConfig().ToastShow(ChangeAdressActivity.this, "请填写收货人地址");
            return;
        }

        // If no userId is stored, the save stops silently, before the loading dialog appears and
        // without a toast.
        final String userId = SharedPreferencesUtils.getString(this, "userId", "");
        if (TextUtils.isEmpty(userId))
            return;

        // Every callback path below dismisses this dialog, whether it succeeds, gets a server
        // error or hits a connection failure.
        loadingDialog.show();
        // Editing is done as a fresh add followed by a removal of the old entry by its id; the
        // removal starts only when the add comes back with an empty error, so a failed add keeps the
        // old entry.
        NetUtils.addGetAddress(userId, username, usernumber, code,
                region, userAddressDetail, def, extend,
                longitude, latitude, new NetUtils.OnNetWorkCallBack<ShopCarBean>() {

            @Override
            public void onReturn(ShopCarBean info) {
                if (TextUtils.isEmpty(info.error)) {
                    // The removal targets the id of the address received in the intent, not the
                    // entry just added.
                    NetUtils.removeAddress(address.id, new NetUtils.OnNetWorkCallBack<OrderSearchStoreBean>() {

                                @Override
                                public void onReturn(OrderSearchStoreBean info) {
                                    loadingDialog.dismiss();
                                    if (TextUtils.isEmpty(info.error)) {
                                        ToastCommom.createToastConfig().ToastShow(ChangeAdressActivity.this, "修改成功");
                                        // Code 111 tells the calling screen that the address was
                                        // changed.
                                        setResult(111);
                                        finish();
                                    } else {
                                        // At this point the new entry has already been added; the
                                        // server's error is shown and the screen stays open.
                                        ToastUtils.show(ChangeAdressActivity.this, info.error);
                                    }
                                }

                                @Override
                                public void onFailure(HttpException exception, String message) {
                                    loadingDialog.dismiss();
                                    ToastUtils.show(ChangeAdressActivity.this, "连接服务器失败");
                                }
                            });
                } else {
                    loadingDialog.dismiss();
                    // The add was rejected, so no removal is attempted and the old entry is left
                    // as it was.
                    ToastUtils.show(ChangeAdressActivity.this, info.error);
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                loadingDialog.dismiss();
                // The screen stays open with the entered values, so the user can press save again.
                ToastUtils.show(ChangeAdressActivity.this, "连接服务器失败");
            }
        });
    }
}
