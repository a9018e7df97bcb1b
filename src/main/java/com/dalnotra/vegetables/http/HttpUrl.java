/*
 * Collects the app's server endpoint addresses as string constants, each built by appending a
 * relative path to one shared base address. Nothing here holds state or runs code. Callers read a
 * constant and hand the full address to whatever sends the HTTP request. The base ends with a
 * slash and no path starts with one, so joining them always yields exactly one separator. For
 * example, LOGIN becomes the base followed by user/login.
 */
package com.dalnotra.vegetables.http;

/**
 * Every field of an interface is implicitly public, static and final, so the repeated modifiers
 * add nothing. Each value is a compile-time constant, built from a literal plus other constants,
 * so javac folds it into one string and copies it into every class that reads it. After changing
 * SERVER_URL or a path, recompile the callers as well, or they keep the old text. Some names share
 * one path: COOK_BOOK_DETAIL and COOK_BOOK, ADD_MY_ADDRESS and ADD_GET_ADDRESS, GET_ADDRESS and
 * SHIPPING_ADDRESS, REMOVE_ADDRESS and DELETE_SHIPPING_ADDRESS, EXPRESS_CANCEL_ORDER and
 * CANCEL_SAME_CITY_ORDER, and SAVE_ROAD and ADD_ROAD.
 */
public interface HttpUrl {
    //服务器地址
     public  static final  String  SERVER_URL =  "http://203.0.113.10:8080/";
    //登录
    public static final String LOGIN = SERVER_URL + "user/login";
    //获取获取验证码
    public static final String GET_CODE = SERVER_URL + "user/sendcode";
    //忘记密码
    public static final String LOST_PWD = SERVER_URL + "user/lospass";
    //注册
    public static final String REGISTER = SERVER_URL + "user/register";
    //获取热源key
    public static final String HOT_KEY = SERVER_URL + "index/hot";
    //搜索商品
    public static final String SEARCH_PRODUCT = SERVER_URL + "index/search";
    //首页商品接口
    public static final String INDEX = SERVER_URL + "index/index";
    //上传图片接口
    public static final String UPLOAD_PIC = SERVER_URL + "common/upload";
    //获取批发市场数据
    public static final String WHOLESALE_MARKET = SERVER_URL + "prod/list";
    //批量提交心愿单接口
    public static final String BATCH_COLLECT = SERVER_URL + "common/docos";
    //获取所有商品类型接口
    public static final String PRODUCT_TYPE = SERVER_URL + "prod/types";
    //获取商品详情接口
    public static final String PRODUCT_DETAIL = SERVER_URL + "prod/detail";
    //获取所有店铺接口
    public static final String STORE_LIST = SERVER_URL + "store/list";
    //地区选择
    public static final String GET_CITY_LIST = SERVER_URL + "index/city";
    //店铺列表
    public static final String STORE_LIST_A = SERVER_URL + "store/lista";
    /**
     * This is the third store-listing address, next to STORE_LIST and STORE_LIST_A. The three
     * paths differ only in their last segment: store/list, store/lista and store/listb. A
     * one-letter slip therefore reaches a different server route without any compile error. Any
     * code that picks among them must choose the constant by name, because nothing in the strings
     * says how the three results differ. Like every other constant here, this one is fixed when
     * the class is compiled. The shared base is prepended, so this address is SERVER_URL followed
     * by store/listb. Editing one of the three paths leaves the other two unchanged.
     */
    public static final String STORE_LISTB = SERVER_URL + "store/listb";
    //获取支付数据接口
    public static final String GET_PRODUCT_PAY = SERVER_URL + "order/cash";
    //返回物流信息
    public static final String EXPRESS_ORDER = SERVER_URL + "cour/order";
    //快递取消订单
    public static final String EXPRESS_CANCEL_ORDER = SERVER_URL + "corder/exitcorder";
    //返回同城快递提交信息
    public static final String SAME_CITY_COMMIT = SERVER_URL + "cour/ok";
    //生成购物车订单
    public static final String GENERATE_ORDER = SERVER_URL + "order/make";
    //料理查询
    public static final String COOK_BOOK_DATA = SERVER_URL + "carte/list";
    //料理详情
    public static final String COOK_BOOK_DETAIL = SERVER_URL + "carte/detail";
    //料理
    public static final String COOK_BOOK = SERVER_URL + "carte/detail";
    //升级我的用户信息
    public static final String UPDATE_DATA = SERVER_URL + "user/updat";
    //获取规格
    public static final String SALE_LIST = SERVER_URL + "prod/sales";
    //添加我的地址
    public static final String ADD_MY_ADDRESS = SERVER_URL + "user/adda";
    //删除地址
    public static final String REMOVE_ADDRESS = SERVER_URL + "user/dela";
    //获取我的地址
    public static final String GET_ADDRESS = SERVER_URL + "user/geta";
    //添加地址
    public static final String ADD_GET_ADDRESS = SERVER_URL + "user/adda";
    //用户中心
    public static final String GET_MY_ACCOUNT_DAT = SERVER_URL + "user/virtual";
    //获取数量
    public static final String ORDER_NUM_LIST = SERVER_URL + "user/ordnum";
    //我的订单
    public static final String ORDER_LIST = SERVER_URL + "order/list";
    //取消订单
    public static final String CANCEL_ORDER = SERVER_URL + "order/cancel";
    //删除订单
    public static final String DEL_ORDER = SERVER_URL + "order/del";
    //完成订单
    public static final String SURE_ORDER = SERVER_URL + "order/comp";
    //扫一扫查询订单
    public static final String SCAN_ORDER = SERVER_URL + "order/sao";
    //提交订单评论
    public static final String ORDER_COMMENT = SERVER_URL + "prod/docom";
    //获取小区信息
    public static final String SEARCH_PLOT = SERVER_URL + "market/search";
    //根据小区查询农贸市场
    public static final String NEARBY_DATA = SERVER_URL + "market/near";
    //发表农贸市场评论
    public static final String COMMIT_MARKET_COMMENT = SERVER_URL + "market/talk";
    //查询神厨厨友圈料理评论
    public static final String COOK_BOOK_COMMENT = SERVER_URL + "carte/comment";
    //发表料理评论
    public static final String COOK_BOOK_COMMENT_COMMIT = SERVER_URL + "carte/docom";
    //商品订单心愿单
    public static final String COLLECT = SERVER_URL + "common/doco";
    //购物车
    public static final String GET_SHOP_CAR = SERVER_URL + "prod/getscar";
    //删除购物车
    public static final String SHOPCAR_DEL = SERVER_URL + "prod/delcar";
    //    添加购物车
    public static final String ADD_SHOP_CAR = SERVER_URL + "prod/addscar";
    //第三方支付结果返回
    public static final String ALIPAY_SUCCESS = SERVER_URL + "order/pay";
    //积分商城
    public static final String INTEGRAL_LIST = SERVER_URL + "virtual/list";
    //积分生成订单
    public static final String GENERATE_INTEGRAL_ORDER = SERVER_URL + "virtual/buy";
    //积分订单列表
    public static final String INTEGRAL_ORDER_LIST = SERVER_URL + "virtual/order";
    //积分商品详情
    public static final String INTEGRAL_PRODUCT_DETAIL = SERVER_URL + "virtual/detail";
    //我的常发路线
    public static final String NORMAL_ROAD = SERVER_URL + "cour/route";
    //删除常用路线
    public static final String DELETE_NORMAL_ROAD = SERVER_URL + "cour/droute";
    //保存常用路线
    public static final String SAVE_ROAD = SERVER_URL + "cour/nroute";
    //获取附近骑兵列表
    public static final String GET_NEAR_DRIVER = SERVER_URL + "cour/near";
    //获取订单列表
    public static final String DRIVER_ORDER_LIST = SERVER_URL + "user/courlist";
    //添加常发路线
    public static final String ADD_ROAD = SERVER_URL + "cour/nroute";
    //获取骑兵历史导航记录
    public static final String GET_HISTORY_DRIVER = SERVER_URL + "cour/history";
    //同城快递取消订单
    public static final String CANCEL_SAME_CITY_ORDER = SERVER_URL + "corder/exitcorder";
    //骑兵评星
    public static final String DRIVER_STAR = SERVER_URL + "cour/star";
    //我的收货地址
    public static final String SHIPPING_ADDRESS = SERVER_URL + "user/geta";
    //删除我的收货地址
    public static final String DELETE_SHIPPING_ADDRESS = SERVER_URL + "user/dela";
    //骑兵列表
    public static final String DRIVER_LIST = SERVER_URL + "cour/list";
    //心愿单 我的收藏
    //获取赞中店铺
    public static final String GET_FAV_STORE = SERVER_URL + "user/cs";

