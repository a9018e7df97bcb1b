/*
 * Sends each client request of the app to one backend over HTTP and turns each JSON reply into a
 * typed bean. Each public endpoint method fills an xUtils RequestParams with named form fields, or
 * query-string fields in one case. It then hands those fields, a fastjson TypeReference naming the
 * reply type, and the caller's OnNetWorkCallBack to BasePost or BaseGet. BasePost first appends
 * the current city from shared preferences, then both send through the shared
 * MyApplication.httpUtils client. The response body is parsed into the requested type and passed
 * to onReturn; transport errors, unparsable bodies and null results go to onFailure instead.
 * Endpoint methods return as soon as the request is handed off, and results arrive later through
 * the callback.
 */
package com.dalnotra.vegetables.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.bean.AlipayBean;
import com.dalnotra.vegetables.bean.BaseResult;
import com.dalnotra.vegetables.bean.CarteBean;
import com.dalnotra.vegetables.bean.CityListBean;
import com.dalnotra.vegetables.bean.CookBookDetailBean;
import com.dalnotra.vegetables.bean.DriverInfoBean;
import com.dalnotra.vegetables.bean.DriverOrderBean;
import com.dalnotra.vegetables.bean.ExpressOrderBean;
import com.dalnotra.vegetables.bean.HistoryDriverBean;
import com.dalnotra.vegetables.bean.HotKeyBean;
import com.dalnotra.vegetables.bean.IndexBean;
import com.dalnotra.vegetables.bean.IntegralListBean;
import com.dalnotra.vegetables.bean.MessageBean;
import com.dalnotra.vegetables.bean.MyAddressBean;
import com.dalnotra.vegetables.bean.NearDriverBean;
import com.dalnotra.vegetables.bean.NormalRoadBean;
import com.dalnotra.vegetables.bean.OrderInfoBean;
import com.dalnotra.vegetables.bean.OrderNumBean;
import com.dalnotra.vegetables.bean.OrderSearchStoreBean;
import com.dalnotra.vegetables.bean.PicBean;
import com.dalnotra.vegetables.bean.PlotCookBean;
import com.dalnotra.vegetables.bean.ProductBean;
import com.dalnotra.vegetables.bean.ProductCommentBean;
import com.dalnotra.vegetables.bean.ProductDetailBean;
import com.dalnotra.vegetables.bean.RaiseListBean;
import com.dalnotra.vegetables.bean.ScanOrderBean;
import com.dalnotra.vegetables.bean.ScoreBean;
import com.dalnotra.vegetables.bean.SearchMarketBean;
import com.dalnotra.vegetables.bean.ShopCarBean;
import com.dalnotra.vegetables.bean.StoreListBean;
import com.dalnotra.vegetables.bean.UserBean;
import com.dalnotra.vegetables.bean.ZanBean;
import com.dalnotra.vegetables.entity.OrderInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class NetUtils {

    /**
     * Reads the city name stored under the preference key "cityName". An empty or missing value
     * gives a fixed default city name, so the ciid field it feeds is never empty. BasePost calls
     * it for every POST, and getCookingData and getSaleStoreList also call it directly.
     */
    public static String getCurrentCity() {
        String city = SharedPreferencesUtils.getString(MyApplication.context, "cityName", "");
        // TextUtils.isEmpty is true for both null and "", so a preference never written and one
        // saved as an empty string both take the default branch.
        if (TextUtils.isEmpty(city)) {
            city = "上海";
        }
        return city;
    }

    /**
     * Result contract shared by every endpoint method. T is the type named by the TypeReference
     * each method passes to BasePost or BaseGet. onFailure gets either the HttpException that
     * xUtils reports for a failed request, or a new one built here when the body cannot be turned
     * into a non-null T.
     */
    public interface OnNetWorkCallBack<T> {
        public void onFailure(HttpException e, String mes);

        public void onReturn(T bean);
    }

    /**
     * Adapter over the xUtils RequestCallBack<String>, so the response body arrives as raw text
     * that fastjson can parse. Subclasses must supply onSuccess. The inherited onFailure does
     * nothing, so BasePost and BaseGet override it and then forward the error to the caller's
     * callback themselves.
     */
    public static abstract class BaseRequestCallBack extends RequestCallBack<String> {

        @Override
        public abstract void onSuccess(ResponseInfo<String> responseInfo);

        /**
         * Left empty so a subclass that only needs onSuccess compiles without a failure handler;
         * calling super from an override therefore has no effect.
         */
        @Override
        public void onFailure(HttpException error, String msg) {
        }

    }

    /**
     * 获取验证码
     * @param mobile
     * @param type
     * @param callback
     */
    public static void getSmsCode(String mobile,String type,
            final OnNetWorkCallBack<BaseResult> callback) {
        // mobile is always sent. The c field is added only when type is non-empty, so null or ""
        // leaves the field out rather than sending an empty value. For example, type "1" sends
        // mobile and c=1, while type null sends mobile alone, plus the ciid that BasePost appends.
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        if (!TextUtils.isEmpty(type)) {			//c="1" 为注册，否则为重置
            params.addBodyParameter("c", type);
        }
        // The empty braces create an anonymous subclass of TypeReference, which keeps the full
        // type argument (here BaseResult) available to fastjson at runtime. Every endpoint below
        // repeats this pattern. The type chosen here is exactly the T that reaches
        // callback.onReturn.
        BasePost("http://203.0.113.1:8080/user/sendcode", params, new TypeReference<BaseResult>() {
        }, callback);
    }

    /**
     * 注册
     * @param mobile
     * @param pwd
     * @param code		验证码，由服务器核对
     * @param callback
     */
    public static void register(String mobile, String pwd, String code,
            final OnNetWorkCallBack<BaseResult> callback) {
        // All four fields are always sent, even when an argument is null or empty. dev is a fixed
        // platform marker that login, GenerateOrder and ExpressOrder also send.
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("passwd", pwd);
        params.addBodyParameter("code", code);
        params.addBodyParameter("dev", "ANDROID");
        BasePost("http://203.0.113.1:8080/user/register", params, new TypeReference<BaseResult>() {
        }, callback);
    }

    /**
     * 登陆
     * @param mobile
     * @param pwd
     * @param callback
     */
    public static void login(String mobile, String pwd,
            final OnNetWorkCallBack<UserBean> callback) {
        // Same body shape as register without the code field. On success the reply is parsed into
        // a UserBean rather than the BaseResult that register uses.
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("passwd", pwd);
        params.addBodyParameter("dev", "ANDROID");
        BasePost("http://203.0.113.1:8080/user/login", params, new TypeReference<UserBean>() {
        }, callback);
    }

    /**
     * 忘记密码
     * @param mobile
     * @param pwd
     * @param code		验证码，由服务器核对
     * @param callback
     */
    public static void lostpwd(String mobile, String pwd, String code,
            final OnNetWorkCallBack<UserBean> callback) {
        // The verification code and new password are sent together in one request, so getSmsCode
        // must have delivered a code before this is called. The reply is parsed into a UserBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("passwd", pwd);
        params.addBodyParameter("code", code);
        // Sends the same c field that getSmsCode sets from its type argument, here always with the
        // fixed value "0".
        params.addBodyParameter("c", "0");
        BasePost("http://203.0.113.1:8080/user/lospass", params, new TypeReference<UserBean>() {
        }, callback);
    }

    /**
     * Uploads one file as the multipart part named "upload". It declares the part length from
     * file.length() and the part name from file.getName(). The content type is always given as
     * image/png, whatever the file actually holds. The reply is parsed into a PicBean.
     */
    public static void uploadPic(File file,
            OnNetWorkCallBack<PicBean> callback) {
        RequestParams params = new RequestParams();
        try {
            // Opening the FileInputStream here is the step that can throw FileNotFoundException,
            // for example for a path that does not exist or that names a directory.
            params.addBodyParameter("upload", new FileInputStream(file),
                    file.length(), file.getName(), "image/png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // For a file that cannot be opened, onFailure runs synchronously on the calling thread
            // before this method returns. The exception is wrapped in an HttpException, so callers
            // handle it the same way as a network error. The return that follows means no request
            // is sent.
            callback.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
            return;
        }
        BasePost("http://203.0.113.1:8080/common/upload", params, new TypeReference<PicBean>() {
        }, callback);
    }

    /**
     * 修改用户信息
     * @param id		用户id
     * @param nick		昵称
     * @param sex		性别	0：男 1： 女
     * @param head		头像
     * @param callback
     */
    public static void updateData(String id, String nick, String sex,
            String head, final OnNetWorkCallBack<UserBean> callback) {
        // id, nick and sex are always sent. sex uses the 0/1 codes described above.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("nick", nick);
        params.addBodyParameter("sex", sex);
        // The head field is sent only when a non-empty value is given, so an update without a new
        // avatar leaves the field out of the request entirely.
        if (!TextUtils.isEmpty(head)) {
            params.addBodyParameter("head", head);
        }
        BasePost("http://203.0.113.1:8080/user/updat", params, new TypeReference<UserBean>() {
        }, callback);
    }

    /**
     * 获取产品种类
     * @param callback
     */
    public static void getProductType(OnNetWorkCallBack<String> callback) {
        // Sends no fields of its own; the only body field is the ciid that BasePost appends. The
        // reply is handed to onReturn as parsed into String.
        RequestParams params = new RequestParams();
        BasePost("http://203.0.113.1:8080/prod/types", params, new TypeReference<String>() {
        }, callback);
    }

    /**
     * 参与夺宝
     * @param uid
     * @param page
     * @param size
     * @param callback
     */
    public static void getIntefralOrderList(String uid, String page,
            String size, OnNetWorkCallBack<IntegralListBean> callback) {
        // uid and page are always sent. size is optional: an empty or null size is left out rather
        // than sent as "". The reply is parsed into IntegralListBean, the same type
        // getIntefralList uses.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("page", page);
        if (!TextUtils.isEmpty(size)) {
            params.addBodyParameter("size", size);
        }
        BasePost("http://203.0.113.1:8080/virtual/order", params,
                new TypeReference<IntegralListBean>() {
                }, callback);
    }

    /**
     * 夺宝列表
     * @param order
     * @param page
     * @param size
     * @param callback
     */
    public static void getIntefralList(String order, String page, String size,
            OnNetWorkCallBack<IntegralListBean> callback) {
        // Same paging rule as getIntefralOrderList: page is always sent and size only when
        // non-empty. Here the list is keyed by an order argument instead of a user id.
        RequestParams params = new RequestParams();
        params.addBodyParameter("order", order);
        params.addBodyParameter("page", page);
        if (!TextUtils.isEmpty(size)) {
            params.addBodyParameter("size", size);
        }
        BasePost("http://203.0.113.1:8080/virtual/list", params,
                new TypeReference<IntegralListBean>() {
                }, callback);
    }

    /**
     * 即将开售列表
     * @param uid		    用户id
     * @param callback		回调
     * @param size			每页条数
     */
    public static void getSaleList(String uid, String order, String type,
            String page, String size, OnNetWorkCallBack<ProductBean> callback) {
        // uid, order, type and page are always sent, and size only when non-empty. The reply is
        // parsed into ProductBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("order", order);
        params.addBodyParameter("type", type);
        params.addBodyParameter("page", page);
        if (!TextUtils.isEmpty(size)) {
            params.addBodyParameter("size", size);
        }
        BasePost("http://203.0.113.1:8080/prod/sales", params,
                new TypeReference<ProductBean>() {
                }, callback);
    }

    /**
     * 商城产品列表
     * @param uid		    用户id
     * @param order			0：综合	1：最新	2：折扣	3:热门
     * @param type			0：根据店铺分类	1：根据分类分类
     * @param tid			分类id/店铺id
     * @param key			搜索关键字
     * @param size			每页条数
     * @param callback
     */
    public static void getCookingData(String tid, String uid, String mid,
            String sid, String order, String key, String type, String ciid,
            String page, String size, OnNetWorkCallBack<ProductBean> callback) {
        // Builds the product-list query. tid, mid, sid and key are optional filters, each sent
        // only when non-empty. order, uid, type and page are always sent.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(tid)) {
            params.addBodyParameter("tid", tid); 	// 分类id
        }
        if (!TextUtils.isEmpty(mid)) {
            params.addBodyParameter("mid", mid); 		//市场id
        }
        if (!TextUtils.isEmpty(sid)) {
            params.addBodyParameter("sid", sid); 		//商户id
        }
        params.addBodyParameter("order", order); 	//排序
        if (!TextUtils.isEmpty(key)) {
            params.addBodyParameter("key", key); 		//搜索关键字
        }
        params.addBodyParameter("uid", uid); 	//用户id
        params.addBodyParameter("type", type); 		//0：根据店铺分类商品	1：根据分类查找商品
        // ciid is read from getCurrentCity(), so the city used is whatever the preferences hold
        // when the method runs.
        params.addBodyParameter("ciid", getCurrentCity());
        params.addBodyParameter("page", page);
        // size has a default. An empty or null size sends "30", while size "12" sends 12. This
        // method therefore always sends a page size, unlike the other list methods, which just
        // leave size out.
        if (!TextUtils.isEmpty(size)) {
            params.addBodyParameter("size", size);
        } else {
            params.addBodyParameter("size", "30");
        }
        BasePost("http://203.0.113.1:8080/prod/list", params,
                new TypeReference<ProductBean>() {
                }, callback);
    }

    /**
     * 发布菜谱
     * @param uid		    用户id
     * @param name			菜谱名称
     * @param depict		菜谱描述
     * @param degree		难度级别
     * @param cuisine		菜系	1：川菜	2：湘菜	3：鲁菜	4：苏菜	5：浙菜	6：闽菜
     * @param cover			封面
     * @param food			原材料
     * @param seas			调料
     * @param tool			工具
     * @param step			制作步骤
     * @param callback		回调
     */
    public static void commitCookBook(String uid, String name, String depict,
            String degree, String cuisine, String cover, String food,
            String seas, String tool, String step,
            OnNetWorkCallBack<StoreListBean> callback) {
        // All ten fields are always sent as the given strings, with no emptiness checks. food,
        // seas, tool and step each travel as a single string field. The reply is parsed into
        // StoreListBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("name", name);
        params.addBodyParameter("depict", depict);
        params.addBodyParameter("degree", degree);
        params.addBodyParameter("cuisine", cuisine);
        params.addBodyParameter("cover", cover);
        params.addBodyParameter("food", food);
        params.addBodyParameter("seas", seas);
        params.addBodyParameter("tool", tool);
        params.addBodyParameter("step", step);
        BasePost("http://203.0.113.1:8080/carte/release", params,
                new TypeReference<StoreListBean>() {
                }, callback);
    }

    /**
     * @param uid		用户id
     * @param callback	回调
     */
    public static void getSaleStoreList(String uid,
            OnNetWorkCallBack<StoreListBean> callback) {
        // ciid is added explicitly here from getCurrentCity() and uid only when non-empty. An
        // empty uid sends a city-only request.
        RequestParams params = new RequestParams();
        params.addBodyParameter("ciid", getCurrentCity()); 	//城市
        if (!TextUtils.isEmpty(uid)) {
            params.addBodyParameter("uid", uid); 	//用户id
        }
        BasePost("http://203.0.113.1:8080/store/listb", params,
                new TypeReference<StoreListBean>() {
                }, callback);
    }

    /**
     * @param uid		用户id
     * @param callback	回调
     */
    public static void getStoreListA(String uid,
            OnNetWorkCallBack<StoreListBean> callback) {
        // With an empty or null uid the request body holds nothing but the ciid that BasePost
        // appends.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(uid)) {
            params.addBodyParameter("uid", uid); 	//用户id
        }
        BasePost("http://203.0.113.1:8080/store/lista", params,
                new TypeReference<StoreListBean>() {
                }, callback);
    }

    /**
     * @param type
     * @param tid				商户类型
     * @param uid				用户id
     * @param page				页码
     * @param size				每页条数
     * @param callback			回调
     */
    public static void getStoreList(String type, String tid, String uid,
            String page, String size, OnNetWorkCallBack<StoreListBean> callback) {
        // tid, type and page are always sent. uid and size are each sent only when non-empty.
        RequestParams params = new RequestParams();
        params.addBodyParameter("tid", tid); 		//商户类型
        if (!TextUtils.isEmpty(uid)) {
            params.addBodyParameter("uid", uid); 		//用户id
        }
        params.addBodyParameter("type", type);
        params.addBodyParameter("page", page);
        if (!TextUtils.isEmpty(size)) {
            params.addBodyParameter("size", size);
        }
        BasePost("http://203.0.113.1:8080/store/list", params,
                new TypeReference<StoreListBean>() {
                }, callback);
    }

    /**
     *
     * @param id		商品id
     * @param uid		用户id
     * @param callback	回调
     */
    public static void getProductDetail(String id, String uid,
            OnNetWorkCallBack<ProductDetailBean> callback) {
        // Reverses the usual pattern: the product id is optional and sent only when non-empty,
        // while uid is always sent.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(id)) {
            params.addBodyParameter("id", id); 		//商品id
        }
        params.addBodyParameter("uid", uid); 		//用户id
        BasePost("http://203.0.113.1:8080/prod/detail", params,
                new TypeReference<ProductDetailBean>() {
                }, callback);
    }


    /**
     * 附近的店
     * @param longitude
     * @param latitude
     * @param page
     */
    public static void getNearbyData(String longitude, String latitude,
            String page, OnNetWorkCallBack<PlotCookBean> callback) {
        // Page size is fixed at 15 here and is not a parameter. Only the page number, longitude
        // and latitude vary.
        RequestParams params = new RequestParams();
        params.addBodyParameter("longitude", longitude); 		//经度
        params.addBodyParameter("latitude", latitude); 			//纬度
        params.addBodyParameter("page", page); 					//页码
        params.addBodyParameter("size", "15");
        BasePost("http://203.0.113.1:8080/market/near", params,
                new TypeReference<PlotCookBean>() {
                }, callback);
    }

    /**
     * 正常路途
     * @param id		用户id
     * @param callback
     */
    public static void getNormalRoad(String id,
            OnNetWorkCallBack<NormalRoadBean> callback) {
        // Sends one id field; the reply is parsed into NormalRoadBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        BasePost("http://203.0.113.1:8080/cour/route", params,
                new TypeReference<NormalRoadBean>() {
                }, callback);
    }

    /**
     * 添加正常路线
     * @param uid		用户id
     * @param sad		始发地地址
     * @param sif		始发地详细地址
     * @param ead		终点
     * @param eif		终点详情
     * @param slo		始发地经度
     * @param sli		始发地纬度
     * @param elo		终点经度
     * @param eli		终点纬度
     * @param callback
     */
    public static void saveRoad(String uid, String sad, String sif, String ead,
            String eif, String slo, String sli, String elo, String eli,
            OnNetWorkCallBack<DriverInfoBean> callback) {
        // Sends start fields (sif, sad, slo, sli) and end fields (eif, ead, elo, eli) alongside
        // uid. Each field is named, so the order in which they are added does not affect how they
        // are identified. The reply is parsed into DriverInfoBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("sif", sif);
        params.addBodyParameter("eif", eif);
        params.addBodyParameter("sad", sad);
        params.addBodyParameter("ead", ead);
        params.addBodyParameter("slo", slo);
        params.addBodyParameter("sli", sli);
        params.addBodyParameter("elo", elo);
        params.addBodyParameter("eli", eli);
        BasePost("http://203.0.113.1:8080/cour/nroute", params,
                new TypeReference<DriverInfoBean>() {
                }, callback);
    }

    /**
     *  发布市场评论
     * @param uid			用户id
     * @param mid			市场id
     * @param milieu
     * @param health
     * @param server
     * @param imgs			包含图片url
     * @param content		评论内容
     * @param callback
     */
    public static void commitMarketComment(String uid, String mid,
            String milieu, String health, String server, String imgs,
            String content, OnNetWorkCallBack<DriverInfoBean> callback) {
        // milieu, health and server are separate rating fields sent exactly as given. imgs carries
        // all image urls in one string field. All fields are sent even when empty.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("mid", mid);
        params.addBodyParameter("milieu", milieu);
        params.addBodyParameter("health", health);
        params.addBodyParameter("server", server);
        params.addBodyParameter("imgs", imgs);
        params.addBodyParameter("content", content);
        params.addBodyParameter("f", "1"); 	// 1:添加 否则修改
        BasePost("http://203.0.113.1:8080/market/talk", params,
                new TypeReference<DriverInfoBean>() {
                }, callback);
    }

    /**
     * 同城附近司机列表
     * @param longitude  经度
     * @param latitude   纬度
     * @param callback
     */
    public static void getDriverList(String longitude, String latitude,
            OnNetWorkCallBack<DriverInfoBean> callback) {
        // size is always sent as the fixed value "0"; only the coordinates vary between calls.
        RequestParams params = new RequestParams();
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);
        params.addBodyParameter("size", "0");
        BasePost("http://203.0.113.1:8080/cour/list", params,
                new TypeReference<DriverInfoBean>() {
                }, callback);
    }

    /**
     * 添加到购物车
     * @param id		用户id
     * @param pid		商品id
     * @param num		商品数量
     * @param price		商品价格
     * @param callback	回调
     */
    public static void addShopCar(String id, String pid, String num,
            String price, OnNetWorkCallBack<DriverInfoBean> callback) {
        // All four fields are always sent. num and price are strings, so any numeric formatting is
        // up to the caller.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("pid", pid);
        params.addBodyParameter("num", num);
        params.addBodyParameter("price", price);
        BasePost("http://203.0.113.1:8080/prod/addscar", params,
                new TypeReference<DriverInfoBean>() {
                }, callback);
    }

    /**
     * 获取购物车
     * @param id			用户id
     * @param callback
     */
    public static void getShopcar(String id,
            OnNetWorkCallBack<ShopCarBean> callback) {
        // Sends only the user id. The reply is parsed into ShopCarBean; shopcarDel and addShopCar
        // change the contents that this call reads.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        BasePost("http://203.0.113.1:8080/prod/getscar", params,
                new TypeReference<ShopCarBean>() {
                }, callback);
    }

    /**
     * 添加收货地址
     */
    public static void addGetAddress(String id, String name, String mobile,
            String zip, String region, String address, String def,
            String extend, String longitude, String latitude,
            OnNetWorkCallBack<ShopCarBean> callback) {
        // All ten fields are always sent, including def, extend and the coordinates, even when
        // empty.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("name", name);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("zip", zip);
        params.addBodyParameter("region", region);
        params.addBodyParameter("address", address);
        params.addBodyParameter("def", def);
        params.addBodyParameter("extend", extend);
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);
        BasePost("http://203.0.113.1:8080/user/adda", params,
                new TypeReference<ShopCarBean>() {
                }, callback);
    }

    /**
     * 获取收货地址
     * @param id			用户id
     * @param callback		回调
     */
    public static void getAddressData(String id,
            OnNetWorkCallBack<MyAddressBean> callback) {
        // Posts to the same path as getShippingAddress but parses the reply into MyAddressBean.
        // The TypeReference alone decides the shape the caller receives.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        BasePost("http://203.0.113.1:8080/user/geta", params,
                new TypeReference<MyAddressBean>() {
                }, callback);
    }

    /**
     * 获取历史司机
     * @param uid			用户id
     * @param callback		回调
     * @param longitude		经度
     * @param latitude		纬度
     */
    public static void getHistoryDriver(String uid, String longitude,
            String latitude, OnNetWorkCallBack<HistoryDriverBean> callback) {
        // uid and both coordinates are always sent. The reply is parsed into HistoryDriverBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);
        BasePost("http://203.0.113.1:8080/cour/history", params,
                new TypeReference<HistoryDriverBean>() {
                }, callback);
    }

    /**
     * 附近司机
     * @param longitude				经度
     * @param latitude				纬度
     * @param callback
     */
    public static void getNearDriver(String longitude, String latitude,
            OnNetWorkCallBack<NearDriverBean> callback) {
        // cid is read from the static GlobalParam.tid rather than from an argument, so the request
        // carries whatever that field holds when the call is made.
        RequestParams params = new RequestParams();
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);
        params.addBodyParameter("cid", GlobalParam.tid);
        BasePost("http://203.0.113.1:8080/cour/near", params,
                new TypeReference<NearDriverBean>() {
                }, callback);
    }

    /**
     * 删除常用路线
     * @param id
     * @param callback
     */
    public static void deleteNormalRoad(String id,
            OnNetWorkCallBack<NearDriverBean> callback) {
        // Sends the route id only. The reply is parsed into NearDriverBean even though the request
        // is a delete.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        BasePost("http://203.0.113.1:8080/cour/droute", params,
                new TypeReference<NearDriverBean>() {
                }, callback);
    }

    /**
     * 首页数据
     * @param page					页码
     * @param callback
     */
    public static void getIndexData(String page, OnNetWorkCallBack<IndexBean> callback) {
        // uid is read from GlobalParam.getUserId(MyApplication.context) at call time rather than
        // passed in, so the same page number can return different data for different stored users.
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", page);
        params.addBodyParameter("uid", GlobalParam.getUserId(MyApplication.context));
        BasePost("http://203.0.113.1:8080/index/index", params, new TypeReference<IndexBean>() {
        }, callback);
    }

    /** 获取收货地址
     * @param id				用戶id
     * @param callback
     */
    public static void getShippingAddress(String id,
            OnNetWorkCallBack<IndexBean> callback) {
        // Posts to the same path as getAddressData but parses the reply into IndexBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        BasePost("http://203.0.113.1:8080/user/geta", params, new TypeReference<IndexBean>() {
        }, callback);
    }

    /** 删除收货地址
     * @param id
     * @param callback
     */
    public static void deleteShippingAddress(String id,
            OnNetWorkCallBack<IndexBean> callback) {
        // Posts to the same path as removeAddress, which parses the reply into
        // OrderSearchStoreBean instead of IndexBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        BasePost("http://203.0.113.1:8080/user/dela", params, new TypeReference<IndexBean>() {
        }, callback);
    }

    /**
     * 生成订单
     * @param uid                用戶id
     * @param sid                商家id
     * @param aid				地址ID
     * @param node				订单备注
     * @param prod				商品id	格式：商品id:下架否:数量,商品id:下架否:数量,....
     * @param token             通讯双方的密钥
     * @param orderFlag			订单标识，拼单购买的订单id
     * @param callback
     */
    public static void GenerateOrder(String uid, String sid, String aid,
            String node, String prod, String token, String orderFlag,
            OnNetWorkCallBack<OrderInfoBean> callback) {
        // uid, aid, node, prod and token are always sent, and token is passed through unchanged
        // from the caller. prod follows the format in the javadoc: for example, "12:0:3,15:0:1"
        // lists product 12 with flag 0 and quantity 3, then product 15 with quantity 1.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        // sid is optional and omitted when empty.
        if (!TextUtils.isEmpty(sid)) {
            params.addBodyParameter("sid", sid);
        }
        params.addBodyParameter("aid", aid);
        params.addBodyParameter("node", node);
        params.addBodyParameter("prod", prod);
        params.addBodyParameter("dev", "ANDROID");
        params.addBodyParameter("token", token);
        if (!TextUtils.isEmpty(orderFlag)) {	//拼单购买，订单标识
            params.addBodyParameter("flag", orderFlag);
        } else {
            // flag is always present. A null or empty orderFlag sends -1, while "88" sends
            // flag=88.
            params.addBodyParameter("flag", "-1");
        }
        BasePost("http://203.0.113.1:8080/order/make", params,
                new TypeReference<OrderInfoBean>() {
                }, callback);
    }

    /**
     * 夺宝订单
     * @param uid                用戶id
     * @param vid
     * @param aid				地址ID
     * @param callback
     */
    public static void GenerateIntegralOrder(String uid, String vid,
            String aid, OnNetWorkCallBack<OrderInfoBean> callback) {
        // vid is optional and sent only when non-empty. uid and aid are always sent.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        if (!TextUtils.isEmpty(vid)) {
            params.addBodyParameter("vid", vid);
        }
        params.addBodyParameter("aid", aid);
        BasePost("http://203.0.113.1:8080/virtual/buy", params,
                new TypeReference<OrderInfoBean>() {
                }, callback);
    }

    /**
     * Sends id and type. The reply is parsed into the entity class OrderInfo rather than a bean
     * class.
     */
    public static void getOrderList(String id, String type,
            OnNetWorkCallBack<OrderInfo> callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", type);
        BasePost("http://203.0.113.1:8080/order/list", params,
                new TypeReference<OrderInfo>() {
                }, callback);
    }

    /**
     * 发布产品评论
     * @param uid			用户id
     * @param oid			订单id
     * @param mark			打分
     * @param image			包含图片url
     * @param content		评论内容
     * @param callback
     */
    public static void productComment(String uid, String oid, String mark,
            String image, String content, OnNetWorkCallBack<OrderInfo> callback) {
        // The mark argument travels under the field name "star" and image under "imgs". Callers
        // should match the server field names, not the Java parameter names.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("oid", oid);
        params.addBodyParameter("star", mark);
        params.addBodyParameter("imgs", image);
        params.addBodyParameter("f", "1"); 	// 1:添加 否则修改
        params.addBodyParameter("content", content);
        BasePost("http://203.0.113.1:8080/prod/docom", params,
                new TypeReference<OrderInfo>() {
                }, callback);
    }

    /**
     * 获取产品评论
     * @param id		产品id
     * @param page		页码
     * @param callback	回调
     */
    public static void getProductComment(String id, String page,
            OnNetWorkCallBack<ProductCommentBean> callback) {
        // Always asks for a page size of 10000; only id and page vary.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("page", page);
        params.addBodyParameter("size", "10000");
        BasePost("http://203.0.113.1:8080/prod/comment", params,
                new TypeReference<ProductCommentBean>() {
                }, callback);
    }

    public static void getRaiseComment(String id, String page,
            OnNetWorkCallBack<ProductCommentBean> callback) {
        // Same request shape as getProductComment, including the fixed size of 10000. Only the
        // path differs, and the reply type is the same ProductCommentBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("page", page);
        params.addBodyParameter("size", "10000");
        BasePost("http://203.0.113.1:8080/pchips/comment", params,
                new TypeReference<ProductCommentBean>() {
                }, callback);
    }

    /**
     * 收藏
     * @param type		0:店铺	1:产品	2:菜谱  3:免费土地
     */
    public static void collect(String uid, String type, String id,
            OnNetWorkCallBack<IndexBean> callback) {
        // uid, type and id are always sent. The type codes are listed in the javadoc, and the
        // reply is parsed into IndexBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("type", type);
        params.addBodyParameter("id", id);
        BasePost("http://203.0.113.1:8080/common/doco", params, new TypeReference<IndexBean>() {
        }, callback);
    }

    /**
     * 微信支付
     */
    public static void wechat(String body, String serial, String total,
            OnNetWorkCallBack<String> callback) {
        // body, serial and total are always sent. The reply is parsed as a String.
        RequestParams params = new RequestParams();
        params.addBodyParameter("body", body);
        params.addBodyParameter("serial", serial);
        params.addBodyParameter("total", total);
        BasePost("http://203.0.113.1:8080/common/wcpayi", params, new TypeReference<String>() {
        }, callback);
    }

    /**
     * 搜索产品
     * @param key			搜索关键字
     * @param callback		回调
     */
    public static void searchProduct(String key,
            OnNetWorkCallBack<ProductBean> callback) {
        RequestParams params = new RequestParams();

        // uid falls back to "-1" when no user id is stored. An empty id sends uid=-1, while a
        // stored "42" sends uid=42.
        String id = "-1";
        String uid = GlobalParam.getUserId(MyApplication.context);
        if (!TextUtils.isEmpty(uid)) {
            id = uid;
        }

        params.addBodyParameter("uid", id);
        // Shares its path with searchStore. The type field selects the search: "0" here and "1" in
        // searchStore. Each method parses the reply into its own bean.
        params.addBodyParameter("type", "0");
        params.addBodyParameter("key", key);
        BasePost("http://203.0.113.1:8080/index/search", params,
                new TypeReference<ProductBean>() {
                }, callback);
    }

    /**
     * 搜索店铺
     * @param key			搜索关键字
     * @param callback		回调
     */
    public static void searchStore(String key,
            OnNetWorkCallBack<StoreListBean> callback) {
        RequestParams params = new RequestParams();
        // Same "-1" fallback for a missing user id as in searchProduct.
        String id = "-1";
        String uid = GlobalParam.getUserId(MyApplication.context);
        if (!TextUtils.isEmpty(uid)) {
            id = uid;
        }

        params.addBodyParameter("uid", id);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("key", key);
        BasePost("http://203.0.113.1:8080/index/search", params,
                new TypeReference<StoreListBean>() {
                }, callback);
    }

    /**
     * 搜索市场
     * @param page			页码
     * @param key			搜索关键字
     * @param callback		回调
     */
    public static void searchPlot(String page, String key,
            OnNetWorkCallBack<SearchMarketBean> callback) {
        // Page size is fixed at 10. page and key are always sent.
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", page);
        params.addBodyParameter("key", key);
        params.addBodyParameter("size", "10");
        BasePost("http://203.0.113.1:8080/market/search", params,
                new TypeReference<SearchMarketBean>() {
                }, callback);
    }

    /**
     * 搜索菜谱
     * @param key		搜索关键字
     * @param callback	回调
     */
    public static void getCookBookData(String key, String page,
            String size, OnNetWorkCallBack<CarteBean> callback) {
        // Overloaded with the method below, and the number of String arguments picks the version.
        // Three Strings before the callback select this key search, and four select the id/type
        // listing. Both post to the same path and parse into CarteBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("key", key);
        params.addBodyParameter("page", page);
        BasePost("http://203.0.113.1:8080/carte/list", params,
                new TypeReference<CarteBean>() {
                }, callback);
    }

    /**
     * 获取菜谱
     * @param id
     * @param type
     * @param page		页码
     * @param callback
     */
    public static void getCookBookData(String id, String type, String page,
            String size, OnNetWorkCallBack<CarteBean> callback) {
        // id, type and page are always sent; this shares its path with the key-search overload
        // above.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", type);
        params.addBodyParameter("page", page);
        BasePost("http://203.0.113.1:8080/carte/list", params,
                new TypeReference<CarteBean>() {
                }, callback);
    }


    /**
     * 取消订单
     * @param oid				订单id
     * @param callback
     */
    public static void cancelOrder(String oid,
            OnNetWorkCallBack<DriverOrderBean> callback) {
        // Sends only the order id. cancelOrder, sureGet and delOrder all parse their replies into
        // DriverOrderBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("oid", oid);
        BasePost("http://203.0.113.1:8080/order/cancel", params,
                new TypeReference<DriverOrderBean>() {
                }, callback);
    }

    /**
     *  确认收货
     * @param oid				订单id
     * @param callback
     */
    public static void sureGet(String oid, OnNetWorkCallBack<DriverOrderBean> callback) {
        // Uses the same single oid field and reply type as cancelOrder; only the path differs.
        RequestParams params = new RequestParams();
        params.addBodyParameter("oid", oid);
        BasePost("http://203.0.113.1:8080/order/comp", params, new TypeReference<DriverOrderBean>() {
        }, callback);
    }

    /**
     * 删除订单
     * @param oid				订单id
     * @param callback
     */
    public static void delOrder(String oid,
            OnNetWorkCallBack<DriverOrderBean> callback) {
        // Same request shape as cancelOrder and sureGet, sent to the delete path.
        RequestParams params = new RequestParams();
        params.addBodyParameter("oid", oid);
        BasePost("http://203.0.113.1:8080/order/del", params, new TypeReference<DriverOrderBean>() {
        }, callback);
    }

    /**
     * 获取消息
     * @param id				用户id
     * @param callback
     */
    public static void getMessageData(String id,
            OnNetWorkCallBack<MessageBean> callback) {
        // Sends only the user id. The reply is parsed into MessageBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        BasePost("http://203.0.113.1:8080/common/umessage", params,
                new TypeReference<MessageBean>() {
                }, callback);
    }

    /**
     * 扫描二维码
     */
    public static void scanOrder(String serial,
            OnNetWorkCallBack<ScanOrderBean> callback) {
        // Sends the serial string exactly as given. The reply is parsed into ScanOrderBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("serial", serial);
        BasePost("http://203.0.113.1:8080/order/sao", params,
                new TypeReference<ScanOrderBean>() {
                }, callback);
    }


    /**
     * 支付宝支付
     */
    public static void alipay(String serial, String total,
            OnNetWorkCallBack<AlipayBean> callback) {
        // Sends serial and total. The reply is parsed into AlipayBean. alipaySuccess is a separate
        // call keyed by order id.
        RequestParams params = new RequestParams();
        params.addBodyParameter("serial", serial);
        params.addBodyParameter("total", total);
        BasePost("http://203.0.113.1:8080/common/alipay", params, new TypeReference<AlipayBean>() {
        }, callback);
    }

    /**
     * 点赞
     * @param uid			用户id
     * @param id			内容id
     * @param callback
     */
    public static void raiseZan(String uid, String id,
            OnNetWorkCallBack<ZanBean> callback) {
        // uid and content id are always sent. The reply is parsed into ZanBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("id", id);
        BasePost("http://203.0.113.1:8080/common/zan", params, new TypeReference<ZanBean>() {
        }, callback);
    }

    /**
     * 批量收藏
     * @param uid			用户id
     * @param id			内容id
     * @param callback
     */
    public static void batchCollect(String uid, String id,
            OnNetWorkCallBack<OrderSearchStoreBean> callback) {
        // Posts to a different path from the single-item collect, and the type field is fixed
        // rather than passed in.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", "0");				// 0 店铺收藏  1 产品收藏
        BasePost("http://203.0.113.1:8080/common/docos", params, new TypeReference<OrderSearchStoreBean>() {
        }, callback);
    }

    /**
     * 店铺综合
     * @param mobile
     * @param callback
     */
    public static void storeSearchStore(String mobile, OnNetWorkCallBack<OrderSearchStoreBean> callback) {
        // The lookup is keyed by mobile alone. The reply is parsed into OrderSearchStoreBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        BasePost("http://203.0.113.1:8080/order/store", params, new TypeReference<OrderSearchStoreBean>() {
        }, callback);
    }

    /**
     * 获取同城取货单
     * @param oid			取货单id
     * @param callback
     */
    public static void sameCityCommit(String oid,
            OnNetWorkCallBack<CookBookDetailBean> callback) {
        // Sends only oid. The reply is parsed into CookBookDetailBean, the same type used by
        // getProductPay, getCookBookDetail and commitAchat.
        RequestParams params = new RequestParams();
        params.addBodyParameter("oid", oid);
        BasePost("http://203.0.113.1:8080/cour/ok", params,
                new TypeReference<CookBookDetailBean>() {
                }, callback);
    }

    /**
     * 获取商品订单
     * @param oid			订单id
     * @param callback
     */
    public static void getProductPay(String oid,
            OnNetWorkCallBack<CookBookDetailBean> callback) {
        // Same single oid field and reply type as sameCityCommit, sent to a different path.
        RequestParams params = new RequestParams();
        params.addBodyParameter("oid", oid);
        BasePost("http://203.0.113.1:8080/order/cash", params,
                new TypeReference<CookBookDetailBean>() {
                }, callback);
    }

    /**
     * 获取菜谱详情
     * @param uid			用户id
     * @param id			菜谱id
     * @param callback		回调
     */
    public static void getCookBookDetail(String uid, String id,
            OnNetWorkCallBack<CookBookDetailBean> callback) {
        // uid and the recipe id are both always sent.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("id", id);
        BasePost("http://203.0.113.1:8080/carte/detail", params,
                new TypeReference<CookBookDetailBean>() {
                }, callback);
    }

    /**
     * 获取菜谱评论
     * @param id			菜谱id
     * @param page			页码
     * @param size
     * @param callback		回调
     */
    public static void getCookBookComment(String id, String page, String size,
            OnNetWorkCallBack<ProductCommentBean> callback) {
        // Unlike the product comment lists, size comes from the caller and is always sent, even
        // when empty.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("page", page);
        params.addBodyParameter("size", size);
        BasePost("http://203.0.113.1:8080/carte/comment", params,
                new TypeReference<ProductCommentBean>() {
                }, callback);
    }

    /**
     * 发布菜谱评论
     * @param uid			用户id
     * @param cid			菜谱id
     * @param star			打分
     * @param imgs			包含图片url
     * @param content		评论内容
     * @param callback
     */
    public static void commitCookBookComment(String uid, String cid, String star,
            String imgs, String content, OnNetWorkCallBack<ProductCommentBean> callback) {
        // Same field set as productComment, but keyed by recipe id cid and sent to the recipe
        // path. star and imgs are sent as given.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("cid", cid);
        params.addBodyParameter("star", star);
        params.addBodyParameter("imgs", imgs);
        params.addBodyParameter("f", "1"); 	// 1:添加 否则修改
        params.addBodyParameter("content", content);
        BasePost("http://203.0.113.1:8080/carte/docom", params,
                new TypeReference<ProductCommentBean>() {
                }, callback);
    }

    /**
     * 热门搜索关键字
     * @param callback
     */
    public static void getHotKey(OnNetWorkCallBack<HotKeyBean> callback) {
        // Sends no fields of its own beyond the ciid that BasePost appends.
        RequestParams params = new RequestParams();
        BasePost("http://203.0.113.1:8080/index/hot", params, new TypeReference<HotKeyBean>() {
        }, callback);
    }

    /**
     * 评论快递司机
     * @param uid			用户id
     * @param cid			司机id
     * @param star			评分
     * @param callback
     */
    public static void driverStar(String uid, String cid, String star,
            OnNetWorkCallBack<DriverOrderBean> callback) {
        // uid, cid and star are always sent. The reply is parsed into DriverOrderBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("cid", cid);
        params.addBodyParameter("star", star);
        BasePost("http://203.0.113.1:8080/cour/star", params,
                new TypeReference<DriverOrderBean>() {
                }, callback);
    }

    /**
     * 获取快递订单
     * @param uid			用户id
     * @param callback
     */
    public static void getDriverOrderList(String uid,
            OnNetWorkCallBack<DriverOrderBean> callback) {
        // Sends only uid. The reply is parsed into DriverOrderBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        BasePost("http://203.0.113.1:8080/user/courlist", params,
                new TypeReference<DriverOrderBean>() {
                }, callback);
    }

    /**
     * 同城取消订单
     * @param oid			快递订单Id
     * @param callback
     */
    public static void expressCancelOrder(String oid,
            OnNetWorkCallBack<CarteBean> callback) {
        // Posts to the same path as cancelSameCityOrder but parses the reply into CarteBean rather
        // than OrderSearchStoreBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("oid", oid);
        BasePost("http://203.0.113.1:8080/corder/exitcorder", params,
                new TypeReference<CarteBean>() {
                }, callback);
    }

    /**
     * 收藏店铺
     * @param uid			用户id
     * @param callback		回调
     */
    public static void getFavStore(String uid,
            OnNetWorkCallBack<StoreListBean> callback) {
        // Sends only uid. The reply is parsed into StoreListBean, the same type the store list
        // methods use.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        BasePost("http://203.0.113.1:8080/user/cs", params,
                new TypeReference<StoreListBean>() {
                }, callback);
    }

    /**
     * 收藏产品
     * @param uid			用户id
     * @param callback		回调
     */
    public static void getFavProduct(String uid,
            OnNetWorkCallBack<ProductBean> callback) {
        // Sends only uid. The reply is parsed into ProductBean, the same type the product list
        // methods use.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        BasePost("http://203.0.113.1:8080/user/cp", params,
                new TypeReference<ProductBean>() {
                }, callback);
    }

    /**
     * 获取积分数据
     * @param id			用户id
     */
    public static void getMyAccountData(String id,
            OnNetWorkCallBack<ScoreBean> callback) {
        RequestParams params = new RequestParams();
        // The id argument is sent under the field name "uid".
        params.addBodyParameter("uid", id);
        BasePost("http://203.0.113.1:8080/user/virtual", params,
                new TypeReference<ScoreBean>() {
                }, callback);
    }

    /**
     * 兑换商品列表
     * @param order			排序
     */
    public static void getScoreProductList(String order,
            OnNetWorkCallBack<IntegralListBean> callback) {
        // Sends only the order field; there are no page or size fields.
        RequestParams params = new RequestParams();
        params.addBodyParameter("order", order);
        BasePost("http://203.0.113.1:8080/prod/vlist", params,
                new TypeReference<IntegralListBean>() {
                }, callback);
    }

    /**
     * 同城下单
     * @param uid				用户Id
     * @param slo				发货人定位的经度
     * @param sli				发货人定位的纬度
     * @param sad				发货人详细地址
     * @param sif				发货人详细门牌号
     * @param smo				发货人手机号
     * @param snm				发货人姓名
     * @param elo				收货人定位的经度
     * @param eli				收货人定位的纬度
     * @param ead				收货人地址
     * @param eif				收货人门牌号
     * @param emo				收货人手机号
     * @param enm				收货人姓名
     * @param time				期望时间
     * @param fare				运费
     * @param cid				快递员id
     */
    public static void ExpressOrder(String uid, String time, String slo,
            String sli, String sad, String sif, String snm, String smo,
            String elo, String eli, String ead, String eif, String enm,
            String emo, String talk, String fare, String cid, String dc,
            OnNetWorkCallBack<ExpressOrderBean> callback) {
        // The Java parameter order differs from the javadoc order. time comes second, and snm
        // comes before smo (enm before emo). Callers must follow the signature itself; passing
        // values in javadoc order would swap names and phone numbers.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid); //发货方用户Id
        params.addBodyParameter("time", time); //时间
        params.addBodyParameter("slo", slo);  //发货人定位的经度
        params.addBodyParameter("sli", sli);  //发货人定位的纬度
        params.addBodyParameter("sad", sad);  //发货人详细地址
        params.addBodyParameter("sif", sif);  //发货人详细门牌号
        params.addBodyParameter("snm", snm); //发货人姓名
        params.addBodyParameter("smo", smo);  //发货人手机号
        params.addBodyParameter("elo", elo);  //收货人定位的经度
        params.addBodyParameter("eli", eli);  //收货人定位的纬度
        params.addBodyParameter("ead", ead);  //收货人地址
        params.addBodyParameter("eif", eif);  //收货人门牌号
        params.addBodyParameter("enm", enm);  //收货人姓名
        params.addBodyParameter("emo", emo);  //收货人手机号
        params.addBodyParameter("talk", talk);  //发货信息描述
        params.addBodyParameter("fare", fare); //金额
        params.addBodyParameter("cid", cid);//快递员id,谁接单，传谁
        // The token is built here rather than passed in. It is a fixed prefix string followed by
        // uid, so uid "42" yields the prefix plus 42. GenerateOrder, by contrast, takes its token
        // from the caller.
        params.addBodyParameter("token", "ZCLM" + uid);
        params.addBodyParameter("dev", "ANDROID");
        // The coupon id dc is optional and omitted when empty.
        if (!TextUtils.isEmpty(dc)) {
            params.addBodyParameter("dc", dc);//优惠券id
        }
        BasePost("http://203.0.113.1:8080/cour/order", params,
                new TypeReference<ExpressOrderBean>() {
                }, callback);
    }

    /**
     * 活动列表
     * @param order			排序
     * @param page			页码
     * @param callback
     */
    public static void raiseList(String order, String page,
            OnNetWorkCallBack<RaiseListBean> callback) {
        // Sends order and page; there is no size field.
        RequestParams params = new RequestParams();
        params.addBodyParameter("order", order);
        params.addBodyParameter("page", page);
        BasePost("http://203.0.113.1:8080/pchips/list", params,
                new TypeReference<RaiseListBean>() {
                }, callback);
    }

    /**
     * 活动详情
     * @param id			活动id
     * @param uid
     * @param callback
     */
    public static void getRaiseDetail(String id, String uid,
            OnNetWorkCallBack<RaiseListBean> callback) {
        // id and uid are both always sent. The reply is parsed into RaiseListBean, like raiseList.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("uid", uid);
        BasePost("http://203.0.113.1:8080/pchips/detail", params,
                new TypeReference<RaiseListBean>() {
                }, callback);
    }

    /**
     * 获取收藏的活动
     */
    public static void getFavRaise(String uid, OnNetWorkCallBack<RaiseListBean> callback) {
        // Sends only uid. The reply is parsed into RaiseListBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        BasePost("http://203.0.113.1:8080/user/cc", params, new TypeReference<RaiseListBean>() {
        }, callback);
    }

    /**
     * 清空购物车
     */
    public static void shopcarDel(String id, String pid, OnNetWorkCallBack<IndexBean> callback) {
        // Both id and pid are always sent.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("pid", pid);
        BasePost("http://203.0.113.1:8080/prod/delcar", params, new TypeReference<IndexBean>() {
        }, callback);
    }

    /**
     * 订单数量总览
     * @param uid				用户id
     * @param callback
     */
    public static void getOrderNumList(String uid, OnNetWorkCallBack<OrderNumBean> callback) {
        // Sends only uid. The reply is parsed into OrderNumBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        BasePost("http://203.0.113.1:8080/user/ordnum", params, new TypeReference<OrderNumBean>() {
        }, callback);
    }

    /**
     * 提交问题
     * @param uid
     * @param img
     * @param txt
     * @param ord
     * @param callback
     */
    public static void commitProblem(String uid, String img, String txt, String ord, OnNetWorkCallBack<OrderSearchStoreBean> callback) {
        // The only request sent with GET. Its fields go into the query string, and BaseGet adds no
        // ciid, so this request carries no city.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("img", img);
        params.addQueryStringParameter("txt", txt);
        params.addQueryStringParameter("ord", ord);
        BaseGet("http://203.0.113.1:8080/user/talk", params, new TypeReference<OrderSearchStoreBean>() {
        }, callback);
    }

    /**
     * 减少优惠券数量
     * @param id
     * @param callback
     */
    public static void subYhj(String id, OnNetWorkCallBack<CityListBean> callback) {
        // Sends only id. The reply is parsed into CityListBean.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        BasePost("http://203.0.113.1:8080/user/uncoupon", params, new TypeReference<CityListBean>() {
        }, callback);
    }

    /**
     * 获取城市
     * @param callback
     */
    public static void getCityList(OnNetWorkCallBack<CityListBean> callback) {
        // Sends no fields of its own. Like every POST it still carries the ciid appended by
        // BasePost, which is read from preferences before any city list has been fetched.
        RequestParams params = new RequestParams();
        BasePost("http://203.0.113.1:8080/index/city", params, new TypeReference<CityListBean>() {
        }, callback);
    }

    /**
     * 支付宝支付成功调用
     */
    public static void alipaySuccess(String oid, OnNetWorkCallBack<AlipayBean> callback) {
        RequestParams params = new RequestParams();
        // Sends only the order id. It is keyed by oid, while alipay is keyed by serial.
        params.addBodyParameter("oid", oid);
        BasePost("http://203.0.113.1:8080/order/pay", params, new TypeReference<AlipayBean>() {
        }, callback);
    }

    /**
     * 取消同城订单
     * @param oid
     * @param callback
     */
    public static void cancelSameCityOrder(String oid, OnNetWorkCallBack<OrderSearchStoreBean> callback) {
        // Same path and field as expressCancelOrder, with a different reply type.
        RequestParams params = new RequestParams();
        params.addBodyParameter("oid", oid);
        BasePost("http://203.0.113.1:8080/corder/exitcorder", params, new TypeReference<OrderSearchStoreBean>() {
        }, callback);
    }

    /**
     * 删除常用地址
     * @param id
     * @param callback
     */
    public static void removeAddress(String id, OnNetWorkCallBack<OrderSearchStoreBean> callback) {
        // Same path and field as deleteShippingAddress, with a different reply type.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        BasePost("http://203.0.113.1:8080/user/dela", params, new TypeReference<OrderSearchStoreBean>() {
        }, callback);
    }

    /**
     * 提交入驻信息
     * @param id
     * @param rid
     * @param address
     * @param company
     * @param contact
     * @param telephone
     * @param img0
     * @param img1
     * @param img2
     * @param img3
     * @param callback
     */
    public static void commitAchat(String id, String rid, String address,
            String company, String contact, String telephone, String img0, String img1, String img2, String img3,
            OnNetWorkCallBack<CookBookDetailBean> callback) {
        // id, rid, address, company, contact and telephone are always sent.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("rid", rid);
        params.addBodyParameter("address", address);
        params.addBodyParameter("company", company);
        params.addBodyParameter("contact", contact);
        params.addBodyParameter("telephone", telephone);
        // Each image field is checked on its own. If only img0 and img2 are non-empty, exactly
        // those two fields are sent, with no placeholders for img1 or img3.
        if (!TextUtils.isEmpty(img0)) {
            params.addBodyParameter("img0", img0);
        }
        if (!TextUtils.isEmpty(img1)) {
            params.addBodyParameter("img1", img1);
        }
        if (!TextUtils.isEmpty(img2)) {
            params.addBodyParameter("img2", img2);
        }
        if (!TextUtils.isEmpty(img3)) {
            params.addBodyParameter("img3", img3);
        }
        BasePost("http://203.0.113.1:8080/user/creg", params, new TypeReference<CookBookDetailBean>() {
        }, callback);
    }

    /**
     * Shared POST path for nearly every endpoint. It appends ciid, sends the form through the
     * shared client, then parses the body into T using type. The caller receives either onReturn
     * with a non-null bean or onFailure.
     */
    public static <T> void BasePost(String url, RequestParams params,
            final TypeReference<T> type, final OnNetWorkCallBack<T> callback) {
        // Appends ciid after all caller fields by changing the RequestParams object that was
        // passed in, so the same object should not be relied on to stay unchanged after the call.
        params.addBodyParameter("ciid", getCurrentCity());
        // send returns as soon as the request is queued. The anonymous callback below runs once
        // the response or an error arrives.
        MyApplication.httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The whole body is logged before parsing, so any parse failure can be
                        // traced in the log even though the callback only gets a generic message.
                        String json = responseInfo.result;
                        LogUtils.e(getClass(), json);
                        try {
                            // fastjson uses the captured generic type to build T. A body that
                            // parses to null is turned into an exception below, so it follows the
                            // same failure path as malformed JSON.
                            T bean = JSON.parseObject(json, type);
                            if (bean != null) {
                                // onReturn runs inside the try block. An exception thrown by the
                                // caller's own onReturn is therefore caught too, and the same
                                // callback then also receives onFailure.
                                callback.onReturn(bean);
                            } else {
                                throw new RuntimeException("this result is null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The callback always gets a new HttpException with a fixed message
                            // and an empty Throwable as cause. The original exception is only
                            // printed to the stack trace, not passed on.
                            callback.onFailure(new HttpException("json parse wrong",
                                    new Throwable()), "json parse Wrong");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // super does nothing. The error message and exception code are logged, and
                        // the original error and msg are then forwarded unchanged.
                        super.onFailure(error, msg);
                        LogUtils.e(getClass(),
                                error.getMessage() + ",code:"
                                        + error.getExceptionCode());
                        callback.onFailure(error, msg);
                    }
                });
    }

    /**
     * Same parse and reporting logic as BasePost. It adds no ciid and does not log transport
     * failures; commitProblem is its only caller here.
     */
    public static <T> void BaseGet(String url, RequestParams params,
            final TypeReference<T> type, final OnNetWorkCallBack<T> callback) {
        // Query-string parameters set by the caller are sent with the GET as they are; nothing is
        // added to params before sending.
        MyApplication.httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        LogUtils.e(getClass(), json);
                        try {
                            // Shares BasePost's rules. A null bean, malformed JSON or an exception
                            // from onReturn all end in onFailure with the fixed parse message.
                            T bean = JSON.parseObject(json, type);
                            if (bean != null) {
                                callback.onReturn(bean);
                            } else {
                                throw new RuntimeException("this result is null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailure(new HttpException("json parse wrong",
                                    new Throwable()), "json parse Wrong");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        // Forwards the transport error unchanged without logging it, unlike the
                        // POST version.
                        callback.onFailure(error, msg);
                    }
                });
    }
}
