/*
 * Shows one store's products in a two-column grid with pull-down refresh and pull-up paging,
 * fetched from the server by page index. Each request goes through getCooking, whose callback
 * stops both refresh indicators. On success it either adopts the returned list or appends to it.
 * It then advances the page counter and creates or notifies the adapter. page, data and adapter
 * are shared between the gesture listeners and the network callback. Tapping a cell opens the
 * product's detail screen.
 */
package com.dalnotra.vegetables.pager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.activity.market.GoodsDetailActivity;
import com.dalnotra.vegetables.adapter.GvMainAdapter;
import com.dalnotra.vegetables.bean.Product;
import com.dalnotra.vegetables.bean.ProductBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.ShapeLoadingDialog;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshGridView;
import com.dalnotra.vegetables.view.scrollablelayoutlib.ScrollableHelper;
import com.dalnotra.vegetables.view.scrollablelayoutlib.ScrollableLayout;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class StoreProductPager extends BasePager implements ScrollableHelper.ScrollableContainer {
    @ViewInject(R.id.pgv)
    private PullToRefreshGridView gv;
    /**
     * Number of pages received so far; every request asks for page + 1, so 0 means nothing loaded
     * yet and the first request asks for page 1.
     */
    private int page = 0;
    /**
     * Null until the first non-empty reply; after that the same list object is kept, cleared on
     * pull-down and appended to on later pages, because the adapter holds this reference.
     */
    List<Product> data;
    GvMainAdapter adapter;
    private String tid;
    private ShapeLoadingDialog loadingDialog;
    private String state;

    public StoreProductPager(Context context, String tid, String state, ScrollableLayout scroll_layout) {
        super(context);
        scroll_layout.getHelper().setCurrentScrollableContainer(this);//把当前页面设置给ScrollableLayout控件
        this.tid = tid;
        this.state = state;
        // initListener dereferences gv, so gv must already be assigned by this point; initData
        // runs first so loadingDialog exists when the adapter is first built.
        initData();
        initListener();
    }

    private void initListener() {
        gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The list is cleared in place rather than set to null, and the adapter is told. The
                // next reply is then appended to the same list object that was given to the adapter.
                page = 0;//把页码清零
                // data is still null when no page has arrived yet, so there is nothing to clear or
                // notify.
                if (data != null){
                    data.clear();//清除数据
                    setOrNotifyAdapter();
                }
                // With page just reset to 0, this asks for page 1.
                getCooking(page + 1 + "");

            }

            //上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // After two pages have loaded, page is 2 and this asks for page 3; an empty reply
                // leaves page unchanged, so the next pull-up repeats the same request.
                getCooking(page + 1 + "");

            }

        });
        // 设置GridView单个子条目点击触发事件
        gv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(context,GoodsDetailActivity.class);
                // position indexes straight into data, the same list the adapter shows, so the
                // tapped product's id becomes the productId extra.
                String productId = data.get(position).id;
                intent.putExtra("productId",productId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public View initView() {
        //初始化布局
        View view = View.inflate(context, R.layout.pager_all, null);
        gv = (PullToRefreshGridView) view.findViewById(R.id.pgv);
        gv.getRefreshableView().setNumColumns(2);//设置网格布局为两列
        //下拉刷新上拉加载 都设置为可以
        gv.setPullRefreshEnabled(true);
        gv.setPullLoadEnabled(true);
        gv = ((PullToRefreshGridView) view.findViewById(R.id.pgv));
        return view;
    }

    @Override
    public void initData() {
        //初始化dialog
        loadingDialog = new ShapeLoadingDialog(context);
        loadingDialog.setLoadingText("加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        // 设置监听事件,判断用户是否按了返回键，如果按了返回键，关闭當前dialog
        DialogInterface.OnKeyListener onkeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning false leaves the key event unconsumed; the back key additionally
                // dismisses the dialog.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    loadingDialog.dismiss();
                }
                return false;
            }
        };
        loadingDialog.setOnkeyDownListener(onkeyListener);
    }

    //获取网络数据
    private void getCooking(String index) {
        //如果是登陆用户
        String userId = "-1";
        // Guests are sent with user id "-1"; a logged-in user's own id replaces it.
        if (GlobalParam.isLogin(context, false)) {
            userId = GlobalParam.getUserId(context);
        }
        // Sends this pager's tid and state and the page index as a string; every other argument is
        // fixed for every call.
        NetUtils.getCookingData(null, userId, null, tid, state, null, "0", "上海", index, null, new NetUtils.OnNetWorkCallBack<ProductBean>() {
            @Override
            public void onReturn(ProductBean info) {
                //停止刷新
                gv.onPullDownRefreshComplete();
                // Both indicators are stopped whichever gesture started the request.
                gv.onPullUpRefreshComplete();
                // An empty error field marks success; any non-empty error is shown as a toast and
                // the items are ignored.
                if (TextUtils.isEmpty(info.error)) {
                    if (info.prod != null && !info.prod.isEmpty()) {
                        // On the first page the reply's own list becomes data, so the adapter
                        // built next displays that list directly.
                        if (data == null) {//第一次设置
                            data = info.prod;
                        } else {
                            data.addAll(info.prod);//在原有基础上追加数据
                        }
                        // page advances only when items arrived, so it counts pages actually
                        // received.
                        page++;
                        //设置或刷新adater
                        setOrNotifyAdapter();
                    } else {
                        ToastUtils.show(context, "没有更多数据了");
                    }
                } else {
                    ToastUtils.show(context, info.error);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                //停止刷新
                gv.onPullDownRefreshComplete();
                gv.onPullUpRefreshComplete();
                // A failed request leaves data and page untouched, so pulling again retries the
                // same page.
                ToastUtils.show(context, "连接服务器失败");
            }
        });
    }
    /**
     * 设置或刷新adapter
     */
    protected void setOrNotifyAdapter() {
        // The adapter is built once around the data list and loadingDialog; later changes to that
        // list only need a notify.
        if (adapter == null) {
            adapter = new GvMainAdapter(context, data, loadingDialog);
            gv.getRefreshableView().setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    //返回GridView
    @Override
    public View getScrollableView() {
        // The inner GridView, not the pull-to-refresh wrapper, is what the ScrollableLayout helper
        // receives.
        return gv.getRefreshableView();
    }
}