    //获取赞中众筹
    public static final String GET_FAV_RAISE = SERVER_URL + "user/cc";

    //获取赞中产品
    public static final String GET_FAV_PRODUCT = SERVER_URL + "user/cp";
    //用户消息
    public static final String MESSAGE = SERVER_URL + "common/umessage";
    //提交问题反馈
    public static final String PROBLEM_COMMIT = SERVER_URL + "user/talk";
    //提交料理
    public static final String COMMIT_COOK_BOOK = SERVER_URL + "carte/release";
    //众筹项目列表
    public static final String RAISE_LIST = SERVER_URL + "pchips/list";
    //订单查询店铺
    public static final String ORDER_SEARCH_STORE = SERVER_URL + "order/store";
    //众筹项目详情
    public static final String RAISE_DETAIL = SERVER_URL + "pchips/detail";
    //产品评论列表
    public static final String PRODUCT_COMMENT = SERVER_URL + "prod/comment";
    //众筹评论列表
    public static final String RAISE_COMMENT = SERVER_URL + "pchips/comment";
    //商家注册
    public static final String COMMIT_ACHAT = SERVER_URL + "user/creg";
    //支付宝支付
    public static final String ALIPAY = SERVER_URL + "common/alipay";
    //微信支付
    public static final String WECHAT_PARAM = SERVER_URL + "common/wcpayi";
    //积分商品列表
    public static final String SCORE_PRODUCT_LIST = SERVER_URL + "prod/vlist";
    //提交赞数据
    public static final String RAISE_ZAN = SERVER_URL + "common/zan";
    //使用优惠券
    public static final String SUB_YHJ = SERVER_URL + "user/uncoupon";
}
